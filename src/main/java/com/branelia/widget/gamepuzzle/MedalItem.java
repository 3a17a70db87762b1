/*
 * Holds one jigsaw piece's view, its source, destination and current rectangles, and a finished
 * flag that each isSuccess call recomputes.
 */
package com.branelia.widget.gamepuzzle;

import android.widget.ImageView;

import com.google.gson.annotations.Expose;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

public class MedalItem {
    public PlaceItem srcPos;
    public PlaceItem dstPos;
    public PlaceItem currentPos;
    @Expose(serialize = false)
    public String url;
    public boolean initDstPos = false;
    public boolean finished = false;

    @Expose(serialize = false)
    public ImageView iv;

    public void reset() {
        finished = false;
    }

    /**
     * Succeeds when the view's centre, including its translation, is less than 50 × scaleX from
     * the destination centre on both axes. With scaleX 1, an offset of 30 by 60 fails. A missing
     * currentPos, iv or dstPos gives false.
     */
    public boolean isSuccess() {

        if (currentPos != null && iv != null && dstPos != null) {
            float disX = getCurrentCenterX() + iv.getTranslationX() - dstPos.centerX();
            float disY = getCurrentCenterY() + iv.getTranslationY() - dstPos.centerY();
            float maxError = 50.0F * TvViewAdaptUtils.getScaleX();
            finished = Math.abs(disX) < maxError && Math.abs(disY) < maxError;
        } else {
            finished = false;
        }
        return finished;
    }

    /**
     * Both branches end with finished equal to whether the current rectangle, shifted by the
     * view's translation, lies within stageRect. Missing data gives false.
     */
    public boolean isSuccess(PlaceItem stageRect) {
        if (currentPos != null && iv != null && dstPos != null) {
            PlaceItem curPos = PlaceItem.create(currentPos);
            curPos.offset(iv.getTranslationX(), iv.getTranslationY());
            if (finished) {
                if (!stageRect.contains(curPos)) {
                    finished = false;
                }
            } else {
                finished = stageRect.contains(curPos);
            }

        } else {
            finished = false;
        }
        return finished;
    }

    /**
     * The width is halved with integer division, so a 125-pixel view at left 0 has centre 62.
     * Returns 0 when there is no view.
     */
    public float getCurrentCenterX() {
        return iv == null ? 0 : iv.getLeft() + iv.getWidth() / 2;
    }

    public float getCurrentCenterY() {
        return iv == null ? 0 : iv.getTop() + iv.getHeight() / 2;
    }
}
