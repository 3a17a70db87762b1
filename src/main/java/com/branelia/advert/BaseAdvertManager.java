package com.branelia.advert;

/**
 * 广告管理器基类
 */
public abstract class BaseAdvertManager {
}
