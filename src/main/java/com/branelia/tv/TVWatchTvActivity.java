/*
 * Shows a scene's four-stage progress track (watch, listen, speak, quiz) and keeps one pass state
 * per stage. launchActivity can fetch the scene info before starting the activity and pass it
 * along in the intent. onCreate reads the intent extras, then either uses that response or fetches
 * it itself through requestData. setData turns each server status into a pass state.
 * updateArrowState then walks the stages in order, recoloring arrows and icons and unlocking the
 * stage after each passed one. A separate loading overlay fades out once a self-started request
 * finishes.
 */
package com.branelia.tv;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.AppConst;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.bean.ListenRadioBean;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 电视版 看动画 页面
 */

public class TVWatchTvActivity extends TvBaseFragmentActivity implements View.OnClickListener{

    /**
     * Log tag used by the four pass setters.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * LOCKED is 0, which is also the default of an int field, so every stage starts locked until
     * setData runs.
     */
    private final static int PASS_STATE_LOCKED = 0;
    private final static int PASS_STATE_UNLOCKED = 1;
    private final static int PASS_STATE_PASSED = 2;


    private int mWatchState;
    private int mListenState;
    private int mSpeakState;
    private int mQuizState;

    @BindView(R.id.fragmentlayout)
    FrameLayout mFragmentlayout;
    @BindView(R.id.watchtv_watch)
    ImageView mWatchtvWatch;
    @BindView(R.id.watchtv_watch_select)
    ImageView mWatchtvWatchSelect;
    @BindView(R.id.watch_pass)
    ImageView mWatchPass;
    @BindView(R.id.watchtv_arrow01)
    ImageView mWatchtvArrow01;
    @BindView(R.id.watchtv_listen)
    ImageView mWatchtvListen;
    @BindView(R.id.watchtv_listen_select)
    ImageView mWatchtvListenSelect;
    @BindView(R.id.listen_pass)
    ImageView mListenPass;
    @BindView(R.id.watchtv_arrow02)
    ImageView mWatchtvArrow02;
    @BindView(R.id.watchtv_speak)
    ImageView mWatchtvSpeak;
    @BindView(R.id.watchtv_speak_select)
    ImageView mWatchtvSpeakSelect;
    @BindView(R.id.speak_pass)
    ImageView mSpeakPass;
    @BindView(R.id.watchtv_arrow03)
    ImageView mWatchtvArrow03;
    @BindView(R.id.watchtv_play)
    ImageView mWatchtvPlay;
    @BindView(R.id.watchtv_play_select)
    ImageView mWatchtvPlaySelect;
    @BindView(R.id.quiz_pass)
    ImageView mQuizPass;
    @BindView(R.id.watchtv_wspmenu)
    LinearLayout mWatchtvWspmenu;

    @BindView(R.id.listen_radio_img)
    ImageView mListenRadioImg;

    private ListenRadioBean mListenRadioBean;
    private HDSceneInfoModel mHDSceneInfoModel;



    @BindView(R.id.watch_loading_gifview)
    ImageView mWatchLoadingGifview;
    @BindView(R.id.loading_progress)
    TextView mLoadingProgress;
    @BindView(R.id.watch_loading_img)
    ImageView mWatchLoadingImg;
    @BindView(R.id.loading_frog)
    RelativeLayout mLoadingFrog;

    /**
     * The fade-out animation that is currently running, kept so a later show or hide can cancel it
     * first.
     */
    private Animator loadingFrogHide = null;


    /**
     * Read from the "extra0" key in onCreate; it defaults to 0 when the extra is absent.
     */
    private long sceneId;
    private int sceneVersion;
    private String sceneName;

    /**
     * Comes either from the "extra3" extra or from a successful requestData response.
     */
    private HDSceneInfoResponse mHDSceneInfoResponse;

    /**
     * The context is cast to BaseFragmentActivity, so it must be one. Its loading indicator stays
     * up until the request returns. The activity only starts when the response reports success; a
     * failed request just hides the indicator. The extra keys must match the ones onCreate reads.
     */
    public static void launchActivity(Context context, String sName, long sId, int sVersion, boolean isBackImg){

        final Intent intent = new Intent(context, TVWatchTvActivity.class);
        intent.putExtra("extra0", sId);
        intent.putExtra("extra1", sVersion);
        intent.putExtra("extra4", sName);
        ((BaseFragmentActivity)context).showLoading(true);
        RetrofitClient.getStoryApis().getStoryInfo(sId).enqueue(new QmCallback<HDSceneInfoResponse>() {
            @Override
            public void onSuccess(HDSceneInfoResponse baseData) {
                ((BaseFragmentActivity)context).showLoading(false);
                if(baseData.isSuccess()){
                    baseData.getSceneInfoModel();
                    // onCreate reads this back with getSerializableExtra, so the response travels
                    // as a Serializable extra.
                    intent.putExtra("extra3", baseData);
                    AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.NONE);
                }
            }

            @Override
            public void onFailed(HDSceneInfoResponse failData, Throwable error) {
                ((BaseFragmentActivity)context).showLoading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tv_watchtv);
        // Binding has to follow setContentView, because the bound views are looked up in the
        // window's content.
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            sceneId = getIntent().getLongExtra("extra0", 0);
            // A missing version extra defaults to 1.
            sceneVersion = getIntent().getIntExtra("extra1", 1);
            sceneName = getIntent().getStringExtra("extra4");
            mHDSceneInfoResponse = (HDSceneInfoResponse)getIntent().getSerializableExtra("extra3");
        }
        initView();
        showLoading(false);
        // A preloaded response skips the network round trip entirely.
        if(mHDSceneInfoResponse == null){
            requestData();
        }else{
            setData(mHDSceneInfoResponse);
        }


        GyAnalyseProxy.onEvent(this, "StoryInfo", sceneName);
        GyAnalyseProxy.onEvent(this, "WatchStory");


    }


    /**
     * Showing the overlay makes it fully opaque and visible at once and starts the GIF. Hiding it
     * fades alpha from 1 to 0 over 2000 ms and then sets it GONE. Tag is used only in the log
     * line.
     */
    public void showLoadingFrog(boolean show, String Tag){

        GyLog.d("WatchTvActivity", Tag + " --- showLoadingFrog -------- " + show);

        final View view = findViewById(R.id.loading_frog);
        if(show){
            // Cancelling a running Animator also calls onAnimationEnd, which sets the overlay
            // GONE. Because of that, alpha and visibility are set after the cancel, so a show that
            // arrives mid-fade still ends up visible.
            if(loadingFrogHide != null)loadingFrogHide.cancel();
            view.setAlpha(1);
            view.setVisibility(View.VISIBLE);
            GlideUtils.displayGifImage(this, mWatchLoadingGifview, R.drawable.watchtv_loading);
        }else{
            if(loadingFrogHide != null)loadingFrogHide.cancel();
            // The fade always starts at alpha 1, so an overlay that is partly faded jumps back to
            // opaque before it fades again.
            loadingFrogHide = ObjectAnimator.ofFloat(view, "alpha", new float[]{1, 0});
            loadingFrogHide.setDuration(2000);
            loadingFrogHide.addListener(new Animator.AnimatorListener() { //用监听来处理在动画结束时，要做事情
                @Override
                public void onAnimationStart(Animator animation) { //动画开始时执行 ，这里我们不需要执行什么，所有方法体留空
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            loadingFrogHide.start();
        }

    }

    /**
     * Only in debug builds: shows the raw value with a percent sign, so 45 becomes "45%".
     */
    public void updateLoadingProgress(int p){
        if(AppConst.DEBUG){
            TextView textView = (TextView)findViewById(R.id.loading_frog).findViewById(R.id.loading_progress);
            textView.setVisibility(View.VISIBLE);
            textView.setText( p +"%");
        }
    }
    private void initView(){
        mWatchtvWatch.setOnClickListener(this);
        mWatchtvSpeak.setOnClickListener(this);
        mWatchtvPlay.setOnClickListener(this);
        mListenRadioImg.setOnClickListener(this);
    }


    /**
     * Decides whether a successful response hides the overlay; requestData sets it back to true
     * before every request.
     */
    boolean needHideLoading = true;

    private void requestData(){

        needHideLoading = true;

        RetrofitClient.getStoryApis().getStoryInfo(sceneId).enqueue(new QmCallback<HDSceneInfoResponse>() {
            @Override
            public void onSuccess(HDSceneInfoResponse baseData) {
                // A null response or one that does not report success counts the same as a
                // failure: the overlay is hidden and the state is left unchanged.
                if (baseData!=null && baseData.isSuccess()) {
                    setData(baseData);
                    mHDSceneInfoResponse = baseData;

                    if(needHideLoading) {
                        showLoadingFrog(false, "WatchTvActivity");
                    }
                } else {
                    showLoadingFrog(false, "WatchTvActivity");
                }
            }
            @Override
            public void onFailed(HDSceneInfoResponse failData, Throwable error) {
                showLoadingFrog(false, "WatchTvActivity");
            }
        });
    }

    /**
     * Any status above 0 counts as passed. For example, watchStatus 1 and listenStatus 0 give
     * watch PASSED and listen LOCKED, and updateArrowState then raises listen to UNLOCKED.
     * updateArrowState must run after all four setters because it reads every state.
     */
    private void setData(HDSceneInfoResponse data){
        mHDSceneInfoModel = data.getSceneInfoModel();
        if(AppConst.SKIP_EXTRACTIVEREAD){
            setWatchPass(true);
            setListenPass(true);
            setSpeakPass(true);
            setQuizPass(true);
        }else{
            setWatchPass(mHDSceneInfoModel.watchStatus > 0);
            setListenPass(mHDSceneInfoModel.listenStatus > 0);
            setSpeakPass(mHDSceneInfoModel.speakStatus > 0);
            setQuizPass(mHDSceneInfoModel.playStatus > 0);
        }


        updateArrowState();
    }
    private boolean isWatchPass(){
        return mWatchState == PASS_STATE_PASSED;
    }
    /**
     * Unlike the other three stages, watch falls back to UNLOCKED rather than LOCKED, so the first
     * stage is always open.
     */
    private void setWatchPass(boolean pass){
        GyLog.e(TAG, "---------setWatchPass------" + pass);
        mWatchState = pass ? PASS_STATE_PASSED : PASS_STATE_UNLOCKED;
        mWatchPass.setVisibility(pass ? View.VISIBLE : View.GONE);
    }

    public boolean isListenPass(){
        return mListenState == PASS_STATE_PASSED;
    }
    /**
     * A stage that is not passed is set to LOCKED here; only updateArrowState can raise it to
     * UNLOCKED, based on the stage before it.
     */
    public void setListenPass(boolean pass){
        GyLog.e(TAG, "---------setListenPass------" + pass);
        mListenState = pass ? PASS_STATE_PASSED : PASS_STATE_LOCKED;
        mListenPass.setVisibility(pass ? View.VISIBLE : View.GONE);
    }
    public boolean isSpeakPass(){
        return mSpeakState == PASS_STATE_PASSED;
    }
    public void setSpeakPass(boolean pass){
        GyLog.e(TAG, "---------setSpeakPass------" + pass);
        mSpeakState = pass ? PASS_STATE_PASSED : PASS_STATE_LOCKED;
        mSpeakPass.setVisibility(pass ? View.VISIBLE : View.GONE);
    }

    public boolean isQuizPass(){
        return mQuizState == PASS_STATE_PASSED;
    }
    public void setQuizPass(boolean pass){
        GyLog.e(TAG, "---------setQuizPass------" + pass);
        mQuizState = pass ? PASS_STATE_PASSED : PASS_STATE_LOCKED;
        mQuizPass.setVisibility(pass ? View.VISIBLE : View.GONE);
    }
    /**
     * Each step looks at one stage. If it passed, the following arrow and icon switch to the "yes"
     * images and the next stage becomes UNLOCKED unless it has already passed. If not, they switch
     * to "no" images and the next stage's pass badge is hidden. Hiding a badge does not change the
     * stored state, which later steps read. Example: watch passed, listen not: arrow01 turns yes
     * and listen becomes UNLOCKED, while arrow02 and arrow03 stay no.
     */
    public void updateArrowState(){
        if(isWatchPass()){
            mWatchtvArrow01.setImageResource(R.drawable.top_arrow_yes);
            mWatchtvListen.setImageResource(R.drawable.top_pass_listen_yes);
            if(!isListenPass()){
                mListenState = PASS_STATE_UNLOCKED;
            }
        }else{
            mWatchtvArrow01.setImageResource(R.drawable.top_arrow_no);
            mWatchtvListen.setImageResource(R.drawable.top_pass_listen_no);
            mListenPass.setVisibility(View.GONE);
        }

        if(isListenPass()){
            mWatchtvArrow02.setImageResource(R.drawable.top_arrow_yes);
            mWatchtvSpeak.setImageResource(R.drawable.top_pass_speak_yes);
            if(!isSpeakPass()){
                mSpeakState = PASS_STATE_UNLOCKED;
            }
        }else{
            mWatchtvArrow02.setImageResource(R.drawable.top_arrow_no);
            mWatchtvSpeak.setImageResource(R.drawable.top_pass_speak_no);
            mSpeakPass.setVisibility(View.GONE);
        }

        if(isSpeakPass()){
            mWatchtvArrow03.setImageResource(R.drawable.top_arrow_yes);
            mWatchtvPlay.setImageResource(R.drawable.top_pass_quiz_yes);
            if(!isQuizPass()){
                mQuizState = PASS_STATE_UNLOCKED;
            }
        }else{
            mWatchtvArrow03.setImageResource(R.drawable.top_arrow_no);
            mWatchtvPlay.setImageResource(R.drawable.top_pass_quiz_no);
            mQuizPass.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }
}
