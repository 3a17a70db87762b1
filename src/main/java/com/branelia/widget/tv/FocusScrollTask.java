/*
 * A Runnable that gives focus to its target view and then scrolls the focus scroll view so that
 * the target's center lines up with the screen's horizontal center. A null target does nothing.
 */
package com.branelia.widget.tv;

import android.view.View;

/**
 * 自动滚动任务
 * 
 */
class FocusScrollTask implements Runnable {
    /**
     * 需要获取焦点的目标视图
     */
    final View targetView;
    
    /**
     * 焦点滚动视图
     */
    final GyTvFocusHorScrollView scrollView;

    FocusScrollTask(GyTvFocusHorScrollView sv, View tv) {
        this.scrollView = sv;
        this.targetView = tv;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        if (targetView != null) {
            targetView.requestFocus();
            scrollView.container.postInvalidate();
            
            // 将目标视图滚动到屏幕水平中央
            int[] location = new int[2];
            targetView.getLocationInWindow(location);
            int screenWidth = scrollView.getResources().getDisplayMetrics().widthPixels;
            int targetWidth = targetView.getWidth() / 2;
            
            // For example, with a 1920px screen and a 300px view at window x=1500, diff = 960 -
            // 1650 = -690, so the view scrolls by +690.
            int diff = screenWidth / 2 - (location[0] + targetWidth);
            scrollView.smoothScrollBy(0 - diff, 0);
        }
    }

}
