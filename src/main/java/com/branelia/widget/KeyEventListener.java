/*
 * Callback receiving a key code with its KeyEvent and returning a boolean.
 */
package com.branelia.widget;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean onKeyEvent(int keyCode, KeyEvent event);
}
