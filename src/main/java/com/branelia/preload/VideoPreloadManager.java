/*
 * Singleton that sets a VideoView's path and downloads the same video in the background into the
 * file VideoCacheManager names for it. setVideoPathAndPreload stores the path and resets the
 * flags, then calls startPreload2, which stops any running VideoPreloadThread before starting a
 * new one. canPreload and finished are shared with ManagerPreloadListener, which writes them from
 * the download thread.
 */
package com.branelia.preload;

import android.text.TextUtils;
import android.widget.VideoView;

import com.branelia.AppConfig;
import com.branelia.manager.VideoCacheManager;
import com.cyrerex.lib.utils.GyLog;

/**
 * 视频预加载管理器
 */
public class VideoPreloadManager {
    private static VideoPreloadManager instance = null;

    private VideoPreloadThread preloader;
    private String videoPath = null;
    private long duration = 0;
    private VideoPreloadObserver listener;

    boolean canPreload = true;
    boolean finished = false;

    private VideoPreloadManager() {
    }

    public static synchronized VideoPreloadManager getInstance() {
        if (instance == null) {
            instance = new VideoPreloadManager();
        }
        return instance;
    }

    /**
     * 设置VideoView对象的视频路径，并开始预加载视频
     * @param v
     * @param path
     * @param l
     */
    public void setVideoPathAndPreload(VideoView v, String path, long duration, VideoPreloadObserver l) {
        GyLog.d("------------------------------------PreloadVideoManager setVideoPath()...", path);

        this.videoPath = path;
        this.duration = duration;
        this.listener = l;

        v.setVideoPath(path);

        // Resets both flags so the start below goes ahead even if the previous video finished or
        // is still downloading.
        canPreload = true;
        finished = false;
        startPreload2();
    }

    /**
     * 开始预加载
     */
    public void startPreload2() {
        // Passes only when no download is active and the current video is not done; a second call
        // during a download does nothing.
        if (canPreload 
        		&& finished == false
        		) {
            // Runs before the config check, so a running download is stopped even when preloading
            // is disabled.
            stopPreload2();

            GyLog.d("------------------------------------PreloadVideoManager startPreload()...", videoPath);

            //如果没有启用预下载功能，则不预下载
            if (AppConfig.preloadEnabled == false) {
                return;
            }
            if (!TextUtils.isEmpty(videoPath)) {
                // Cleared before the thread starts so repeated calls don't start a second one; an
                // error callback sets it back.
                canPreload = false;

                preloader = new VideoPreloadThread();
                String cachePath = VideoCacheManager.getInstance().getVideoFilePath(videoPath);
                preloader.startDownload2(videoPath, duration, 0, cachePath, new ManagerPreloadListener(this));
            }
        }
    }

    /**
     * 中止预加载
     */
    public void stopPreload2() {
        canPreload = true;

        if (preloader != null) {
            GyLog.d("------------------------------------PreloadVideoManager stopPreload()...", videoPath);

            preloader.stopThread();

            preloader = null;
        }
    }
}
