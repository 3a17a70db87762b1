/*
 * Lets a view take a remote key press and report whether it used it.
 */
package com.branelia.widget;

import android.view.KeyEvent;

public interface TVKeyDownInterceptListener {
    /*
     * dealed 是否已经处理
     */
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) ;
}
