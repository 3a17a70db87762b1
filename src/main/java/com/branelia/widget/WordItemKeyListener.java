/*
 * Dialog key listener for a word row. Confirm keys press the row's sound image on key down and are
 * consumed on both down and up, so one press gives exactly one click. Other keys pass through.
 */
package com.branelia.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.branelia.util.KeyCodeUtils;

class WordItemKeyListener implements DialogInterface.OnKeyListener {
    final WordItemView holder;

    WordItemKeyListener(WordItemView holder) {
        this.holder = holder;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (KeyCodeUtils.isConfirmKey(keyCode)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                holder.soundImage.performClick();
            }
            consumed = true;
        }
        return consumed;
    }
}
