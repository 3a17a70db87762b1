/*
 * Runnable posted by the progress loop to refresh the caption view for the current play time.
 */
package com.branelia.widget;

class VideoProgressPostRunnable implements Runnable {
    final VideoProgressRunnable runnable;

    VideoProgressPostRunnable(VideoProgressRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.view.updateCaptionView(runnable.view.curPlayTime);
    }
}
