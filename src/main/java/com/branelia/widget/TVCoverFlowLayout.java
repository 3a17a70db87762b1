/*
 * Draws some children of a RelativeLayout as if turned in 3D around a vertical axis, giving a
 * cover-flow look. drawChild picks the angle and the pivot edge from the child's String tag.
 * drawScreen then builds the rotation with the shared Camera and Matrix and draws the child
 * through it. Children without a matching tag draw normally.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TVCoverFlowLayout extends RelativeLayout{
    /**
     * Reused for every tagged child on every draw; drawScreen saves and restores it around each
     * rotation.
     */
    private Camera mCamera = new Camera();
    private Matrix mMatrix = new Matrix();

    public TVCoverFlowLayout(Context context) {
        super(context);
    }

    public TVCoverFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVCoverFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        String tagStr = null;
        if(child.getTag() != null && child.getTag() instanceof String) {
            tagStr = (String)child.getTag();
        }
        // Tags match by prefix: "left2" turns 60° and "left1" 40° about the child's left edge,
        // "right1" -40° and "right2" -60° about its right edge.
        if(!TextUtils.isEmpty(tagStr) && tagStr.startsWith("left2")) {
            return drawScreen(canvas, child, true, 60);
        } else if(!TextUtils.isEmpty(tagStr) && tagStr.startsWith("left1")) {
            return drawScreen(canvas, child, true, 40);
        } else if(!TextUtils.isEmpty(tagStr) && tagStr.startsWith("right1")) {
            return drawScreen(canvas, child, false, -40);
        } else if(!TextUtils.isEmpty(tagStr) && tagStr.startsWith("right2")) {
            return drawScreen(canvas, child, false, -60);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    public boolean drawScreen(Canvas canvas, View child, boolean leftAnchor, float angle) {
            int[] location = new int[2];
            location[0] = child.getLeft();
            float centerX = 0;
            if(leftAnchor) {
                centerX = location[0];
            } else {
                // Example: a right-tagged child with left 300 and width 200 pivots at x = 500,
                // while a left-tagged one pivots at x = 300.
                centerX = (float)(location[0]+child.getWidth());
            }
            // Integer division, so an odd height of 301 gives a pivot at y = 150.
            float centerY = getHeight()/2;

            Camera camera = this.mCamera;
            Matrix matrix = this.mMatrix;
            canvas.save();
            camera.save();
            camera.rotateY(angle);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the pivot to the origin before the rotation and back after makes the child
            // turn about its own edge rather than about the canvas origin.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
            canvas.concat(matrix);
            boolean status = super.drawChild(canvas, child, this.getDrawingTime());
            // Restoring the canvas keeps the rotation from spilling onto the next child drawn.
            canvas.restore();
            return status;
    }
}
