/*
 * Progress, completion and error callbacks that VideoPreloadThread calls on its own thread.
 */
package com.branelia.preload;

public interface PreloadListener {
    void onProgress(int totalSize, int loadedSize);
    void onFinished();
    void onError(Throwable e);
}
