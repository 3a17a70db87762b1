/*
 * Callback receiving a single integer position from its caller.
 */
package com.branelia.widget;

public interface PositionListener {
    void onPosition(int position);
}
