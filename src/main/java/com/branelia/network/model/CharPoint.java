/*
 * Integer x/y coordinate pair, serializable through the shared base model.
 */
package com.branelia.network.model;

// 绘动美国：点类
public class CharPoint extends GyBaseModel {

    public int x;
    public int y;

}
