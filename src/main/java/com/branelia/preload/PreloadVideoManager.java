/*
 * Keeps one process-wide preload of the current video into the cache alongside VideoView playback
 * of the same URL. setVideoPath resets the state and calls startPreload, which replaces any
 * running PreloadThread with a new one; stopPreload signals the thread and drops it. Two volatile
 * flags decide whether startPreload may run again: they are written by callers and by the download
 * thread's callbacks. A stop or error allows a restart, and a finish blocks it until the next
 * setVideoPath.
 */
package com.branelia.preload;

import android.text.TextUtils;
import android.widget.VideoView;

import com.branelia.AppConst;
import com.branelia.manager.VideoCacheManager;
import com.cyrerex.lib.utils.GyLog;

public class PreloadVideoManager {

    private static PreloadVideoManager instance;

    private PreloadVideoListener preloadVideoListener;
    private volatile PreloadThread preloadThread;
    private String url = null;
    private long totalSize = 0;
    private volatile boolean preloadPaused = true;
    private volatile boolean preloadFinish = false;

    private PreloadVideoManager() {
    }

    public synchronized static PreloadVideoManager getInstance() {
        if (instance == null) {
            instance = new PreloadVideoManager();
        }
        return instance;
    }


    public void setVideoPath(VideoView videoView, String url, long totalSize, PreloadVideoListener l) {
        GyLog.d("------------------------------------PreloadVideoManager setVideoPath()...", url);
        this.url = url;
        this.totalSize = totalSize;
        this.preloadVideoListener = l;
        videoView.setVideoPath(url);
        preloadPaused = true;
        preloadFinish = false;
        startPreload();
    }

    public void startPreload() {
        // A new thread resumes from the temp file's length, so restarting after an error or stop
        // continues rather than starting over.
        if (preloadPaused && !preloadFinish) {
            stopPreload();
            GyLog.d("------------------------------------PreloadVideoManager startPreload()...", url);
            if (AppConst.CACHE_VIDEO_ENABLE && !TextUtils.isEmpty(url)) {
                // When caching is disabled or the URL is empty, the flag stays true, so a later
                // call tries again.
                preloadPaused = false;
                preloadThread = new PreloadThread();
                final PreloadThread thread = preloadThread;
                String dstPath = VideoCacheManager.getInstance().getVideoFilePath(url);
                preloadThread.startDownload(url, totalSize, 0, dstPath, new PreloadThread.PreloadListener() {
                    @Override
                    public void onProgress(int totalSize, int currentSize) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compares with the captured thread, so callbacks from a stopped or
                        // replaced thread cannot change the flags.
                        if (thread == preloadThread) {
                            preloadPaused = true;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (thread == preloadThread) {
                            preloadFinish = true;
                        }
                    }

                    @Override
                    public void onFileCreate(String filename) {

                    }
                });
            }
        }
    }

    public void stopPreload() {
        preloadPaused = true;
        if (preloadThread != null) {
            GyLog.d("------------------------------------PreloadVideoManager stopPreload()...", url);
            preloadThread.finishThread();
            // The old thread keeps running until its next chunk and still runs its completion
            // step, but its callbacks no longer match preloadThread.
            preloadThread = null;
        }
    }

}
