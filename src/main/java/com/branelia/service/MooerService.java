/*
 * Plays a song list through MediaPlayer inside a service. Clients reach the instance through the
 * binder or the static reference set in onCreate, load songs and an index, then call play, which
 * runs playMedia on a new thread because prepare() blocks. playMedia, synchronized with stopMedia,
 * releases any old player, prefers a locally cached file, seeks to the song's saved position and
 * starts a main-thread progress task that posts a SongChangeEvent every second and records the
 * position. On completion the play mode picks the next step. Sleep mode lowers the music stream
 * volume every five minutes, and an intent extra can pause playback.
 */
package com.branelia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.branelia.AppEnvironment;
import com.branelia.event.SongChangeEvent;
import com.branelia.event.SongEndEvent;
import com.branelia.manager.DownloadFileManager;
import com.branelia.network.model.MooerBaseSongModel;
import com.branelia.preload.PreloadCacheUtils;
import com.branelia.util.FileUtils;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class MooerService extends Service {

    public static final String TAG = "MooerService";

    /**
     * setPlayMode indexes these by ordinal: 0 List, 1 Random, 2 Single, 3 SingleOne.
     */
    public enum PlayMode {List, Random, Single, SingleOne}

    /**
     * Sent under the "extra0" intent key and checked in onCommand.
     */
    private static final int CMD_PAUSE = 3;

    /**
     * The service's own flag, set before prepare and cleared by stop, pause or a failed start; it
     * gates auto-advance on completion.
     */
    private boolean isPlaying = false;
    private MediaPlayer mediaPlayer;
    private int sleepMode = 0;// 0:普通模式  1:睡眠模式 音量逐步下降
    private PlayMode playMode = PlayMode.List;
    private ArrayList<MooerBaseSongModel> songs = new ArrayList<>();
    /**
     * Created with the service on the main thread, so sleepTask and progressTask run on the main
     * looper.
     */
    private Handler handler = new Handler();
    private IBinder binder = new MyBinder();
    private AudioManager audioManager;
    /**
     * Not range-checked on set; getCurrentSong resets an index past the end to 0.
     */
    private int curIndex;
    private int curVolume;//记录当前媒体音量

    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance.
     */
    private static MooerService mooerService;

    public static MooerService getInstance() {
        return mooerService;
    }

    public static void startService(Context context) {
        Intent intent = new Intent(context, MooerService.class);
        context.startService(intent);
    }

    /**
     * Delivers CMD_PAUSE through onStartCommand; this also starts the service if it is not
     * running.
     */
    public static void pauseMedia(Context context) {
        Intent intent = new Intent(context, MooerService.class);
        intent.putExtra("extra0", CMD_PAUSE);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GyLog.d(TAG, "onCreate()");

        mooerService = this;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GyLog.d(TAG, "onStartCommand()");
        onCommand(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        GyLog.d(TAG, "onDestroy()");
        // Releases the player and posts a null SongChangeEvent; progressTask needs no removal
        // because its next run finds no player and stops rescheduling.
        stopMedia(true);

        handler.removeCallbacks(sleepTask);
        if (mooerService == this) {
            mooerService = null;
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        GyLog.d(TAG, "onBind():" + this);
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        GyLog.d(TAG, "onRebind()");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        GyLog.d(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    public class MyBinder extends Binder {

        public MooerService getService() {
            return MooerService.this;
        }
    }

    /**
     * A null list leaves the current one untouched; curIndex is not reset, so it may now exceed
     * the new list and wrap to 0 on next use.
     */
    public void setSongList(int type, ArrayList<? extends MooerBaseSongModel> songs) throws RemoteException {
        if (songs != null) {
            this.songs.clear();
            this.songs.addAll(songs);
        }
    }

    public void setCurrentIndex(int index) throws RemoteException {
        this.curIndex = index;
    }

    public int getCurrentIndex() throws RemoteException {
        return this.curIndex;
    }

    public void setPlayMode(int mode) throws RemoteException {
        // A mode outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        this.playMode = PlayMode.values()[mode];
    }

    public void setSleepMode(int mode) throws RemoteException {
        // Only 1 starts the volume countdown; any other value cancels it.
        this.sleepMode = mode;
        openSleepMode(sleepMode == 1);
    }

    /**
     * Runs on the caller's thread and blocks through prepare().
     */
    public void playSync() throws RemoteException {
        playMedia(getCurrentSong());
    }

    public void play() throws RemoteException {
        new Thread() {
            public void run() {
                playMedia(getCurrentSong());
            }
        }.start();
    }

    public void play(final int index) throws RemoteException {
        new Thread() {
            public void run() {
                // The index changes inside the thread, so getCurrentIndex can briefly return the
                // old value.
                curIndex = index;
                playMedia(getCurrentSong());
            }
        }.start();
    }

    /**
     * Takes a percentage of the track's duration.
     */
    public void setProgress(int progress) throws RemoteException {
        changeProcess(progress);
    }

    /**
     * Takes an absolute position in milliseconds.
     */
    public void setProgressMillsecond(int progress) throws RemoteException {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }

    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void stop() {
        new Thread() {
            public void run() {
                stopMedia(true);
            }
        }.start();
    }

    /**
     * pre and next run on the caller's thread, unlike play.
     */
    public void pre() {
        preSong();
    }

    public void next() {
        nextSong();
    }

    private void onCommand(Intent intent) {
        if (intent != null) {
            int cmd = intent.getIntExtra("extra0", 0);
            GyLog.d(TAG, "onCommand:" + cmd);
            if (cmd == CMD_PAUSE) {
                pauseMedia();
            }
        }
    }

    private void preload(MooerBaseSongModel song) {
        //预加载
        String localDir = AppEnvironment.getSongDir();
        // Queues a download of the song's path into the song directory before playback starts.
        DownloadFileManager.getInstance().addTask(localDir, song.filePath);
    }

    public MooerBaseSongModel getCurrentSong() {
        MooerBaseSongModel song = null;
        if (songs.size() == 0) {
            song = null;
        } else {
            // Example: with 5 songs and curIndex 7, the index becomes 0 and the first song is
            // returned.
            if (curIndex >= songs.size()) {
                curIndex = 0;
            }
            song = songs.get(curIndex);
        }
        return song;
    }

    /**
     * Synchronized with stopMedia so concurrent play, stop and completion threads cannot
     * interleave release and creation of the player.
     */
    private synchronized void playMedia(final MooerBaseSongModel song) {
        if (song == null) {
            return;
        }
        preload(song);
        // Releases the previous player without posting a null SongChangeEvent, avoiding an empty
        // state between tracks.
        stopMedia(false);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Resetting the saved position makes the next play of this song start from the
                // beginning.
                song.curPos = 0;
                // After a pause or stop the flag is false, so the player does not advance.
                if (isPlaying) {
                    // The next step runs off the callback thread because playMedia blocks in
                    // prepare().
                    new Thread() {
                        public void run() {
                            if (playMode == PlayMode.Single) {
                                replaySong();
                            } else if (playMode == PlayMode.SingleOne) {
                                // Stops on another thread, then tells listeners the single song
                                // has ended.
                                MooerService.this.stop();
                                EventBus.getDefault().post(new SongEndEvent());
                            } else {
                                nextSong();
                            }
                        }
                    }.start();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                song.curPos = 0;
                stopMedia(true);
                return false;
            }
        });

        try {
            String path = song.filePath;
            // Uses the cached local copy when it exists; otherwise the original path is handed to
            // MediaPlayer.
            String filePath = PreloadCacheUtils.getFileCachePath(AppEnvironment.getSongDir(), path);
            if (FileUtils.fileExists(filePath)) {
                path = filePath;
            }
            GyLog.d(TAG, "playSong:" + song.filePath + " " + path);
            isPlaying = true;
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // Resumes from the position progressTask last saved, so a paused song restarts where
            // it stopped.
            mediaPlayer.seekTo(song.curPos);
            mediaPlayer.start();
            // The first progress update runs 100 ms after start.
            publishProgress();
        } catch (Exception e) {
            // Any failure in setup or start clears the flag, releases the player and posts a null
            // SongChangeEvent.
            isPlaying = false;
            stopMedia(true);
            e.printStackTrace();
        }
    }

    private void preSong() {
        if (songs.size() == 0) {
            return;
        }
        // In Random mode "previous" picks a random song rather than stepping back.
        if (playMode == PlayMode.Random) {
            randomSong();
        } else {
            if (curIndex > 0) {
                curIndex--;
            } else {
                // Wraps from the first song to the last: with 4 songs, index 0 becomes 3.
                curIndex = songs.size() - 1;
            }
            playMedia(getCurrentSong());
        }
    }

    private void nextSong() {
        if (songs.size() == 0) {
            return;
        }
        if (playMode == PlayMode.Random) {
            randomSong();
        } else {
            if (curIndex < songs.size() - 1) {
                curIndex++;
            } else {
                // Wraps from the last song to the first.
                curIndex = 0;
            }
            playMedia(getCurrentSong());
        }
    }

    private void randomSong() {
        if (songs.size() == 0) {
            return;
        }
        Random rd = new Random();
        int index = rd.nextInt(songs.size());
        // A draw equal to the current index moves to the next one: 3 songs, curIndex 2, draw 2
        // gives 0. With one song (0+1)%1 is 0, so it repeats.
        if (index == curIndex) {
            index = (curIndex + 1) % songs.size();
        }
        curIndex = index;
        playMedia(getCurrentSong());
    }

    public void replaySong() {
        playMedia(getCurrentSong());
    }

    private void changeProcess(int pos) {
        if (mediaPlayer != null) {
            // Example: a 240000 ms track at 25 seeks to 60000 ms.
            mediaPlayer.seekTo(mediaPlayer.getDuration() * pos / 100);
        }
    }

    /**
     * The paused player is not resumed later; play builds a new one and seeks to curPos saved by
     * progressTask.
     */
    private void pauseMedia() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Listeners receive the same null song as on a stop.
        EventBus.getDefault().post(new SongChangeEvent(null));
        isPlaying = false;

    }

    /**
     * notifyui false is used when switching tracks; true posts a null SongChangeEvent so listeners
     * show nothing playing.
     */
    private synchronized void stopMedia(boolean notifyui) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        if (notifyui) {
            EventBus.getDefault().post(new SongChangeEvent(null));
        }
        isPlaying = false;
    }

    /**
     * Asks the player itself, unlike the isPlaying flag; an exception from a player in a bad state
     * counts as not playing.
     */
    private boolean isMediaPlaying() {
        boolean playing = false;
        if (mediaPlayer != null) {
            try {
                playing = mediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
                GyLog.e(TAG, "isMediaPlaying() error:" + e.toString());
            }
        }
        return playing;
    }

    /**
     * 是否开启休眠模式
     *
     * @param bOpen
     */
    private void openSleepMode(boolean bOpen) {
        if (bOpen) {
            // Removing first means enabling again restarts the five-minute countdown from now.
            handler.removeCallbacks(sleepTask);
            handler.postDelayed(sleepTask, 5 * 60 * 1000);
        } else {
            handler.removeCallbacks(sleepTask);
        }
    }

    private void publishProgress() {
        // Removing before posting keeps at most one progress chain running.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 100);
    }

    /*
    开启休眠模式后 每隔5分钟 当前音量降为原来的3/4
     */
    private Runnable sleepTask = new Runnable() {
        @Override
        public void run() {
            curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前音乐播放的音量
            if (curVolume > 0) {
                // Division comes first, so the volume truncates: 15 becomes 9, then 6, 3 and 0.
                curVolume = curVolume / 4 * 3;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
                // The chain ends on the run that reads a volume of 0.
                handler.postDelayed(sleepTask, 5 * 60 * 1000);
            }
        }
    };

    private Runnable progressTask = new Runnable() {

        @Override
        public void run() {
            // A local copy keeps this run on one player even if another thread replaces or clears
            // the field.
            MediaPlayer mp = mediaPlayer;
            if (mp != null && isMediaPlaying()) {
                MooerBaseSongModel song = getCurrentSong();
                if (song == null) {
                    GyLog.e(TAG, "progressTask stop() curSong is null!, songs.size():" + songs.size()
                            + ", curIndex:" + curIndex);
                    return;
                }
                try {
                    song.curPos = mp.getCurrentPosition();
                    // Duration is read from the player only while the song has none recorded.
                    if (song.durationMs <= 0) {
                        song.durationMs = mp.getDuration();
                    }
                } catch (IllegalStateException e) {
                    // A player in the wrong state ends the chain without posting.
                    GyLog.e(TAG, "progressTask stop() error:" + e.toString());
                    return;
                }
                EventBus.getDefault().post(new SongChangeEvent(song));
                // Polls once a second while the player reports playing.
                handler.postDelayed(progressTask, 1000);
            } else {
                // Polling stops when there is no player or it is paused; the next playMedia
                // restarts it.
                GyLog.e(TAG, "progressTask stop() mediaPlayer:" + mediaPlayer
                        + ", isMediaPlaying()=" + isMediaPlaying());
            }
        }
    };

    /**
     * Clearing this flag from outside stops the player advancing when the current song completes.
     */
    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

}
