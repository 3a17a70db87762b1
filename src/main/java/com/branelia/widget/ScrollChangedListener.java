/*
 * Callback receiving a TVHorizontalScrollView's new and previous scroll offsets.
 */
package com.branelia.widget;

/**
 * Scroll监听接口
 */
public interface ScrollChangedListener
{
	public void onScrollChanged(TVHorizontalScrollView scrollView, int x, int y, int oldX, int oldY);
}
