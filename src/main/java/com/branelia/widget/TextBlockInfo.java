/*
 * Plain holder for a labelled text block's text, bounds, selection flag and index; bounds starts
 * as an empty rectangle.
 */
package com.branelia.widget;

import android.graphics.RectF;

class TextBlockInfo {
    String label;
    String text;
    RectF bounds;
    boolean selected;
    int index;

    TextBlockInfo() {
        bounds = new RectF();
        selected = false;
    }
}
