package com.branelia.network.model;

import java.io.Serializable;

/**
 * 绘动美国-基类
 */
public class GyBaseModel implements Serializable {
}
