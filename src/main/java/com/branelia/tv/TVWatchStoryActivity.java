/*
 * Plays one story video on a TV screen, driven by the D-pad, with a seek bar, a caption toggle, a
 * countdown near the end and a row of lessons underneath. onCreate reads the launch extras and
 * starts the advert and story requests. A successful story response may pass through an advert
 * page and a notice page before updateView configures the player and queues playback five seconds
 * later. When a video completes, single-story mode replays it. List mode advances to the next
 * scene, wrapping to the first, or shows the VIP purchase flow for a paid scene when the user is
 * not VIP. Plain boolean fields coordinate the listeners, handler runnables and dispatchKeyEvent,
 * and onDestroy saves the series progress in seconds.
 */
package com.branelia.tv;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.db.HistorySceneDbManager;
import com.branelia.db.SeriesSceneDbManager;
import com.branelia.event.BuyVipEvent;
import com.branelia.fragment.TVADFragment;
import com.branelia.fragment.TVNewBindFragment;
import com.branelia.fragment.TVNotifyWatchFragment;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.api.AdertApis;
import com.branelia.network.api.HDSceneNewApis;
import com.branelia.network.model.AdvertModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.network.response.AdvertListResponse;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.TVShowImageResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVHorizontalScrollView;
import com.branelia.widget.TVVideoView;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TVWatchStoryActivity extends TvBaseFragmentActivity {
    public static final String TAG = "TVWatchStoryActivity";
    /**
     * True when the persisted watch counter read in onCreate is a multiple of 5 (stored values 0,
     * 5, 10 and so on), which lets requestData show the advert page for this launch.
     */
    boolean showAD = false;
    /**
     * Index into sceneInfoModelList, used only in list mode; the completion listener increments it
     * and wraps it to 0 past the last scene.
     */
    int choosePosition;
    /**
     * True only when launched through launchActivity4SingleStory, which puts a boolean true under
     * "extra1"; in that mode sceneInfoModelList stays null and completion replays the same video.
     */
    boolean isPlaySingleStory = false;
    String sortName = "";
    /**
     * Set in onPause and cleared in onResume; updateView reads it so that a story response
     * arriving while the activity is paused does not schedule playback.
     */
    private boolean paused = false;
    /**
     * Set when completion lands on a paid scene for a non-VIP user; onResume consumes it and steps
     * choosePosition back one place if payment did not happen.
     */
    boolean isBackFromBuyVip = false;
    /**
     * The only assignment after initialisation sets this to true, from a successful BuyVipEvent;
     * while it is true, every onResume reloads the story for nowSceneId.
     */
    private boolean isPaySuccess = false;
    /**
     * While true, the progress listener stops writing the seek bar and remaining time, so D-pad
     * seeking is not overwritten by playback; judgeSeekbarUpTask clears it.
     */
    boolean isControlSeekbar = false;
    /**
     * Countdown seconds shown in tiktokTime_txt; reset to 5 at every start and stop of the
     * countdown.
     */
    int tiktok_time = 5;
    /**
     * Marks the end-of-video countdown as running; this keeps the progress listener from
     * restarting it on each callback within the same second.
     */
    boolean isTikTok = false;
    /**
     * True from the moment updateView schedules startPlayTask until that task runs; onPause
     * removes the task but leaves this flag set, so onResume can post it again.
     */
    private boolean startPlayPending = false;

    /**
     * Needs updateView to have run first, because it reads sceneInfoModel.videoUrl; clearing the
     * pending flag first stops onResume from posting it again.
     */
    Runnable startPlayTask = new Runnable() {
        @Override
        public void run() {
            startPlayPending = false;
            videoView.setVideoPath(sceneInfoModel.videoUrl, -1);
            playVideo();
        }
    };

    /**
     * Reposts itself every second while tiktok_time is at least 0. Starting from 5, the label
     * shows 5 when the countdown starts and 5, 4, 3, 2, 1, 0 on the next six runs, and the seventh
     * run (value -1) hides it and resets the counter to 5.
     */
    Runnable clockTask = new Runnable() {
        @Override
        public void run() {
            if(tiktok_time >= 0){
                tiktokTime_txt.setText(tiktok_time+"秒进入下一本书");
                tiktok_time--;
                getHandler().postDelayed(clockTask,1000);
            }else{
                isTikTok = false;
                tiktokTime_txt.setVisibility(View.INVISIBLE);
                tiktok_time = 5;
            }
        }
    };

    /**
     * "extra0" holds a long scene id and "extra1" a boolean true here, while launchActivity puts a
     * list and an int under the same keys; onCreate uses the boolean to tell the two apart.
     * Category and scene names go into the LessonCacheManager singleton before the start, because
     * onCreate builds the page id from them.
     */
    public static void launchActivity4SingleStory(Context from, String categoryName,String sceneName,long sceneid,HDSeriesSceneInfoModel seriesSceneInfoModel) {
        Intent intent = new Intent(from, TVWatchStoryActivity.class);
        intent.putExtra("extra0", sceneid);
        intent.putExtra("extra1", true);
        intent.putExtra("extra2", seriesSceneInfoModel);
        LessonCacheManager.getInstance().setCategoryName(categoryName);
        LessonCacheManager.getInstance().setSceneName(sceneName);
        AnimationUtils.startActivity(from, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    /**
     * choosePosition must be a valid index into sceneInfoModelList: it is dereferenced here for
     * the scene title and again in onCreate for the scene id.
     */
    public static void launchActivity(Context from,
                                      ArrayList<HDSceneInfoModel> sceneInfoModelList, int choosePosition,String categoryName, HDSeriesSceneInfoModel seriesSceneInfoModel, String sortName) {
        Intent intent = new Intent(from, TVWatchStoryActivity.class);
        intent.putExtra("extra0", sceneInfoModelList);
        intent.putExtra("extra1", choosePosition);
        intent.putExtra("extra2", seriesSceneInfoModel);
        intent.putExtra("sortName", sortName);
        LessonCacheManager.getInstance().setCategoryName(categoryName);
        LessonCacheManager.getInstance().setSceneName(sceneInfoModelList.get(choosePosition).title);
        AnimationUtils.startActivity(from, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @ResId(R.id.videoview)
    TVVideoView videoView;
    @ResId(R.id.video_seekbar)
    SeekBar videoSeekbar;
    @ResId(R.id.watchstory_videotime)
    TextView videoTime;
    @ResId(R.id.paused_btn)
    ImageView pausedBtn;
    @ResId(R.id.caption_btn)
    ImageView captionBtn;
    @ResId(R.id.iv_story_img_show)
    private ImageView ivStoryImgShow;
    @ResId(R.id.linearlayout)
    private LinearLayout linearLayout;
    @ResId(R.id.bottom_layout)
    private RelativeLayout bottomeLayout;
    @ResId(R.id.operate_layout)
    RelativeLayout operateLayout;
    @ResId(R.id.listview)
    private TVHorizontalScrollView horizontalScrollView;
    @ResId(R.id.scene_title)
    private TextView story_title;
    @ResId(R.id.tiktok_time)
    TextView tiktokTime_txt;

    HDSceneInfoResponse sceneInfoResponse;
    ArrayList<HDSceneInfoModel> sceneInfoModelList;
    HDSceneInfoModel sceneInfoModel;
    /**
     * One tenth of the duration in seconds, used as the step for one left or right key press; a
     * 300 s video gives 30 s steps.
     */
    private int speedTime; //快进退时长
    private int videoDuration;  //视频播放时长

    /**
     * Set on completion or when a right key press seeks past the end; playVideo and the pause
     * button then restart from position 0.
     */
    boolean watchOver;
    private int watchNum4AD;

    // 广告信息
    String adHrefUrl;
    String adImgUrl;
    String adTitle;
    /**
     * Persisted count of notice-page displays, read from "notify_watch" after each story load;
     * values below 2 cause the notice page to show.
     */
    int notifyTime;

    // 系列课信息
    private HDSeriesSceneInfoModel seriesSceneInfoModel;  //上一次播放进度保存数据类
    /**
     * Scene id that requestData fetches; completion, the return from the purchase flow and
     * onDestroy all read or change it.
     */
    long nowSceneId; //当前的具体场景id
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_story);
        // Injection must follow setContentView so the @ResId fields resolve against the inflated
        // layout; every later step uses them.
        Injector.inject(this);
        // Registration lets onEvent receive BuyVipEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        if (getIntent().getExtras() != null) {

            // In list mode "extra1" holds an int, so the boolean lookup returns the default false
            // and the list branch runs.
            isPlaySingleStory = getIntent().getBooleanExtra("extra1", false);
            if (isPlaySingleStory) {
                // Defaults to 0 when the extra is absent.
                this.nowSceneId = getIntent().getLongExtra("extra0", 0l);
            } else {
                this.sceneInfoModelList = (ArrayList<HDSceneInfoModel>) getIntent().getSerializableExtra("extra0");
                this.choosePosition = getIntent().getIntExtra("extra1", -1);
                this.nowSceneId = sceneInfoModelList.get(choosePosition).sceneId;
            }

            // launchActivity4SingleStory puts no "sortName", so this is null in single-story mode.
            sortName = getIntent().getStringExtra("sortName");
            seriesSceneInfoModel = (HDSeriesSceneInfoModel) getIntent().getSerializableExtra("extra2");

        }
        // 广告初始化信息
        watchNum4AD = SharedPreferencesUtils.getInt("watch_num4AD", 0);
        // The decision uses the value before it is incremented. A stored 0 shows the advert and
        // saves 1; a stored 4 skips it and saves 5, so the next launch shows it.
        GyLog.d("点击视频次数:" + watchNum4AD);
        showAD = (watchNum4AD % 5 == 0);
        watchNum4AD++;
        SharedPreferencesUtils.putInt("watch_num4AD", watchNum4AD);

        // The template becomes "sp_<category>_<scene>"; category "A" and scene "B" give "sp_A_B".
        String pageId = "sp_*_#";
        // 分类名作为分类id
        pageId = pageId.replace("*", LessonCacheManager.getInstance().getCategoryName());
        // 场景名作为场景id
        pageId = pageId.replace("#", LessonCacheManager.getInstance().getSceneName());
        setJhPageId(pageId);

        // The views are prepared before the two requests start because the callbacks use them.
        // Both requests run at once, so whether adImgUrl is set when the story response arrives
        // depends on which response comes back first.
        initView();
        requestADInfo();
        requestData();
        GyAnalyseProxy.onEvent(this,"WatchStory");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels queued playback so it cannot start in the background; startPlayPending stays
        // true, so onResume reposts the task with a fresh five-second delay.
        getHandler().removeCallbacks(startPlayTask);
        videoView.showBufferWaiting(true, false);
        videoView.pauseVideo();
        videoView.release();
        showPauseBtn(true);
        paused = true;
        // Reports watch time for the current play, once per play start.
        sendJhAct15();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds every existing lesson row from the model stored in its tag.
        updateLessons();

        if (paused) {
            paused = false;
        }
        setFocusView(pausedBtn);
        if (startPlayPending) {
            getHandler().removeCallbacks(startPlayTask);
            getHandler().postDelayed(startPlayTask, 5000);
        }

        if (!isPaySuccess) {
            GyLog.d("TVWatchStoryActivity","isPaySuccess == false --------- and nowSceneId ==== " + nowSceneId);
            GyLog.d("TVWatchStoryActivity","choosePosition == false --------- and choosePosition ==== " + choosePosition);

            // After returning from the purchase page without payment, the index moves back to the
            // scene that just finished. With three scenes, finishing index 1 and hitting a paid
            // index 2 returns to 1. If the index wrapped to 0, nothing changes because the test
            // requires it to be above 0.
            if (isBackFromBuyVip) {
                isBackFromBuyVip = false;
                if (choosePosition > 0) {
                    --choosePosition;
                    GyLog.d("TVWatchStoryActivity","choosePosition == false --------- and choosePosition ==== " + choosePosition);
                    nowSceneId = sceneInfoModelList.get(choosePosition).sceneId;
                    GyLog.d("TVWatchStoryActivity","progress ---------------- " + videoSeekbar.getProgress());
                    GyLog.d("TVWatchStoryActivity","nowSceneId ---------------- " + nowSceneId);
                }
            }
        } else {
            GyLog.d("TVWatchStoryActivity","isPaySuccess == true --------- and nowSceneId ==== " + nowSceneId);
            // Payment succeeded, so the paid scene already in nowSceneId is loaded.
            requestData();
        }
    }

    /**
     * Only records a successful payment; the reload happens in onResume once this activity is back
     * in front.
     */
    @Subscribe
    public void onEvent(final BuyVipEvent event) {
        GyLog.d(TAG,"-----------------------------------支付回调");
        if (event.success) {
            GyLog.d(TAG,"-----------------------------------success");
            isPaySuccess = true;
        }
    }

    private void initView() {
        // Underlines the countdown text through its Paint flags.
        tiktokTime_txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // On completion: report watch time, mark the video as watched, pause and show the
        // controls. The countdown is then cancelled and the player either loops or moves to the
        // next scene.
        videoView.setOnVideoCompleteListener(new TVVideoView.OnVideoCompleteListener() {
            @Override
            public void onVideoComplete() {
                GyLog.d(TAG, "setOnVideoCompleteListener:" + nowSceneId);
                sendJhAct15();
                watchOver = true;
                videoTime.setText("0:00");
                pauseVideo();
                if (!lessonListShowed) {
                    showOperateLayout(true);
                }

                isTikTok = false;
                tiktokTime_txt.setVisibility(View.GONE);
                tiktok_time = 5;

                if (isPlaySingleStory) {
                    // With watchOver already true, playVideo seeks to 0, zeroes the seek bar and
                    // starts from position 0.
                    videoView.seekTo(0);
                    playVideo();
                } else {
                    choosePosition++;
                    // Wraps to the first scene once the last one has played.
                    if (choosePosition >= sceneInfoModelList.size())
                        choosePosition = 0;

                    nowSceneId = sceneInfoModelList
                            .get(TVWatchStoryActivity.this.choosePosition).sceneId;

                    GyLog.d(TAG, "before check vip nowSceneId:" + nowSceneId);
                    // A non-VIP user reaching a scene with price above 0 triggers the "ac1" event
                    // with ref "1" and showBuyVip(1) instead of a load; the flag set next lets
                    // onResume undo the index step.
                    if (!AppParams.getInstance().isVip() && sceneInfoModelList
                            .get(choosePosition).price > 0) {
                        Map<String, String> jhMap = new HashMap<String, String>();
                        jhMap.put("ref", "1");
                        JhAnalyseManager.onEvent("ac1", jhMap);
                        TVWatchStoryActivity.this.showBuyVip(1);
                        isBackFromBuyVip = true;
                    } else {
                        requestData();
                    }
                }
            }
        });


        videoView.setOnVideoErrorListener(new TVVideoView.OnVideoErrorListener() {
            @Override
            public void onVideoError(MediaPlayer player, int what, int extra) {
            }
        });


        // Clicks on the video pause it only while it plays and no slide animation runs.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showAnimationing && videoView.isPlaying()) {
                    pauseVideo();
                    if (!lessonListShowed) {
                        showOperateLayout(true);
                    }
                }
            }
        });

        // Hides the pause button and slides the control layers out as the starting state.
        showPauseBtn(false);
        pausedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After completion, the button restarts from position 0. Otherwise it resumes from
                // the seek bar position, converted from seconds to milliseconds, unless a slide
                // animation is running.
                if (watchOver) {
                    watchOver = false;
                    showPauseBtn(false);
                    videoView.startVideo(0, -1);
                    if (lessonListShowed) {
                        showOperateLayout(false);
                    }
                } else {
                    if (!showAnimationing) {
                        videoView.seekTo(videoSeekbar.getProgress() * 1000);
                        playVideo();
                        if (lessonListShowed) {
                            showOperateLayout(false);
                        }
                    }
                }
            }
        });

        captionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored "language_ch" flag and applies the new value to the captions.
                // The icon is picked from the old value, so it ends up matching what
                // showOperateLayout picks for the new value.
                boolean showCh = SharedPreferencesUtils.getBoolean("language_ch", true);
                SharedPreferencesUtils.putBoolean("language_ch", !showCh);
                videoView.showCaption(sceneInfoResponse.getSceneInfoModel().hasEnglishSubtitle == 0,
                        !showCh);
                captionBtn.setImageResource(
                        showCh ? R.drawable.study_open_chinese_selector : R.drawable.study_close_chinese_selector);
                // Analytics are sent only once the player reports a duration. "ac16" is sent when
                // the Chinese flag goes from true to false, and "ac17" when it goes from false to
                // true.
                if (videoView != null && videoView.getPlayerDuration() > 0) {
                    String id = "sp_*_#";
                    // 分类名作为分类id
                    id = id.replace("*", LessonCacheManager.getInstance().getCategoryName());
                    // 场景名作为场景id
                    id = id.replace("#", LessonCacheManager.getInstance().getSceneName());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", id);
                    JhAnalyseManager.onEvent(showCh ? "ac16" : "ac17", map);
                }
            }
        });
        // Registers controls under numbered levels; constructLessons adds the lesson rows under
        // level 3.
        this.addLevelView(1, captionBtn);
        this.addLevelView(2, pausedBtn);
        this.addLevelView(4, videoSeekbar);
    }

    /**
     * Showing or hiding the pause button also slides the control layers in or out.
     */
    void showPauseBtn(boolean show) {
        pausedBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        showOperateLayout(show);
    }

    /**
     * Slides captionBtn between its own negative height and 0, and bottomeLayout between its
     * height and 0, over 1000 ms. Showing moves them from off screen to 0 and hiding does the
     * reverse. dispatchKeyEvent ignores keys while showAnimationing is true, and the first
     * animator to end or cancel clears it.
     */
    void showOperateLayout(final boolean show) {
        int fromY_top = 0;
        int toY_top = 0;
        int formY_bottom = 0;
        int toY_bottom = 0;
        if (show) {
            boolean showCh = SharedPreferencesUtils.getBoolean("language_ch", true);
            captionBtn.setImageResource(showCh ? R.drawable.study_close_chinese_selector
                    : R.drawable.study_open_chinese_selector);
            fromY_top = -captionBtn.getHeight();
            formY_bottom = bottomeLayout.getHeight();
        } else {
            toY_top = -captionBtn.getHeight();
            toY_bottom = bottomeLayout.getHeight();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(captionBtn,
                "translationY", fromY_top, toY_top);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showAnimationing = false;
                GyLog.d("abcde", "showLessonListView end");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showAnimationing = false;
                GyLog.d("abcde", "showLessonListView cancel");
            }
        });
        animator.setDuration(1000);
        animator.start();
        // The flag changes as soon as the animation starts, not when it ends, so key handling
        // right after this call sees the new state.
        lessonListShowed = show;
        showAnimationing = true;

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(bottomeLayout, "translationY", formY_bottom, toY_bottom);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The operate layout becomes visible when the slide-in starts and is hidden only
                // after the slide-out ends, so it stays on screen for the whole animation.
                if (show) {
                    operateLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showAnimationing = false;
                GyLog.d("abcde", "showLessonListView end");
                if (!show) {
                    operateLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                showAnimationing = false;
                GyLog.d("abcde", "showLessonListView cancel");
            }
        });
        animator1.setDuration(1000);
        animator1.start();
    }

    /**
     * quicklyPlay is true between the start and end of touch tracking; while it is true, every
     * progress change seeks the player to that second.
     */
    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private SeekBar seekBar;
        private boolean quicklyPlay = false;

        public SeekBarChangeListener(SeekBar seekBar) {
            this.seekBar = seekBar;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if(sceneInfoModel != null){
                // Hides the pause button while playing unless progress sits exactly at the
                // maximum.
                if (progress != this.seekBar.getMax()) {
                    if (videoView.isPlaying())
                        pausedBtn.setVisibility(View.GONE);
                }

                GyLog.d("adsf","progress------------- "+progress);

                // Moving more than 10 s away from the end cancels the countdown label; with a max
                // of 300, progress 285 leaves 15 s and hides it.
                if(seekBar.getMax() - progress > 10){
                    isTikTok = false;
                    tiktokTime_txt.setVisibility(View.INVISIBLE);
                }

                if (quicklyPlay) {
                    this.seekBar.setProgress(progress);
                    // Progress is in seconds, and the player seeks in milliseconds.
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
     * Does nothing until a story response is stored. It resets the seek bar, installs the progress
     * listener, queues playback and rebuilds the lesson row.
     */
    void updateView() { // 根据场景信息更新界面
        if (sceneInfoResponse != null) {
            this.sceneInfoModel = sceneInfoResponse.getSceneInfoModel();

            // Duration is treated as seconds: it becomes the seek bar maximum and is compared with
            // pos / 1000 from the player.
            videoDuration = (int) sceneInfoModel.duration;
            speedTime = videoDuration / 10;
            GyLog.d(TAG,"视频总时长--------" + videoDuration + "---------------单次快进快退时长" + speedTime);
            LessonCacheManager.getInstance().setSceneInfoResponse(sceneInfoResponse);
            LessonCacheManager.getInstance().setCurScene(sceneInfoModel);

            story_title.setVisibility(View.GONE);
            story_title.setText(sceneInfoModel.title);

            videoSeekbar.setMax((int) sceneInfoModel.duration);
            videoSeekbar.setProgress(0);
            // A fresh listener replaces the earlier one on every load.
            videoSeekbar.setOnSeekBarChangeListener(new SeekBarChangeListener(videoSeekbar));
            // Releases the previous player before startPlayTask sets the new path.
            videoView.release();
            this.videoView
                    .setOnVideoProgressListener(new TVVideoView.OnVideoProgressListener() {
                        @Override
                        public void onVideoProgress(int pos) {
                            // Logs only during the first 100 ms of each second, so it logs about
                            // once per second.
                            int i = pos % 1000;
                            if (i < 100) {
                                GyLog.d(TAG, "onVideoProgress:" + pos);
                            }
                            // Shows the remaining time. Duration 300 and pos 125400 give 125 s
                            // elapsed and 175 s left, shown as "2:55".
                            if (!isControlSeekbar) {
                                videoSeekbar.setProgress(pos / 1000);
                                videoTime.setText(getTimeDuration((int) sceneInfoModel.duration - pos / 1000));
                            }

                            // Matches only when exactly 6 s remain; with duration 300 this is pos
                            // 294000 to 294999. The match shows the controls, focuses the seek
                            // bar, starts the countdown and cancels the auto-hide.
                            if (((int) sceneInfoModel.duration - pos / 1000) % 60 == 6
                                    && ((int) sceneInfoModel.duration - pos / 1000) / 60 == 0) {
                                if (!isTikTok) {
                                    if(operateLayout.getVisibility() != View.VISIBLE) {
                                        showOperateLayout(true);
                                        setFocusView(videoSeekbar);
                                    }
                                    isTikTok = true;
                                    tiktok_time = 5;
                                    tiktokTime_txt.setText(tiktok_time + "秒进入下一本书");
                                    tiktokTime_txt.setVisibility(View.VISIBLE);
                                    getHandler().postDelayed(clockTask, 1000);
                                    getHandler().removeCallbacks(autoHideTask);
                                }
                            }else if(((int) sceneInfoModel.duration - pos / 1000) % 60 > 6){
                                isTikTok = false;
                                tiktokTime_txt.setVisibility(View.INVISIBLE);
                                getHandler().removeCallbacks(clockTask);
                            }
                        }
                    });

            GyLog.d(TAG, "before playVideo() current seekto:" + videoView.getVideoView().getCurrentPosition());
            // Playback starts five seconds after the load from position 0. If the activity is
            // paused, the task is left for onResume to post.
            videoView.seekTo(0);
            getHandler().removeCallbacks(startPlayTask);
            startPlayPending = true;
            if (!paused) {
                getHandler().postDelayed(startPlayTask, 5000);
            }

            // Only responses with version 2 load captions.
            if (sceneInfoResponse.getSceneInfoModel().version == 2)
                this.requestCaptionInfo();
            constructLessons();
        }
    }

    /**
     * Converts seconds to m:ss; 175 gives "2:55" and 65 gives "1:05", with the zero pad applied
     * when seconds are below 10.
     */
    String getTimeDuration(int duration) {
        int min = duration / 60;
        int sec = duration % 60;
        if (sec >= 10)
            return min + ":" + sec;
        else
            return min + ":0" + sec;
    }

    private void updateLessons() {
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = linearLayout.getChildAt(i);
            updateLessonView(view);
        }
    }

    /**
     * Clears the old rows and level 3 first, so repeated loads do not stack rows or leave stale
     * focus targets.
     */
    private void constructLessons() {
        linearLayout.removeAllViews();
        clearLevel(3);
        for (HDLessonInfoModel item : sceneInfoResponse.hdLessonInfoModels) {
            View view = constructLesson(item);
            linearLayout.addView(view);
            addLevelView(3, view);
        }
    }

    /**
     * updateLessonView reads the lesson model back from the tag, so the tag must be set before it
     * is called.
     */
    private View constructLesson(HDLessonInfoModel item) {
        View view = LayoutInflaterUtils.inflate(this, R.layout.item_lesson);
        view.setTag(item);
        updateLessonView(view);
        return view;
    }

    private void updateLessonView(View view) {
        final HDLessonInfoModel item = (HDLessonInfoModel) view.getTag();
        ImageView cover = (ImageView) view.findViewById(R.id.lesson_cover);
        TextView name = (TextView) view.findViewById(R.id.lesson_name);
        TextView score = (TextView) view.findViewById(R.id.lesson_score);
        int cornerRadius = (int) (10 * TvViewAdaptUtils.getScaleX());
        ImageProxy.displayRoundImage(cover, item.coverPath, cornerRadius);
        // Replaces the substring "片段" with "智能跟读" in the displayed title; the stored title is
        // unchanged.
        name.setText(item.title.replace("片段", "智能跟读"));

        // A score of 0 or below shows nothing; 85 shows "85分".
        String text = item.score > 0 ? (item.score + "分") : "";
        score.setText(text);
        // Sends "ac54" with sortName, scene title and lesson title. An empty stored "bind_showid"
        // leads to the bind page, and the study screen opens only if an id exists when that page
        // hides. With an id already stored, the study screen opens directly.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> jhMap = new HashMap<String, String>();
                jhMap.put("pid", sortName);
                jhMap.put("sid", sceneInfoModel.title);
                jhMap.put("kid", item.title);
                JhAnalyseManager.onEvent("ac54", jhMap);

                String showId = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"),"");
                if (TextUtils.isEmpty(showId)){
                    pauseVideo();
                    // Clearing the flag keeps onResume from stepping choosePosition back when the
                    // user returns from the bind page.
                    isBackFromBuyVip = false;
                    TvBaseFragment fragment = new TVNewBindFragment();

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("extra0", true);
                    fragment.setArguments(bundle);

                    fragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {
                        @Override
                        public void onHide(TvBaseFragment fragment) {
                            String showId = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"),"");
                            if (!TextUtils.isEmpty(showId)){
                                LessonCacheManager.getInstance().setCurLessonDetail(item);
                                TVStudyStoryActivity.launchActivity(TVWatchStoryActivity.this, sortName,
                                        sceneInfoModel.title);
                            }
                        }
                    });

                    showInfoFragment(R.id.fragment_layout,fragment);
                    pauseVideo();
                }else {
                    LessonCacheManager.getInstance().setCurLessonDetail(item);
                    TVStudyStoryActivity.launchActivity(TVWatchStoryActivity.this, sortName,
                            sceneInfoModel.title);
                }

            }
        });
    }

    /**
     * Set by each playVideo() and cleared on send, so "ac15" goes out at most once per play start,
     * either from onPause or from completion.
     */
    private boolean needSendAct15 = false;

    void sendJhAct15() {
        if (needSendAct15) {
            needSendAct15 = false;
            if (videoView != null && videoView.getPlayerDuration() > 0) {
                String id = "sp_*_#";
                // 分类名作为分类id
                id = id.replace("*", LessonCacheManager.getInstance().getCategoryName());
                // 场景名作为场景id
                id = id.replace("#", LessonCacheManager.getInstance().getSceneName());
                // Played and total durations are sent as whole seconds.
                String pdur = (videoView.getCurPlayTime() / 1000) + "";
                String adur = (videoView.getPlayerDuration() / 1000) + "";

                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                map.put("pdur", pdur);
                map.put("adur", adur);
                JhAnalyseManager.onEvent("ac15", map);
            }
        }
    }

    boolean showAnimationing = false;
    boolean lessonListShowed = false;

    /**
     * Only seeks, with pos in milliseconds; it does not start playback.
     */
    void playVideo(int pos) {
        videoView.seekTo(pos);
    }

    /**
     * After completion it resets the position and seek bar to 0. It then starts from the seek bar
     * position, converted to milliseconds, and arms the "ac15" report.
     */
    void playVideo() {
        if (videoView != null) {

            if (watchOver) {
                watchOver = false;
                videoView.seekTo(0);
                showPauseBtn(true);
                videoSeekbar.setProgress(0);
            }
            GyLog.d("abcde", "playVideo");
            showPauseBtn(false);
            videoView.startVideo(videoSeekbar.getProgress() * 1000, -1);
            needSendAct15 = true;
        }
    }

    /**
     * Shows the pause button with the controls and moves focus to it before pausing the player.
     */
    void pauseVideo() {
        GyLog.d("abcde", "pauseVideo");
        showPauseBtn(true);
        setFocusView(pausedBtn);
        videoView.pauseVideo();
    }

    /**
     * On success, the response is stored, its captions are filled and the scene is added to the
     * history database. An advert page, a notice page or updateView follows, and each page calls
     * the next step when hidden. A failure only hides the loading view. The display image request
     * runs independently.
     */
    void requestData() {

        showLoading(true);

        GyLog.d(TAG,"requestData ---------- nowSceneId ==== " + nowSceneId);
        HDSceneNewApis.getStoryInfo(nowSceneId, new HttpCallback<HDSceneInfoResponse>() {

            @Override
            public void onSuccess(HDSceneInfoResponse baseData) {
                showLoading(false);
                if (baseData.isSuccess()) {
                    sceneInfoResponse = baseData;

                    // 为lessonpojo读取数据
                    HDSceneNewApis.fillLessonCaptionsData(
                            TVWatchStoryActivity.this.sceneInfoResponse.hdCaptionModels,
                            sceneInfoResponse);
                    HistorySceneDbManager dbManager = new HistorySceneDbManager(TVWatchStoryActivity.this);
                    dbManager.addItem(sceneInfoResponse.getSceneInfoModel());
                    dbManager.closeDB();

                    notifyTime = SharedPreferencesUtils.getInt("notify_watch",0);
                    GyLog.d("adImgURL --- " + adImgUrl);
                    GyLog.d("adHrefURL --- " + adHrefUrl);
                    // The advert shows at most once per activity instance and only when showAD is
                    // true; returning here leaves updateView to the advert page's hide listener.
                    if(adImgUrl != null && adImgUrl.length() > 0){
                        if (!isAdShowed && showAD) {
                            GyLog.d("TVWatchStoryActivity---展示广告页");
                            showADFragment();
                            isAdShowed = true;
                            return;
                        }
                    }else {
                        // With no advert image, the stored counter resets to 0, so the next launch
                        // sees 0 % 5 == 0 and sets showAD.
                        GyLog.d("地址不存在，观看视频次数置零");
                        SharedPreferencesUtils.putInt("watch_num4AD", 0);
                    }

                    // The notice page runs updateView when hidden; otherwise the view updates at
                    // once.
                    if(notifyTime < 2 ){
                        GyLog.d("TVWatchStoryActivity---没有展示广告直接展示提示页");
                       showNotifyFragment();
                    }else{
                        GyLog.d("TVWatchStoryActivity---不展示广告也不展示提示");
                        updateView();
                    }
                }
            }

            @Override
            public void onFailed(HDSceneInfoResponse failData, Throwable error) {
                showLoading(false);
            }
        });

        // 加载展示图片
        HDSceneNewApis.getTVShowImage(new HttpCallback<TVShowImageResponse>() {
            @Override
            public void onSuccess(TVShowImageResponse baseData) {
                if (baseData.isSuccess()) {
                    ImageProxy.displayImage(ivStoryImgShow, baseData.getImg());
                }
            }

            @Override
            public void onFailed(TVShowImageResponse failData,
                                 Throwable error) {
            }
        });
    }


    /**
     * Only the first advert in the list is used; an empty or failed response leaves adImgUrl null.
     */
    private void requestADInfo() {
        showLoading(true);
        AdertApis.getTvStoryAdInfo(new HttpCallback<AdvertListResponse>() {
            @Override
            public void onSuccess(AdvertListResponse baseData) {
               showLoading(false);
                if (baseData.isSuccess()){
                    GyLog.d("获取广告成功");
                    ArrayList<AdvertModel> list = baseData.list;
                    GyLog.d("size----" + (list != null ? list.size() : 0));
                    if(list != null && list.size() > 0){
                        AdvertModel advertModel = list.get(0);
                        GyLog.d("广告图片地址:"+advertModel.androidUrl);
                        GyLog.d("广告跳转链接:"+advertModel.androidHref);
                        adImgUrl = advertModel.androidUrl;
                        adHrefUrl = advertModel.androidHref;
                        adTitle = advertModel.title;
                    }
                }
            }

            @Override
            public void onFailed(AdvertListResponse failData, Throwable error) {
                showLoading(false);
                GyLog.d("获取广告失败");

            }
        });

    }

    void showNotifyFragment() { //展示提示页

        // The count is stored before the page shows. Counts 0 and 1 show it and store 1 and 2,
        // after which requestData skips it.
        SharedPreferencesUtils.putInt("notify_watch", (notifyTime + 1));
        TVNotifyWatchFragment tvNotifyWatchFragment = new TVNotifyWatchFragment();
        tvNotifyWatchFragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {
            @Override
            public void onHide(TvBaseFragment fragment) {
                updateView();
            }
        });
        showInfoFragment(tvNotifyWatchFragment, R.id.fragment_layout, true, 0, 0);
    }

    /**
     * While isAdFragmentShow is true, dispatchKeyEvent hands every key straight to the base class.
     * On hide, the flag is cleared and the notice page or updateView runs.
     */
    void showADFragment(){ //展示广告页
        TVADFragment tvadFragment = TVADFragment.newInstance(adImgUrl, adHrefUrl, adTitle);
        tvadFragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {
            @Override
            public void onHide(TvBaseFragment fragment) {
                if(notifyTime < 2){
                    GyLog.d("TVWatchStoryActivity---展示广告页之后展示提示页");
                    showNotifyFragment();
                }else{
                    updateView();
                }
                isAdFragmentShow = false;
            }
        });
        isAdFragmentShow = true;
        showInfoFragment(R.id.fragment_layout, tvadFragment);
    }

    /**
     * Gives the player the filled captions and shows them with the stored "language_ch"
     * preference.
     */
    private void requestCaptionInfo() {
        // 为lessonpojo读取数据
        HDSceneNewApis.fillLessonCaptionsData(
                this.sceneInfoResponse.hdCaptionModels, sceneInfoResponse);
        videoView.setCaptions(sceneInfoResponse.hdCaptionModels);
        boolean showCh = SharedPreferencesUtils.getBoolean(
                "language_ch", true);
        videoView.showCaption(sceneInfoResponse.getSceneInfoModel().hasEnglishSubtitle == 0,
                showCh);
    }

    /**
     * Runs 500 ms after the last key release during seeking; each release reposts it, so a burst
     * of presses seeks once. If a right press went past the end, the pause button is shown.
     */
    private Runnable judgeSeekbarUpTask = new Runnable() {
        @Override
        public void run() {
            isControlSeekbar = false;
            playVideo(videoSeekbar.getProgress() * 1000);
            if (watchOver) {
                watchOver = false;
                showPauseBtn(true);
            }
        }
    };

    boolean isAdShowed = false; //标识是否展示过广告页面
    boolean isAdFragmentShow = false; //广告页面是否展示
    private boolean keyDealed = false;

    /**
     * Keys are swallowed while a slide animation runs and pass straight through while the advert
     * page shows. On key down, the auto-hide is cancelled and Back first tries to close an info
     * fragment. The branches below are tried in order, and only the first whose condition holds
     * runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        int keyCode = event.getKeyCode();

        if(showAnimationing){
            return handled;
        }

        if(isAdFragmentShow){
            return super.dispatchKeyEvent(event);
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            getHandler().removeCallbacks(autoHideTask);
            keyDealed = false;
            if (KeyEventUtils.isBack(keyCode)
                    && hideInfoFragment()) {
                keyDealed = true;
                return handled;
            }

            if (!showAnimationing) { // 动画进行中时不做处理
                if (KeyEventUtils.isOk(keyCode) && videoView.isPlaying() && !lessonListShowed) {
                    pauseVideo();
                    showOperateLayout(true);
                    keyDealed = true;
                } else if (!lessonListShowed && (KeyEventUtils.isLeft(keyCode) || KeyEventUtils.isRight(keyCode))) {
                    if(operateLayout.getVisibility() != View.VISIBLE){
                        showOperateLayout(true);
                        setFocusView(videoSeekbar);
                        keyDealed = true;
                    }
                } else if (!lessonListShowed && KeyEventUtils.isDown(keyCode)) {
                    showOperateLayout(true);
                    setFocusView(linearLayout.getChildAt(0));
                    keyDealed = true;
                } else if (operateLayout.getVisibility() != View.VISIBLE && KeyEventUtils.isUp(keyCode)) {
                    showOperateLayout(true);
                    setFocusView(captionBtn);
                    keyDealed = true;
                } else if (KeyEventUtils.isBack(keyCode)) {
                    if (lessonListShowed) {
                        showOperateLayout(false);
                        setFocusView(pausedBtn);
                        keyDealed = true;
                    }
                } else if (operateLayout.getVisibility() == View.VISIBLE && this.getFocusView() == videoSeekbar
                        && (KeyEventUtils.isLeft(keyCode) || KeyEventUtils.isRight(keyCode))) {
                    isControlSeekbar = true;
                    int progress = videoSeekbar.getProgress();
                    GyLog.d("progress","before progress ============= " + progress);
                    if (KeyEventUtils.isLeft(keyCode)) {
                        // With 30 s steps, left from 20 clamps to 0. Right from 290 with a max of
                        // 300 gives 320, which becomes 299 with watchOver set; landing on exactly
                        // 300 keeps 300 and does not set watchOver.
                        progress -= speedTime;
                        if (progress < 0) {
                            progress = 0;
                        }
                    } else if (KeyEventUtils.isRight(keyCode)) {
                        progress += speedTime;
                        if (progress > videoSeekbar.getMax()) {
                            progress = videoSeekbar.getMax() - 1;
                            watchOver = true;
                        }
                    }
                    GyLog.d("progress","after progress ============= " + progress);
                    videoSeekbar.setProgress(progress);
                    keyDealed = true;
                }
            }

        }

        // Each key release during seeking restarts the 500 ms timer that applies the seek.
        if (operateLayout.getVisibility() == View.VISIBLE
                && event.getAction() == KeyEvent.ACTION_UP && isControlSeekbar) {
            getHandler().removeCallbacks(judgeSeekbarUpTask);
            getHandler().postDelayed(judgeSeekbarUpTask, 500);
        }

        // Any arrow event while the controls show and the pause button is hidden queues a 10 s
        // auto-hide. The next key down cancels it, and the countdown suppresses it.
        if ((KeyEventUtils.isUp(keyCode) || KeyEventUtils.isLeft(keyCode)
                || KeyEventUtils.isRight(keyCode) || KeyEventUtils.isDown(keyCode))
                    && pausedBtn.getVisibility() != View.VISIBLE && operateLayout.getVisibility() == View.VISIBLE) {  // 延迟10S隐藏底部操作按钮
            GyLog.d("adsf","autoHideTask ------------>>>>>>>>>>> " + (!isTikTok) +",,,,,,,,,"+( (tiktokTime_txt.getVisibility() != View.VISIBLE)));
            if(!isTikTok && tiktokTime_txt.getVisibility() != View.VISIBLE){
                getHandler().postDelayed(autoHideTask,10000);
            }
        }
        // Keys that no branch handled go to the base class for normal focus movement.
        if (!keyDealed) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }



    /**
     * Hides the controls only if they are still marked shown, and returns focus to the pause
     * button.
     */
    Runnable autoHideTask = new Runnable() {

        @Override
        public void run() {
            if (lessonListShowed
                    ) {
                showOperateLayout(false);
                setFocusView(pausedBtn);
            }
        }
    };

    /**
     * After the base class moves focus, the lesson strip is scrolled by the view's x position.
     * This happens when the view starts left of the screen or its right edge passes
     * AppEnvironment.SCREEN_HEIGHT. A view at x = -120 scrolls the strip by -120.
     */
    @Override
    public void setFocusView(View focusView) {
        super.setFocusView(focusView);
        if (focusView != null) {
            int[] pos = new int[2];
            focusView.getLocationOnScreen(pos);
            if (pos[0] < 0
                    || pos[0] + focusView.getMeasuredWidth() > AppEnvironment.SCREEN_HEIGHT) {
                horizontalScrollView.scrollBy(pos[0], 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 保存系列课数据库
        SeriesSceneDbManager dbManager = new SeriesSceneDbManager(this);
        HDSeriesSceneInfoModel endSeriesSceneInfo = new HDSeriesSceneInfoModel();
        // Only series content, meaning a non-zero series_sortid, is saved. Progress is the seek
        // bar value in seconds, and a finished video is stored as 0 so the next play starts from
        // the beginning.
        if (seriesSceneInfoModel != null && seriesSceneInfoModel.series_sortid != 0) { // 判断是否为系列课
            endSeriesSceneInfo.series_sortid = seriesSceneInfoModel.series_sortid;
            endSeriesSceneInfo.series_sceneid = nowSceneId;
            endSeriesSceneInfo.series_progress = (videoSeekbar.getProgress() == videoSeekbar.getMax())  ? 0 : videoSeekbar.getProgress(); // 如果读完一本书，则进度更新为0
            dbManager.addItem(endSeriesSceneInfo); // 更新本地数据库
        }

        // Matches the registration in onCreate so that no further events reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
