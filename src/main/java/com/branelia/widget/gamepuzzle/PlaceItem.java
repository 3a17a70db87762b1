/*
 * A mutable screen rectangle with display scale, rotation and an extra tag, exposed to GameViewPos
 * through the edge getters. create copies every field, including the inherited frameSizeScale.
 * offset moves the rectangle without resizing it. The two contains checks test a point (half-open
 * edges) or a whole rectangle (inclusive edges).
 */
package com.branelia.widget.gamepuzzle;

import com.branelia.widget.gamekeyhandler.GameViewPos;

/**
 * 游戏中的一个矩形位置(屏幕像素), 以及显示时的缩放和旋转角度
 */
public class PlaceItem extends GameViewPos {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float scale = 1;
    public float rotate;
    public String extra; // 额外信息

    /**
     * 复制一份位置, src为null时返回null
     */
    public static PlaceItem create(PlaceItem src) {
        if (src == null) {
            return null;
        }
        PlaceItem item = new PlaceItem();
        item.left = src.left;
        item.top = src.top;
        item.right = src.right;
        item.bottom = src.bottom;
        item.scale = src.scale;
        item.rotate = src.rotate;
        item.extra = src.extra;
        item.frameSizeScale = src.frameSizeScale;
        return item;
    }

    public void offset(float dx, float dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    /**
     * 点是否在矩形内(含左、上边, 不含右、下边)
     */
    public boolean contains(float x, float y) {
        // The edges are half-open, so with left 0 and right 10, x 0 is inside and x 10 is not. An
        // inverted or zero-size rectangle contains no point.
        return left < right && top < bottom && x >= left && x < right && y >= top && y < bottom;
    }

    /**
     * item是否完全在矩形内
     */
    public boolean contains(PlaceItem item) {
        // All edges are inclusive, so a rectangle contains an equal copy of itself. Only this
        // rectangle is checked for being non-empty; item is not.
        return left < right && top < bottom && left <= item.left && top <= item.top
                && right >= item.right && bottom >= item.bottom;
    }

    @Override
    public float getLeft() {
        return left;
    }

    @Override
    public float getRight() {
        return right;
    }

    @Override
    public float getTop() {
        return top;
    }

    @Override
    public float getBottom() {
        return bottom;
    }
}
