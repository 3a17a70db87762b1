/*
 * Holds one focus group of views and remembers which of them last had focus.
 */
package com.cyrerex.lib.ui;

import android.view.View;

import java.util.ArrayList;

// 分组view，一行或者一组view在一个分组中
public class LevelViewGroup {
	public int levelIndex; // 分组索引
	ArrayList<View> views = new ArrayList<>();
	View lastFocusView;// 此分组上次获焦点的view

	// 获得最后获得焦点的view
	public View getLastFocusView() {
		// Falls back to the first view when the remembered one is null, not visible or disabled;
		// an empty group gives null.
		if (lastFocusView != null && lastFocusView.getVisibility() == View.VISIBLE && lastFocusView.isEnabled()) {
			return lastFocusView;
		}

		if (views.size() > 0) {
			return views.get(0);
		}

		return null;
	}
}
