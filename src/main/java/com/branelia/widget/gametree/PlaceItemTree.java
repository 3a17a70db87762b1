/*
 * A mutable screen rectangle with display scale and rotation, exposed to GameViewPos through the
 * edge getters. create copies the fields, including the inherited frameSizeScale. offset moves the
 * rectangle without resizing it. Equality and hashing use only the four edges, so scale and
 * rotation do not affect them.
 */
package com.branelia.widget.gametree;

import com.branelia.widget.gamekeyhandler.GameViewPos;

/**
 * 游戏中的一个矩形位置(屏幕像素), 以及显示时的缩放和旋转角度
 */
public class PlaceItemTree extends GameViewPos {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float scale = 1;
    public float rotate;

    /**
     * 复制一份位置, src为null时返回null
     */
    public static PlaceItemTree create(PlaceItemTree src) {
        if (src == null) {
            return null;
        }
        PlaceItemTree item = new PlaceItemTree();
        item.left = src.left;
        item.top = src.top;
        item.right = src.right;
        item.bottom = src.bottom;
        item.scale = src.scale;
        item.rotate = src.rotate;
        item.frameSizeScale = src.frameSizeScale;
        return item;
    }

    public void offset(float dx, float dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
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

    /** Two places are the same place when their rectangles are (the games compare places so, e.g. a place shared by two cards). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlaceItemTree)) {
            return false;
        }
        PlaceItemTree p = (PlaceItemTree) o;
        // Edges are compared with ==, and scale, rotate and frameSizeScale are ignored. Subclasses
        // pass the instanceof test, and null gives false.
        return left == p.left && top == p.top && right == p.right && bottom == p.bottom;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same four edges as equals. Both change after offset, so a
        // moved item hashes differently than it did before the move.
        return java.util.Arrays.hashCode(new float[]{left, top, right, bottom});
    }
}
