/*
 * Callback with no arguments, invoked to signal that something has finished.
 */
package com.branelia.widget;

public interface FinishListener {
    void onFinish();
}
