/*
 * Callback receiving a single text result string from its caller.
 */
package com.branelia.widget;

public interface TextResultListener {
    void onTextResult(String result);
}
