/*
 * Plays the current scene's video on a study screen that is driven by a TV remote. It reads the
 * scene and its caption data from LessonCacheManager, sets up the video view, starts playback, and
 * fades out the top bar, pause button and control row five seconds after each interaction while
 * the video plays. Progress callbacks keep the seek bar in whole seconds and the time label as
 * seconds remaining. Completion or an error sets watchOver so the next playVideo() restarts from
 * zero, and completion also reports step 2 through stepFinish. The seek bar's max and progress are
 * in seconds while the video view works in milliseconds, hence the ×1000 and /1000 conversions
 * throughout.
 */
package com.branelia.ui.study;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.manager.LessonCacheManager;
import com.branelia.network.api.HDSceneNewApis;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVVideoView;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

public class WatchFragment extends BaseStudyFragment implements View.OnClickListener {
    private static final String TAG="WatchFragment";

    @BindView(R.id.videoview)
    TVVideoView videoview;

    @BindView(R.id.pauseBtn)
    ImageView pauseBtn;
    
    @BindView(R.id.control_layout)
    LinearLayout controlLayout;
    
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    
    /**
     * Set while a left/right key is held on the seek bar, so progress callbacks don't overwrite
     * the position being chosen; it is cleared on key up.
     */
    private boolean isControlSeekbar = false;//是否正在控制进度条
    
    @BindView(R.id.timeStr)
    TextView timeStr;

    /**
     * Posted only by startHideTask, which removes any pending copy first, so at most one hide is
     * queued at a time.
     */
    private Runnable hideRunBtnsTask = new Runnable() {
        @Override
        public void run() {
            showTopBar(false);
            AnimationUtils.showViewByAlphaAnimation(pauseBtn, false);
            AnimationUtils.showViewByAlphaAnimation(controlLayout, false);
        }
    };

    private HDSceneInfoModel sceneInfoModel;
    private HDSceneInfoResponse sceneInfoResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tv_fragment_watch, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both values must be loaded before initView, which reads sceneInfoModel.duration, and
        // before requestCaptionInfo, which reads the response's caption models.
        sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
        sceneInfoModel=LessonCacheManager.getInstance().getCurScene();

        initView();

        addLevelView(2, videoview);
        addLevelView(3, seekbar);


        videoview.setVideoPath(sceneInfoModel.videoUrl, -1L);
        requestCaptionInfo();
        // initView has just reset the seek bar to 0, so playback starts at the beginning.
        playVideo();
        // The delay lets playback get going, because startHideTask only schedules hiding while
        // isPlaying() is true.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startHideTask();
            }
        }, 500);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Cancelling the pending hide and showing the controls means the screen comes back with
        // its controls visible.
        getHandler().removeCallbacks(hideRunBtnsTask);
        showBtns();
    }

    private int speedTime;//单次快进快退时间 秒为单位  当前总时间的1/10
    private int videoDuration;//视频总时长 秒为单位

    private void initView() {
        pauseBtn.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(new SeekBarChangeListener(seekbar));

        videoview.setOnVideoCompleteListener(new TVVideoView.OnVideoCompleteListener() {
            @Override
            public void onVideoComplete() {
                // Completion marks the video as over so the next playVideo() seeks back to 0, and
                // the label shows "0:00".
                watchOver = true;
                pauseVideo();
                timeStr.setText(getTimeDuration(0));
                stepFinish(sceneInfoModel,2);//看动画
            }
        });


        videoview.setOnVideoErrorListener(new TVVideoView.OnVideoErrorListener() {
            @Override
            public void onVideoError(MediaPlayer mp, int what, int extra) {
                //TODO 这边需要错误处理
                watchOver = true;
                pauseVideo();
                showToast("视频播放失败(" + what + "," + extra + ")");
            }
        });

        videoview.setOnVideoProgressListener(new TVVideoView.OnVideoProgressListener() {
            @Override
            public void onVideoProgress(int pos) {
                if(!isControlSeekbar){//如果当前在控制进度条，就不用更新了
                    seekbar.setProgress(pos / 1000);
                }
                // Shows the time remaining: a 125 s scene at pos 65000 ms gives 60, which displays
                // as "1:00".
                timeStr.setText(getTimeDuration(sceneInfoModel.duration-pos/1000));
            }
        });

        videoview.setOnClickListener(this);


        videoDuration=sceneInfoModel.duration;

        // Integer division: a 125 s video gives a 12 s jump, and videos shorter than 10 s give 0,
        // so left/right keys don't move them.
        speedTime = videoDuration/10;
        
        
        GyLog.d(TAG, "视频总时长--------" + videoDuration+"---------------" + "单次快进快退时长" + speedTime);


        // The max is in seconds, matching the pos/1000 used in the progress callback.
        seekbar.setMax(videoDuration);
        seekbar.setProgress(0);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoview:
                if (videoview.isPlaying()) {
                    pauseVideo();
                } else {
                    playVideo();
                }
                break;
        }

    }



    private void startHideTask() {
        // Removing first restarts the five-second countdown on every call; while paused nothing is
        // scheduled, so the controls stay visible.
        getHandler().removeCallbacks(hideRunBtnsTask);
        if (videoview!=null&&videoview.isPlaying())
            getHandler().postDelayed(hideRunBtnsTask, 5000);
    }

    private void showBtns() {
        showTopBar(true);
        AnimationUtils.showViewByAlphaAnimation(pauseBtn, true);
        AnimationUtils.showViewByAlphaAnimation(controlLayout, true);
    }

    @Override
    public void setFocusView(View focusView) {
        super.setFocusView(focusView);
        // The pause button is drawn as selected only while the video view holds focus.
        pauseBtn.setSelected(focusView == videoview);
    }

    private void updateBtn() {
        pauseBtn.setImageResource(videoview.isPlaying() ? R.drawable.study_watch_btn_pause : R.drawable.study_watch_btn_play);
    }
    
    private boolean watchOver;//播放完成  需要从0开始播放的

    public boolean isWatchOver() {
        return watchOver;
    }

    /**
     * The position is in milliseconds; drag and key seeking both pass seek bar seconds × 1000.
     */
    private void playVideo(int pos){
        videoview.seekTo(pos);
    }

    public void playVideo() {
        if (videoview != null) {
            // After completion, both the video and the seek bar are reset, so the start below
            // begins at 0 rather than at the old end position.
            if (watchOver) {
                watchOver = false;
                videoview.seekTo(0);
                seekbar.setProgress(0);
            }
            // Seek bar progress is in seconds, so progress 30 starts playback at 30000 ms.
            videoview.startVideo(seekbar.getProgress() * 1000,-1);//这里开始播放视频数据 从位置开始
            updateBtn();
        }

    }

    public void pauseVideo() {
        if (videoview != null) {
            videoview.pauseVideo();
            updateBtn();
        }
    }

    /***获取视频时长**/
    private String getTimeDuration(int duration){
        // Example: 125 gives min 2 and sec 5, so "2:05"; 70 gives "1:10".
        int min = duration / 60;
        int sec = duration % 60;
        if (sec >= 10){
            return min + ":" + sec;
        }else{
            return min + ":0" + sec;
        }
    }


     private void requestCaptionInfo() {
            // The caption models are filled from the response before being handed to the video
            // view. The first showCaption argument is true when hasEnglishSubtitle is 0, and the
            // second comes from the "language_ch" preference, which defaults to true.
            HDSceneNewApis.fillLessonCaptionsData(sceneInfoResponse.hdCaptionModels, sceneInfoResponse);
        videoview.setCaptions(sceneInfoResponse.hdCaptionModels);
        boolean showCh=SharedPreferencesUtils.getBoolean("language_ch",true);
        videoview.showCaption(sceneInfoResponse.getSceneInfoModel().hasEnglishSubtitle == 0, showCh);
    }

    /**
     * Seeks the video while the user drags. quicklyPlay is true only between start and stop of
     * touch tracking, so setProgress calls from progress callbacks or key handling don't seek
     * here.
     */
    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {


        private boolean quicklyPlay = false;// 是否拖动快进
        private SeekBar   seekBar;

        public SeekBarChangeListener(SeekBar seekBar) {
            this.seekBar = seekBar;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (sceneInfoModel != null) {
                updateBtn();

                if (quicklyPlay) {
                    this.seekBar.setProgress(progress);
                    playVideo(progress * 1000);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            GyLog.d("onStartTrackingTouch------------------------------------------");
            quicklyPlay = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            quicklyPlay = false;
        }
    }


    /**
     * Holds the result for the current key press. It is set on ACTION_DOWN and reused for the
     * matching ACTION_UP, so an up event whose down was consumed is consumed too.
     */
    private boolean keyDealed =false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if(event.getAction()==KeyEvent.ACTION_DOWN){
            keyDealed=false;
            // Back is consumed here, so it never reaches the base class.
            if(KeyEventUtils.isBack(keyCode)){
                keyDealed=true;
                return true;
            }

            // When the controls are hidden, OK only reveals them and then focuses the video view
            // after 500 ms; it does not toggle playback.
            if(KeyEventUtils.isOk(keyCode)&&controlLayout.getVisibility()!=View.VISIBLE){
                showBtns();
                startHideTask();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFocusView(videoview);
                    }
                },500);

                return true;
            }


            // Any other key down restarts the hide countdown.
            startHideTask();

            if(getFocusView()==seekbar&& controlLayout.getVisibility()==View.VISIBLE){
                if(KeyEventUtils.isLeft(keyCode)||KeyEventUtils.isRight(keyCode)){
                    isControlSeekbar = true;
                    int progress = seekbar.getProgress();
                    int max = seekbar.getMax();


                    GyLog.d("progress", "before progress=" + progress + ", max=" + max + ", speedTime=" + speedTime);

                    if (KeyEventUtils.isLeft(keyCode)) {
                        // Example: progress 50 with speedTime 12 moves back to 38; results below 0
                        // are clamped to 0.
                        progress -= speedTime;
                        if (progress < 0) {
                            progress = 0;
                        }
                    } else if (KeyEventUtils.isRight(keyCode)) {
                        progress += speedTime;
                        // Jumping past the end pins the progress at max and marks the video as
                        // over, so the next playVideo() restarts from 0.
                        if (progress > max) {
                            progress = max;
                            watchOver = true;
                        }
                    }

                    GyLog.d("progress", "after progress=" + progress + ", max=" + max + ", speedTime=" + speedTime);
                    seekbar.setProgress(progress);

                    // The progress is read back after setting it, then converted from seconds to
                    // milliseconds for the seek.
                    playVideo(seekbar.getProgress() * 1000);

                    keyDealed =true;
                }
            }
        }

        if(event.getAction()==KeyEvent.ACTION_UP){
            if(isControlSeekbar){
                isControlSeekbar=false;
            }
        }

        // Key events not handled above fall through to the base class.
        return keyDealed||super.dispatchKeyEvent(event);
    }


}
