/*
 * Classifies Android key codes for remote and D-pad navigation: back, confirm, and the four
 * arrows, with isDirectKey true for any arrow.
 */
package com.branelia.utility;

import android.view.KeyEvent;

public class KeyEventUtils {
    public static boolean isBack(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public static boolean isOk(int keyCode) {
        // Both ENTER and DPAD_CENTER count as OK. Repeating a comparison does not change the
        // result.
        return (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER);
    }

    public static boolean isLeft(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
    }

    public static boolean isRight(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    public static boolean isUp(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP;
    }

    public static boolean isDown(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    public static boolean isDirectKey(int keyCode){
        // True for any of the four D-pad arrows and false for every other key.
        return isLeft(keyCode) || isRight(keyCode) || isUp(keyCode) || isDown(keyCode);
    }
}
