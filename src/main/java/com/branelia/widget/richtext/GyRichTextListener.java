/*
 * Callback for a clicked text span, given the view and span text.
 */
package com.branelia.widget.richtext;

import android.view.View;

public interface GyRichTextListener {
    public void onClick(View view, String str);
}
