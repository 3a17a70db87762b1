/*
 * Passes a download's outcome to VideoPreloadManager: finishing sets its finished flag, an error
 * sets canPreload again so a later start can retry, and progress is ignored.
 */
package com.branelia.preload;

class ManagerPreloadListener implements PreloadListener {

    final VideoPreloadManager pm;

    ManagerPreloadListener(VideoPreloadManager pm) {
        this.pm = pm;
    }

    @Override
    public void onProgress(int totalSize, int loadedSize) {
    }

    @Override
    public void onFinished() {
        pm.finished = true;
    }

    @Override
    public void onError(Throwable e) {
        pm.canPreload = true;
    }
}
