/*
 * Callback with no arguments, invoked when a request is made.
 */
package com.branelia.widget;

public interface RequestListener {
    void onRequest();
}
