package com.branelia.widget.tv;

class SelectionNotifier implements Runnable {

    private final GyTvFocusHorTabStrip tabStrip;

    SelectionNotifier(GyTvFocusHorTabStrip tabStrip) {
        super();
        this.tabStrip = tabStrip;
    }

    @Override
    public void run() {
        // curPos is read when this runs, not when it was posted, so it reports the latest
        // selection.
        if (tabStrip.titleChangeListener != null) {
            tabStrip.titleChangeListener.onTitleChanged(tabStrip.curPos);
        }
    }
}
