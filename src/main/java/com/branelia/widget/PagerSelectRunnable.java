/*
 * Runnable that copies a TVViewPager's own selected state onto its children when run.
 */
package com.branelia.widget;

class PagerSelectRunnable implements Runnable {
    final TVViewPager pager;

    PagerSelectRunnable(TVViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setChildrenSelected(pager.isSelected());
    }
}
