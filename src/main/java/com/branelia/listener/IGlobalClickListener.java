/*
 * Callback interface with one method that receives the clicked view.
 */
package com.branelia.listener;

import android.view.View;

/**
 * 全局点击回调事件
 */
public interface IGlobalClickListener {
    void globalClick(View v);
}
