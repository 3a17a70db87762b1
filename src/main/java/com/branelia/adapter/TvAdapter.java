/*
 * Abstract BaseAdapter that remembers a selected position: setSelection stores it and getCurPos
 * returns it, starting at 0.
 */
package com.branelia.adapter;

import android.widget.BaseAdapter;

import com.cyrerex.lib.utils.GyLog;

/**
 * 添加焦点支持的adapter
 */
public abstract class TvAdapter extends BaseAdapter {
	
	private static final String TAG = "tvversion2 TvAdapter";
	private int curPos;

	/**
	 * 设置指定位置的选中效果
	 */
	public void setSelection(int pos) {
		GyLog.d(TAG, "setSelection:"+pos);
		// Negative positions are ignored, so setSelection(-1) keeps the previous value.
		if (0 <= pos) {
			curPos = pos;
		}
	}

	/**
	 * 获取当前选中的是哪一项
	 */
	public int getCurPos() {
		GyLog.d(TAG, "getCurPos:"+curPos);
		return curPos;
	}

}
