/*
 * Classifies Android key codes for remote or keyboard navigation, namely back, confirm and the
 * four D-pad directions, each by comparing against KeyEvent constants.
 */
package com.branelia.util;

import android.view.KeyEvent;

public class KeyCodeUtils {
    public static boolean isBackKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public static boolean isConfirmKey(int keyCode) {
        // Confirm means Enter or D-pad center.
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    public static boolean isDpadLeft(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
    }

    public static boolean isDpadRight(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    public static boolean isDpadUp(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP;
    }

    public static boolean isDpadDown(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    public static boolean isDpadDirection(int keyCode) {
        // True only for the four arrows. D-pad center is excluded, so no key counts as both a
        // confirm key and a direction.
        return isDpadLeft(keyCode) || isDpadRight(keyCode) || isDpadUp(keyCode) || isDpadDown(keyCode);
    }
}
