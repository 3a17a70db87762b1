/*
 * Keypad handler that edits TVBindFragment's inputText one key at a time. A delete on an empty
 * field does nothing, and other codes are appended as decimal text.
 */
package com.branelia.fragment;

import com.branelia.widget.DigitListener;

class KeypadListener implements DigitListener {
    final TVBindFragment fragment;

    KeypadListener(TVBindFragment f) {
        fragment = f;
    }

    @Override
    public void onDigit(int code) {
        String s = fragment.inputText.getText().toString();
        // 101 is the delete key
        if (code == 101) {
            if (s.length() > 0) {
                fragment.inputText.setText(s.substring(0, s.length() - 1));
            }
        } else if (s.length() < 10) {
            fragment.inputText.setText(s + code);
        }
    }
}
