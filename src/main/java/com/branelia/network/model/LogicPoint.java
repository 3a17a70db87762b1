/*
 * Card rectangle in pixels, exposed to GameViewPos as float edges; right and bottom are derived,
 * e.g. x 100 and width 50 give right 150.
 */
package com.branelia.network.model;

import com.branelia.widget.gamekeyhandler.GameViewPos;

/**
 * 逻辑游戏卡片位置: 左上角(x, y)和宽高, 单位像素
 */
public class LogicPoint extends GameViewPos {
    public int x;
    public int y;
    public int width;
    public int height;

    @Override
    public float getLeft() {
        return x;
    }

    @Override
    public float getRight() {
        return x + width;
    }

    @Override
    public float getTop() {
        return y;
    }

    @Override
    public float getBottom() {
        return y + height;
    }
}
