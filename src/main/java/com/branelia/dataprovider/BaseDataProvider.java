package com.branelia.dataprovider;

/**
        * 数据提供者基类
 */
public abstract class BaseDataProvider {

}
