/*
 * A Runnable that reports the tab strip's current curPos through titleChanged, and skips the call
 * when no listener is set.
 */
package com.branelia.widget.tv;

class SelectionNotifier implements Runnable {

    private final GyTvFocusHorTabStrip tabStrip;

    SelectionNotifier(GyTvFocusHorTabStrip tabStrip) {
        super();
        this.tabStrip = tabStrip;
    }

    @Override
    public void run() {
        if (tabStrip.mListener != null) {
            tabStrip.mListener.titleChanged(tabStrip.curPos);
        }
    }
}
