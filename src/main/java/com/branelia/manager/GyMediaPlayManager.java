/*
 * Singleton that holds one MediaPlayer at a time for playing sounds. Every playMedia call first
 * releases the current player through stopMedia, then plays either a raw resource or a URL; for a
 * URL it prefers a locally cached study-record file when one exists. When a GyMediaListener is
 * used, the manager itself receives completion and error events, releases the player, and tells
 * the listener whether an error occurred. The URL overloads can instead attach caller-supplied
 * MediaPlayer listeners.
 */
package com.branelia.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.branelia.util.FileUtils;
import com.cyrerex.lib.utils.GyLog;

import java.io.IOException;

/**
 * 音频播放管理
 */

public class GyMediaPlayManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {


    public interface GyMediaListener {
        void onFinish(boolean error);
    }

    private static GyMediaPlayManager instance = null;
    private MediaPlayer mMediaPlayer = null;
    /**
     * This listener is replaced on every playMedia call, so onError and onCompletion report only
     * to the most recently set one.
     */
    private GyMediaListener mediaListener; //播放时传入的监听器


    // 获取单例实例对象
    public static synchronized GyMediaPlayManager getInstance() {
        if (instance == null) {
            instance = new GyMediaPlayManager();
        }
        return instance;
    }

    /**
     * 播放本地音频资源
     * @param resId   资源id
     * @param looping 是否循环播放
     */
    public void playMedia(Context context, int resId, boolean looping) {
        // The default listener only releases the player when playback ends or fails.
        playMedia(context, resId, looping, new GyMediaListener() {
            @Override
            public void onFinish(boolean error) {
                stopMedia();
            }
        });
    }

    public void playMedia(Context context, int resId, boolean looping, GyMediaListener mediaListener) {
        GyLog.d("playMedia()" + resId);

        stopMedia();
        this.mediaListener = mediaListener;

        try {
            // MediaPlayer.create returns null when it cannot create a player; the next call then
            // throws a NullPointerException, which the generic catch handles by releasing and
            // reporting an error.
            mMediaPlayer = MediaPlayer.create(context, resId);
            // A looping player does not signal completion, so it keeps playing until stopMedia or
            // an error.
            mMediaPlayer.setLooping(looping);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.start();
        } catch (IllegalArgumentException e) {
            // Every catch branch does the same three things: log the error, release the player,
            // and report onFinish(true) to the listener passed in.
            e.printStackTrace();
            GyLog.d("playMedia() error:" + e.toString());
            stopMedia();
            if (mediaListener != null) mediaListener.onFinish(true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            GyLog.d("playMedia() error:" + e.toString());
            stopMedia();
            if (mediaListener != null) mediaListener.onFinish(true);
        } catch (Exception e) {
            e.printStackTrace();
            GyLog.d("playMedia() error:" + e.toString());
            stopMedia();
            if (mediaListener != null) mediaListener.onFinish(true);
        }
    }

    public void playMedia(Context context, String url) {
        playMedia(context, url, (GyMediaListener)null);
    }

    public void playMedia(Context context, String url, GyMediaListener mediaListener) {
        playMedia(context, url, mediaListener, null, null);
    }

    public void playMedia(Context context, String url, MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
        // With no GyMediaListener, the given MediaPlayer listeners are attached directly. The
        // manager then does not release the player on completion unless those listeners call
        // stopMedia.
        playMedia(context, url, null, onCompletionListener, onErrorListener);
    }

    public void playMedia(Context context, String url, GyMediaListener mediaListener, MediaPlayer.OnCompletionListener onCompletionListener, MediaPlayer.OnErrorListener onErrorListener) {
        GyLog.d("playMedia()" + url);

        stopMedia();
        this.mediaListener = mediaListener;

        try {
            // stopMedia has just cleared the field, so in single-threaded use a fresh player is
            // always built here.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                // A non-null mediaListener takes priority, and any raw MediaPlayer listeners
                // passed alongside it are ignored.
                if (mediaListener != null) {
                    mMediaPlayer.setOnCompletionListener(this);
                    mMediaPlayer.setOnErrorListener(this);
                } else {
                    mMediaPlayer.setOnCompletionListener(onCompletionListener);
                    mMediaPlayer.setOnErrorListener(onErrorListener);
                }

                String path = StudyRecordVoiceManager.getInstance().getStudyRecordVoiceFilePath(url);
                // 判断该文件是否存在本地缓存中
                GyLog.d("existFile:" + FileUtils.fileExists(path) + ", " + path);
                // A cached local file is played when one exists; otherwise the URL is streamed.
                if (FileUtils.fileExists(path)) {
                    GyLog.d("playMedia() path:" + path);
                    mMediaPlayer.setDataSource(path);
                } else {
                    GyLog.d("playMedia() url:" + url);
                    mMediaPlayer.setDataSource(context, Uri.parse(url));
                }
                // prepare is synchronous, so for a remote URL it blocks the calling thread until
                // the player is ready.
                mMediaPlayer.prepare();
                mMediaPlayer.setVolume(1, 1);
            }
            mMediaPlayer.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            GyLog.d("playMedia() error:" + e.toString());
            stopMedia();
            if (mediaListener != null) mediaListener.onFinish(true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            GyLog.d("playMedia() error:" + e.toString());
            stopMedia();
            if (mediaListener != null) mediaListener.onFinish(true);
        } catch (IOException e) {
            e.printStackTrace();
            GyLog.d("playMedia() error:" + e.toString());
            stopMedia();
            if (mediaListener != null) mediaListener.onFinish(true);
        } catch (Exception e) {
            e.printStackTrace();
            GyLog.d("playMedia() error:" + e.toString());
            stopMedia();
            if (mediaListener != null) mediaListener.onFinish(true);
        }
    }

    /**
     * This can be called repeatedly; clearing the field makes isPlaying return false and lets the
     * next playMedia build a new player.
     */
    public void stopMedia() {
        GyLog.d("stopMedia()");
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return (mMediaPlayer != null && mMediaPlayer.isPlaying());
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Releases the failed player before reporting the error to the current listener.
        stopMedia();
        if (mediaListener != null) {
            mediaListener.onFinish(true);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // The player is released before the callback, so a listener that starts new playback
        // begins from an empty slot.
        stopMedia();
        if (mediaListener != null) {
            mediaListener.onFinish(false);
        }
    }
}
