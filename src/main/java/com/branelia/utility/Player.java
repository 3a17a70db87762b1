/*
 * Streams audio from a URL through one MediaPlayer and mirrors it on a SeekBar. playUrl resets the
 * player and prepares it asynchronously, and onPrepared starts playback if it is still wanted. A
 * main-looper task maps the position onto the bar every second, while onBufferingUpdate sets the
 * secondary progress. The prepared and playWhenPrepared flags are shared: play and pause touch the
 * player only once it is prepared, and otherwise just record the wish for onPrepared. stop ends
 * the loop and releases the player, leaving mediaPlayer null.
 */
package com.branelia.utility;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

/**
 * 网络音频播放器, 播放进度显示在SeekBar上(按SeekBar的max换算), 缓冲进度显示为第二进度
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
    public MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private boolean prepared = false;
    // 准备完成后是否开始播放
    private boolean playWhenPrepared = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    // 每秒刷新一次进度, 拖动SeekBar时不刷新
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            if (prepared && mediaPlayer.isPlaying() && !seekBar.isPressed()) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    // The multiplication is done in long because max times position can pass int
                    // range, for example 1000 × 3,000,000 ms. Worked example: max 1000 and
                    // position 30,000 of 120,000 ms gives 250.
                    seekBar.setProgress((int) ((long) seekBar.getMax() * mediaPlayer.getCurrentPosition() / duration));
                }
            }
            // The task reschedules itself whether or not it updated the bar, so it runs until stop
            // removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public Player(SeekBar seekBar) {
        this.seekBar = seekBar;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        handler.postDelayed(progressTask, 1000);
    }

    /**
     * 加载url, 准备完成后自动播放
     */
    public void playUrl(String url) {
        try {
            prepared = false;
            playWhenPrepared = true;
            // reset puts the player back in the idle state, so a new data source can be set even
            // while a track is playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        playWhenPrepared = true;
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            if (prepared) {
                // stop is only called on a player that has been prepared; an unprepared one is
                // released directly.
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playWhenPrepared) {
            mp.start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // For example, 40 percent with max 1000 gives 400.
        seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
    }
}
