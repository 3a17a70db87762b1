/*
 * Plays one audio item on a TV screen with a play/pause toggle, a seek bar, a remaining-time label
 * and a wave view driven by the system audio output. The item comes from the launching intent or,
 * when none is passed, from the first entry of a list fetched from the server. onCreate picks the
 * path, and initView fills the labels and copies the model's filepath, which playMusic and the
 * Player use. isPlaying, player and mVisualizer are shared by the toggle, the lifecycle callbacks
 * and the seek-bar listener, and player is null-checked throughout because the fetch path creates
 * it only on the first play.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branelia.network.model.ListenModel;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.response.AllListenRsp;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.Player;
import com.branelia.widget.MusicWaveView;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ReflectUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

public class TVListenActivity extends TvBaseFragmentActivity {
    /**
     * Intent extra key under which launchActivity stores the ListenModel and onCreate reads it
     * back with getSerializableExtra.
     */
    private static final String LISTEN_MODEL = "listen_model";
    private static final String RADIO_LIST = "radio_list";
    private Visualizer mVisualizer;
    private boolean isColorEggs;
    private int pnum;
    private double dur;

    private ListenModel listenModel;
    private ArrayList<ListenModel> radioList;
    private String filepath;

    @ResId(R.id.music_waveview)
    private MusicWaveView musicWaveView;
    @ResId(R.id.listen_title)
    private TextView mTiele;
    @ResId(R.id.listen_time)
    private TextView mTime;
    @ResId(R.id.listen_seekbar)
    private SeekBar mSeekBar;
    @ResId(R.id.listen_on_off)
    private ImageView mOnOff;

    /**
     * Starts true because the intent path begins playback in onCreate; stopMusic, onPause and the
     * end-of-track branch clear it, and the toggle reads it to choose pause or play.
     */
    private boolean isPlaying = true;// 是否播放的状态

    private Player player;// 只播url

    public static void launchActivity(Context context, ListenModel model) {
        Intent intent = new Intent(context, TVListenActivity.class);
        intent.putExtra(LISTEN_MODEL, model);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.NONE);
    }

    /**
     * Also stores the flag under "extra0", which onCreate reads into isColorEggs; the other
     * overload leaves it unset, so it reads back as false.
     */
    public static void launchActivity(Context context, ListenModel model, boolean isColorEggs) {
        Intent intent = new Intent(context, TVListenActivity.class);
        intent.putExtra(LISTEN_MODEL, model);
        intent.putExtra("extra0", isColorEggs);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.NONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_listen);
        Injector.inject(this);

        Intent mIntent = getIntent();
        // With no extras at all, listenModel stays null and control goes to the fetch branch
        // below.
        if (mIntent.getExtras() != null) {
            listenModel = (ListenModel) mIntent.getSerializableExtra(LISTEN_MODEL);
            isColorEggs = mIntent.getBooleanExtra("extra0", false);
        }

        if (listenModel != null) {
            initView();
            startVisualiser();
            player = new Player(mSeekBar);
            // initView must run first because it is what copies listenModel.filepath into
            // filepath.
            player.playUrl(filepath);
        } else {
            // Puts the toggle and wave view into the paused state while nothing is loaded; player
            // is still null, so no pause call reaches it.
            stopMusic();
            requestData(true);
        }
    }

    /**
     * 课程音频网络请求
     */
    private void requestData(final boolean isShowWindow) {
        showLoading(true);
        RetrofitClient.getStoryApis().getAlltecherList_v6().enqueue(new QmCallback<AllListenRsp>() {
            @Override
            public void onSuccess(AllListenRsp baseData) {
                showLoading(false);
                ArrayList<ListenModel> list = baseData.getAllListenList();
                // The list is kept only when the response succeeds and is non-empty; an
                // intent-supplied model is never replaced, and only a missing one is filled with
                // the first entry.
                if (baseData.isSuccess() && list != null && list.size() > 0) {

                    if (listenModel == null) {
                        listenModel = list.get(0);
                        initView();
                    }

                    radioList = list;
                }
            }

            @Override
            public void onFailed(AllListenRsp failData, Throwable error) {
                // On failure listenModel stays null, so filepath stays unset and the toggle does
                // nothing.
                showLoading(false);
            }
        });
    }

    private void initView() {
        mOnOff.setSelected(true);
        if (listenModel != null) {
            mTiele.setText(listenModel.filename);
            mTime.setText(listenModel.getLeftTime());
            filepath = listenModel.filepath;
        }

        mOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPlaying){
                    stopMusic();
                }else {
                    playMusic();
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        addLevelView(0,mOnOff);
    }

    private void playMusic() {
        if (!TextUtils.isEmpty(filepath)) {
            // Creates the visualizer and player here when onCreate skipped them on the fetch path
            // or the visualizer failed to construct; an empty filepath makes the whole toggle a
            // no-op.
            if (mVisualizer == null) {
                startVisualiser();
            }
            if (player == null) {
                player = new Player(mSeekBar);
                // The path is given once at creation; later resumes only call play().
                player.playUrl(filepath);
            }
            isPlaying = true;
            mOnOff.setImageResource(R.drawable.listen_stop);
            musicWaveView.setVisibility(View.VISIBLE);
            player.play();
        }
    }

    private void stopMusic() {
        isPlaying = false;
        mOnOff.setImageResource(R.drawable.listen_play);
        musicWaveView.setVisibility(View.INVISIBLE);
        if (player != null) {
            player.pause();
        }
        pnum++;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(player != null) {
            player.pause();
        }
        // Mirrors stopMusic so that the next toggle click resumes rather than pauses.
        musicWaveView.setVisibility(View.INVISIBLE);
        isPlaying = false;
        mOnOff.setImageResource(R.drawable.listen_play);
    }

    @Override
    public void onDestroy() {

        if(isColorEggs) {
        }

        // The visualizer wraps a native audio effect, so it is released here before the player is
        // stopped.
        if (mVisualizer != null) {
            mVisualizer.release();
        }
        if (player != null) {
            player.stop();
        }
        super.onDestroy();
    }

    /**
     * Serves both as the visualizer capture size in samples and as the divisor that turns an
     * average sample value into a 0..1 amplitude.
     */
    private static final int CAPTURE_SIZE = 256;

    private void startVisualiser() {
        try {
            // Session 0 attaches to the global output mix, so the wave follows whatever the device
            // plays; if construction throws, mVisualizer stays as it was and playMusic retries
            // while it is null.
            mVisualizer = new Visualizer(0);
        } catch(Exception e) {
            e.printStackTrace();
            return;
        }
        mVisualizer.getEnabled();
        // getMaxCaptureRate is in milliHertz, and a quarter of it is the callback rate passed
        // below.
        int rate = Visualizer.getMaxCaptureRate() / 4;
        // Only waveform capture is requested (true) and FFT capture is off (false), so
        // onFftDataCapture stays empty.
        mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                if (musicWaveView != null) {
                    // Waveform samples are unsigned 8-bit, so masking with 0xff maps each to
                    // 0..255; with every sample at 128 the average is 128 and 128/256 gives 0.5.
                    int __sum = 0;
                    for (int i = 0; i < bytes.length; ++i) {
                        __sum += ((int)bytes[i] & 0xff);
                    }
                    final int avg = __sum / bytes.length;
                    musicWaveView.setNextAmplitude(avg / (float)CAPTURE_SIZE);
                }
            }

            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }
        }, rate, true, false);

        // Reads the visualizer's private state field by reflection; if it cannot be read, the
        // capture size is not set and capture is not enabled.
        Object obj = ReflectUtils.getValue(mVisualizer, "mState");
        if (obj != null) {
            int mState = (Integer) obj;
            GyLog.e("AAAAAAA", "-------------------mVisualizer mState = " + mState);
            // 仅在已初始化但尚未启用时设置采样大小并启用
            if (mState == 1) {
                // setCaptureSize is accepted only while the visualizer is disabled, so it has to
                // come before setEnabled(true).
                mVisualizer.setCaptureSize(CAPTURE_SIZE);
                mVisualizer.setEnabled(true);
            }
        }
    }

    /**
     * Keeps the millisecond target from the latest progress change and seeks to it when the thumb
     * is released.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (player != null) {
                // Maps the bar position to milliseconds: a duration of 200000 with progress 50 of
                // max 100 gives 100000. This runs for every change, whether or not the user made
                // it.
                this.progress = player.mediaPlayer.getDuration() * progress / seekBar.getMax();
                // Updates the model's position for the remaining-time label, treating 100 as the
                // full scale.
                listenModel.curPos = listenModel.duration * progress / 100 ;
                dur = listenModel.curPos;
                mTime.setText(listenModel.getLeftTime());
                // Reaching 100 counts as the end of the track: playback pauses, the UI shows the
                // play state, and 200 ms later the media player rewinds to 0.
                if(progress == 100){
                    mOnOff.setImageResource(R.drawable.listen_play);
                    isPlaying = false;
                    musicWaveView.setVisibility(View.INVISIBLE);
                    player.pause();
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.mediaPlayer.seekTo(0);
                        }
                    }, 200);

                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(player != null){
                // Seeks only on release, to the value computed in onProgressChanged, so dragging
                // does not seek at every step.
                player.mediaPlayer.seekTo(progress);
            }
        }
    }
}
