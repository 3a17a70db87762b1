/*
 * Shows a lesson's word cards as a stack of four, reads the front card's word aloud, then opens a
 * recognition overlay and asks the server to have a phone record that word. GetDataTask loads the
 * word list in the background, and onPostExecute builds the stack through constructCurShowCards,
 * setCards and constructCardLayout; setCards then schedules the title reading, and openConnection
 * runs 2000 ms later. Results arrive as EventBus PushEvents on the main thread, and
 * onRecognizeResult stores a star level per word in SharedPreferences. It then either swaps to the
 * next card or, once every card has a stored level, calls addStar, whose dialog finishes the
 * activity. Delayed work is posted on the base class handler as the shared runnables
 * speakTitleTask, speakExampleTask and openConnectionTask, which must be removed before they are
 * replaced or when the activity is destroyed.
 */
package com.branelia.ui.study;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.event.ActivityFinishEvent;
import com.branelia.event.PushEvent;
import com.branelia.fragment.TVWaitRecognizeFragment;
import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.manager.SoundEffectManager;
import com.branelia.manager.WordMp3CacheManager;
import com.branelia.network.api.HDUserInfoApis;
import com.branelia.network.model.HDQuestionModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.AddStarResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.response.BaseListRsp;
import com.branelia.network2.response.BaseRsp;
import com.branelia.notify.NotifyManager;
import com.branelia.notify.NotifySpeakPartLessonChange;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.DialogUtils;
import com.branelia.utility.KeyEventUtils;
import com.branelia.utility.PropertyAnimationUtils;
import com.branelia.widget.DialogGameFinish1;
import com.branelia.widget.SpeakRecordNoticeWindow;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 读词卡
 */
public class PlayReadActivity extends TtsBaseActivity implements View.OnTouchListener{

    /**
     * Filled by ButterKnife.bind in onCreate: cardlayout holds the four card views, curtotal shows
     * the position label, fragmentlayout hosts the recognition overlay, and coverview is made
     * visible while a card animation runs.
     */
    @BindView(R.id.cardlayout) RelativeLayout cardlayout;
    @BindView(R.id.curtotal) TextView curtotal;
    @BindView(R.id.fragmentlayout) FrameLayout fragmentlayout;
    @BindView(R.id.coverview) View coverview;

    /**
     * Each instance has its own list. GetDataTask clears and refills it on a
     * background thread, and onCancelled empties it again.
     */
    private ArrayList<HDQuestionModel> questions = new ArrayList<>();

    /**
     * The front card. After setCards it is always showModels.get(0), and it is the word that is
     * read, recognized and scored.
     */
    private HDQuestionModel curCardModel;
    /**
     * Position of curCardModel in questions. swapCard increments it, but setCards overwrites it
     * with indexOf, so it only drives the start of the first stack.
     */
    private int curIndex = 0;       //第几张卡

    private GetDataTask getDataTask;
    /**
     * The last posted reading runnables, kept so removeCallbacks can cancel them; speakCardTitle
     * and speakCardExample replace them each time they schedule.
     */
    private ReadCardTask speakTitleTask;
    private ReadCardTask speakExampleTask;
    /**
     * Copied from the current scene in onCreate; used by GetDataTask and as part of every per-word
     * preference key.
     */
    private long sceneId;
    private HDSceneInfoModel sceneInfoModel;
    /**
     * Set from questions.size() in onPostExecute and used only as the denominator of the "n/total"
     * label.
     */
    private int totalCount; //该节课总共有几张卡

    /**
     * Card views in the order setCards adds them, so index 0 is the back card and index 3 the
     * front card (added last, drawn on top).
     */
    private ArrayList<View> imgs = new ArrayList<View>();
    /**
     * Four models, where index 0 is the front card and index 3 the back card.
     */
    private ArrayList<HDQuestionModel> showModels = new ArrayList<HDQuestionModel>();
    /**
     * After the first build, each rebuild keeps the old front card and puts it at the back.
     */
    private boolean firstShow = true;   //是否第一次显示四张卡片，如果是第一次显示，后面的每单卡片的显示以此为参考。

    /**
     * The star layout followed by the five star images of the front card, refilled whenever
     * constructCardLayout builds index 0.
     */
    private ArrayList<View> starlists = new ArrayList<View>();

    /**
     * Read from the "extra1" intent extra; it also makes onDestroy post ActivityFinishEvent and
     * addStar play a guide sound.
     */
    private boolean isNoviceGuide = false;//是否为新手引导的流程
    private boolean isGuideShowed = false;//新手引导提示窗是否已显示

    /**
     * Read only in the overlay hide listener; while it is false, each hide logs a
     * ConnectPhoneFailed analytics event.
     */
    private boolean receiveResponse = false;

    private HDSceneInfoModel hdSceneInfoModel = LessonCacheManager.getInstance().getCurScene();

    /**
     * A single shared instance, so speakCardTitle and onDestroy can cancel a pending connection
     * with removeCallbacks before it runs.
     */
    private Runnable openConnectionTask = new Runnable() {
        @Override
        public void run() {
            openConnection();
        }
    };

    /**
     * The order matters: views are bound before initView uses cardlayout, sceneId is set before
     * requestData starts the task that reads it, and mGesture exists before cards attach touch
     * listeners. The current scene from LessonCacheManager must be non-null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_activity_playread);
        ButterKnife.bind(this);

        sceneInfoModel = LessonCacheManager.getInstance().getCurScene();
        sceneId = sceneInfoModel.sceneId;
        mGesture = new GestureDetector(this, new GestureListener());
        isNoviceGuide = getIntent().getBooleanExtra("extra1", false);

        initView();
        requestData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Pending title and example readings and the pending connection attempt are dropped so
        // no speak() or connection call runs after the activity is gone.
        EventBus.getDefault().unregister(this);
        stopSpeakCard();
        getHandler().removeCallbacks(openConnectionTask);
        // Only the guide flow announces its end to other subscribers.
        if(isNoviceGuide){
            EventBus.getDefault().post(new ActivityFinishEvent());
        }
        super.onDestroy();
    }

    /**
     * Handles three push types. Type 101 carries word, level and score for recognition. Type 13
     * wraps a nested JSON string under "data", and a missing or unparsable string leaves callData
     * null so the event is ignored. Type 15 clears isConnecting and rereads the front title after
     * 2000 ms, which also reschedules openConnection for 4000 ms.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushEvent pushData) {
        if(pushData.type == 101
                && pushData.dataJson != null){
            String word = pushData.dataJson.optString("word");
            int level = pushData.dataJson.optInt("level");
            // A missing field gives optInt 0 and optDouble NaN, so an incomplete push still
            // reaches onRecognizeResult.
            float score = (float) pushData.dataJson.optDouble("score");
            onRecognizeResult(word, level, score);
        }
        else if(pushData.type == 13
                && pushData.dataJson != null) {
            int callType = pushData.dataJson.optInt("type");
            // The "" default makes the JSONObject constructor throw, which the empty catch turns
            // into a null callData.
            String jsonStr = pushData.dataJson.optString("data","");
            JSONObject callData = null;
            try{
                callData = new JSONObject(jsonStr);
            }catch (Exception e){
            }
            if(callData != null){
                if (callType == 1010) {         //切换到下一张卡片
                    swapCard();
                }else if(callType == 1099){     //手机读单词完成
                    if(waitRecognizeFragment != null) waitRecognizeFragment.finishSelf();
                }
            }
        }
        else if(pushData.type == 15) {    //通话状态改变
            // Clearing the flag lets the next openConnection send callPhoneConnect again.
            isConnecting = false;
            if(curCardModel != null){
                speakCardTitle(curCardModel, 2000);
            }
        }
    }

    /**
     * The completion listener is registered with the base class. In the guide flow, the first
     * completion shows the record notice window 1000 ms later, unless the activity has finished by
     * then.
     */
    private void initView() {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(isNoviceGuide && !isGuideShowed){
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isActivityFinished()){
                                SpeakRecordNoticeWindow.showWindow(PlayReadActivity.this,0,null);
                                isGuideShowed=true;
                            }
                        }
                    },1000);
                }
            }
        });

        // Moves the card area down to centre it when the free space is more than twice the current
        // top margin. For example, SCREEN_WIDTH 1080 and height 645 with margin 100 gives 435 >
        // 200, so the margin becomes 435/2 = 217 after integer division.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardlayout.getLayoutParams();
        if(params != null){
            if(AppEnvironment.SCREEN_WIDTH - params.height > params.topMargin * 2) { //卡片居中显示
                params.topMargin = (AppEnvironment.SCREEN_WIDTH - params.height)/2;
                cardlayout.setLayoutParams(params);
            }
        }
    }

    /**
     * The previous task is handed to cancelTask before a new one starts, so only one load fills
     * questions at a time.
     */
    private void requestData(){
        cancelTask(getDataTask);
        getDataTask = new GetDataTask();
        getDataTask.execute();
    }

    /**
     * Fills showModels and then rebuilds the views. Example with questions q0 to q4: the first
     * build from curIndex 0 gives [q0,q1,q2,q3]; the next build, with q0 in front, gives
     * [q1,q2,q3,q0]. questions must be non-empty, which onPostExecute checks before calling.
     */
    private void constructCurShowCards(){
        HDQuestionModel model = null;
        //构造显示列表
        if(firstShow){
            showModels.clear();
            firstShow = false;
            int listIndex = curIndex;
            for(int i=0;i<4;i++){
                // Wrapping to 0 lets fewer than four questions fill four slots by repeating, e.g.
                // three questions starting at index 2 give q2,q0,q1,q2.
                if(listIndex > questions.size()-1) listIndex = 0;
                model = questions.get(listIndex);
                showModels.add(model);
                listIndex++;
            }
        }else{
            // The old front card is saved so it can re-enter as the back card, matching the
            // animation in swapCard.
            HDQuestionModel firstModel = showModels.get(0);
            showModels.clear();
            // Starts right after the current front card. With repeated models, indexOf finds the
            // first copy.
            int listIndex = questions.indexOf(curCardModel)+1;
            for(int i=0;i<3;i++){
                if(listIndex > questions.size()-1) listIndex = 0;
                model = questions.get(listIndex);
                showModels.add(model);
                listIndex++;
            }
            showModels.add(firstModel);
        }

        setCards();
    }

    /**
     * Stops current and pending readings first so the old card is not read after the swap. The
     * front view (imgs index 3) animates out and the other three move down. 380 ms later the stack
     * is rebuilt and the new back view (imgs index 0, the previous front card) animates in, and
     * callPhoneConnect is sent for the new front card when that animation ends. imgs must already
     * hold four views, so this needs a completed setCards.
     */
    private void swapCard(){
        stopSpeak();
        stopSpeakCard();
        curIndex++;

        PropertyAnimationUtils.cardOutAnim(this, imgs.get(3), new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                //开始动画的时候 给遮罩设置成可见
                coverview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //动画重复运行
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverview.setVisibility(View.GONE);
            }
        });
        PropertyAnimationUtils.cardDownAnim(this, imgs.get(0), null);
        PropertyAnimationUtils.cardDownAnim(this, imgs.get(1), null);
        PropertyAnimationUtils.cardDownAnim(this, imgs.get(2), null);

        // Runs on the handler after a fixed delay, independent of the out animation's listener.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The old views are discarded here, and setCards clears imgs before adding the new
                // ones.
                cardlayout.removeAllViews();
                constructCurShowCards();

                PropertyAnimationUtils.cardInAnim(PlayReadActivity.this, imgs.get(0), new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        //开始动画的时候 给遮罩设置成可见
                        coverview.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //动画重复运行
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        coverview.setVisibility(View.GONE);
                        callPhoneConnect();
                    }
                });


            }
        }, 380);

    }

    /**
     * Inflates one card, binds its picture and word, and makes its word area send touches to
     * onTouch with the tag "word" (readType 0). The index sets a staircase offset: 3 gets left 30,
     * 2 gets left 20 and top 10, 1 gets left 10 and top 20, and 0 gets top 30. model.picture must
     * be non-null.
     */
    private void constructCardLayout(int index, HDQuestionModel model){
        View view = LayoutInflaterUtils.inflate(PlayReadActivity.this, R.layout.play_card_item);
        ImageView img = (ImageView) view.findViewById(R.id.cardimg);
        LinearLayout starlayout = (LinearLayout) view.findViewById(R.id.stars_layout);
        ImageView star1 = (ImageView) view.findViewById(R.id.caption_star1);
        ImageView star2 = (ImageView) view.findViewById(R.id.caption_star2);
        ImageView star3 = (ImageView) view.findViewById(R.id.caption_star3);
        ImageView star4 = (ImageView) view.findViewById(R.id.caption_star4);
        ImageView star5 = (ImageView) view.findViewById(R.id.caption_star5);

        TextView mWord = (TextView) view.findViewById(R.id.word);
        LinearLayout mWordLayout = (LinearLayout) view.findViewById(R.id.readwordlayout);
        mWordLayout.setOnTouchListener(this);
        mWordLayout.setTag("word");

        // Falls back to the test_card_1 drawable when the picture cannot be shown.
        ImageProxy.displayAvatar(img, model.picture.filePath, R.drawable.test_card_1);
        mWord.setText(model.english);

        SpannableString spannableString = new SpannableString(model.example);
        int startUnderlineIndex = model.example.indexOf(model.english);
        if(startUnderlineIndex >= 0){
            spannableString.setSpan(new UnderlineSpan(), startUnderlineIndex, model.english.length() + startUnderlineIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.px_464),
                (int) getResources().getDimension(R.dimen.px_645)
        );
        if(index == 3){
            params.leftMargin = (int) getResources().getDimension(R.dimen.px_30);
        }else if(index == 2){
            params.leftMargin = (int) getResources().getDimension(R.dimen.px_20);
            params.topMargin = (int) getResources().getDimension(R.dimen.px_10);
        }else if(index == 1){
            params.leftMargin = (int) getResources().getDimension(R.dimen.px_10);
            params.topMargin = (int) getResources().getDimension(R.dimen.px_20);
        }else if(index == 0){
            params.topMargin = (int) getResources().getDimension(R.dimen.px_30);
        }
        view.setLayoutParams(params);
        cardlayout.addView(view);
        imgs.add(view);

        // Only the front card's stars are tracked, since results are shown for that card alone.
        if(index == 0) {   //记录最上层卡片的星星布局和五个星星
            starlists.clear();
            starlists.add(starlayout);
            starlists.add(star1);
            starlists.add(star2);
            starlists.add(star3);
            starlists.add(star4);
            starlists.add(star5);
        }
    }

    /**
     * Views are built from index 3 down to 0, so the front card is added last and drawn on top.
     * The stored level is read under the key english + sceneId + userId (e.g. "apple" + 12 + 34
     * gives "apple1234"), the label is updated, and the title reading is scheduled 500 ms later.
     */
    private void setCards(){
        imgs.clear();

        curCardModel = showModels.get(0);
        for (int i=3;i>=0;i--) {
            constructCardLayout(i, showModels.get(i));
        }

        //设置结果提示
        int resultLevel = SharedPreferencesUtils.getInt(curCardModel.english + sceneId + AppParams.getInstance().getUserId(), -1);
        constructStarLayout(resultLevel);

        //当前第几张卡信息更新
        curIndex = questions.indexOf(curCardModel);
        // For example, curIndex 2 with 5 cards shows "3/5".
        curtotal.setText((curIndex + 1) + "/" + totalCount);


        speakCardTitle(curCardModel, 500);
    }

    /**
     * A level of -1 means no stored result, so the stars are left as the layout set them.
     * Otherwise the layout is shown and the first resultLevel stars are filled: level 3 fills
     * stars 1 to 3, level 0 fills none, and anything above 5 fills all five.
     */
    private void constructStarLayout(int resultLevel) {
        if (resultLevel != -1) {
            starlists.get(0).setVisibility(View.VISIBLE);
            ((ImageView) starlists.get(1)).setImageResource(resultLevel > 0 ? R.drawable.lesson_speak_star : R.drawable.transparent);
            ((ImageView) starlists.get(2)).setImageResource(resultLevel > 1 ? R.drawable.lesson_speak_star : R.drawable.transparent);
            ((ImageView) starlists.get(3)).setImageResource(resultLevel > 2 ? R.drawable.lesson_speak_star : R.drawable.transparent);
            ((ImageView) starlists.get(4)).setImageResource(resultLevel > 3 ? R.drawable.lesson_speak_star : R.drawable.transparent);
            ((ImageView) starlists.get(5)).setImageResource(resultLevel > 4 ? R.drawable.lesson_speak_star : R.drawable.transparent);
        }
    }

    /**
     * Cancels the pending title and connection, then posts the reading at delay and openConnection
     * at delay + 2000. For example, setCards (500) gives 500 ms and 2500 ms, and the OK key (100)
     * gives 100 ms and 2100 ms.
     */
    private void speakCardTitle(HDQuestionModel curModel, long delay){
        getHandler().removeCallbacks(speakTitleTask);
        getHandler().removeCallbacks(openConnectionTask);
        // A card rebuilt after BACK (a late swap or data load) posts nothing more.
        if (isFinishing()) {
            return;
        }
        speakTitleTask = new ReadCardTask(curModel.english);
        getHandler().postDelayed(speakTitleTask, delay);
        getHandler().postDelayed(openConnectionTask, 2000+delay);
    }

    /**
     * Replaces only the example reading; unlike the title, it does not schedule a connection.
     */
    private void speakCardExample(HDQuestionModel curModel, long delay) {
        if (speakExampleTask != null) {
            getHandler().removeCallbacks(speakExampleTask);
        }
        speakExampleTask = new ReadCardTask(curModel.example);
        getHandler().postDelayed(speakExampleTask, delay);
    }
    /**
     * Clears both reading runnables but leaves openConnectionTask pending; that one is removed
     * only by speakCardTitle and onDestroy.
     */
    private void stopSpeakCard(){
        if(speakTitleTask != null){
            getHandler().removeCallbacks(speakTitleTask);
            speakTitleTask = null;
        }
        if(speakExampleTask != null){
            getHandler().removeCallbacks(speakExampleTask);
            speakExampleTask = null;
        }
    }

    /**
     * Stores the level under the same key setCards and onRecognizeResult read, so it shows again
     * on revisit and counts toward completion. A level below 1 increments the card's failNum.
     */
    private void getResult(int resultLevel, float score) {//显示结果提示
        constructStarLayout(resultLevel);
        SharedPreferencesUtils.putInt(curCardModel.english + sceneId
                + AppParams.getInstance().getUserId(), resultLevel);

        //未得星时记录失败次数
        if (resultLevel < 1) {
            curCardModel.failNum++;
            if (curCardModel.failNum >= 3) {
                int index = questions.indexOf(curCardModel);
                if (index >= 0 && index < questions.size() - 1) {
                }
            }
        }
    }

    /**
     * 连接手机
     */
    private void callPhoneConnect(){
        // Sends the scene id, the front word and its grammar file path; a non-success reply or a
        // failed call closes the overlay and sends a disconnect. curCardModel.grammar must be
        // non-null.
        RetrofitClient.getTvApis()
                .tvCallPhoneRecordWord(sceneInfoModel.sceneId, curCardModel.english, curCardModel.grammar.filePath)
                .enqueue(new QmCallback<BaseRsp>() {
                    @Override
                    public void onSuccess(BaseRsp baseData) {
                        if(!baseData.isSuccess()){
                            closeConnection();
                        }
                    }

                    @Override
                    public void onFailed(BaseRsp failData, Throwable error) {
                        closeConnection();
                    }
                });
    }

    /**
     * 取消通话
     */
    private void callPhoneDisconnect(){
        // Sends type 2099 with {"sceneid": id}; if put throws, the body is "{}". Both outcomes are
        // ignored.
        int type = 2099;
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("sceneid", sceneInfoModel.sceneId);
        }catch (Exception e){}
        RetrofitClient.getTvApis().tvCallPhone(type, jsonObject.toString()).enqueue(new QmCallback<BaseRsp>() {
            @Override
            public void onSuccess(BaseRsp baseData) {
            }

            @Override
            public void onFailed(BaseRsp failData, Throwable error) {
            }
        });
    }

    /**
     * Non-null while the overlay is shown; the hide listener resets it, and dispatchKeyEvent uses
     * it to decide who owns the OK key.
     */
    private TVWaitRecognizeFragment waitRecognizeFragment = null;
    /**
     * Set when the overlay opens and cleared by push type 15; while it is true, openConnection
     * skips callPhoneConnect.
     */
    private boolean isConnecting = false; //电话语音识别过程中标识

    /**
     * Shows a toast when no card is loaded. Otherwise it requests a connection unless one is in
     * progress and opens the overlay only if none is showing, so repeated calls do not stack
     * overlays. Hiding the overlay clears the reference, sends a disconnect and may log analytics.
     */
    private void openConnection() {
        if(curCardModel == null){
            showToast("没有词卡数据");
            return;
        }
        if(!isConnecting){
            callPhoneConnect();
        }
        if(waitRecognizeFragment == null) {
            GyLog.d("openConnection:----------------");
            waitRecognizeFragment = null;
            waitRecognizeFragment = new TVWaitRecognizeFragment();
            waitRecognizeFragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {
                @Override
                public void onHide(TvBaseFragment tvBaseFragment) {
                    waitRecognizeFragment = null;
                    callPhoneDisconnect();
                    if(!receiveResponse){
                        GyAnalyseProxy.onEvent(PlayReadActivity.this, "ConnectPhoneFailed");
                    }
                }
            });
            showInfoFragment(waitRecognizeFragment, R.id.fragmentlayout, true, 0, 0);
            fragmentlayout.setVisibility(View.VISIBLE);
            isConnecting = true;
        }
    }

    /**
     * Finishes the overlay if one is shown, and sends a disconnect either way.
     */
    private void closeConnection(){
        if(waitRecognizeFragment != null) waitRecognizeFragment.finishSelf();
        callPhoneDisconnect();
    }

    public void hideRecognizeSpeechPage(boolean release){
        GyLog.d("hideRecognizeSpeechPage:"+release);
    }



    /**
     * Ignores results for any word other than the front card, e.g. a late result after a swap.
     * After storing the level it counts the cards with a stored level: with 5 questions all scored
     * it writes the completion flag and calls addStar, and otherwise it swaps to the next card
     * whatever the level.
     */
    protected void onRecognizeResult(String word, int level, float score){
        try {
            if(curCardModel != null && word.equals(curCardModel.english)) {
                final int result = level;
                final float sc = score;
                getResult(result, sc);

                //统计已完成测试的词卡数
                int finishCount = 0;
                for (int i = 0; i < questions.size(); i++) {
                    // Levels persist in preferences, so cards scored in earlier sessions count
                    // too, and scoring the last unscored card can end the lesson at once.
                    int resultLevel = SharedPreferencesUtils.getInt(questions.get(i).english + sceneId + AppParams.getInstance().getUserId(), -1);
                    if (resultLevel != -1) {//该词卡已经完成测试
                        finishCount++;
                    }
                }

                if (finishCount == questions.size()) {//所有词卡都完成测试
                    //全部完成后不报成绩单，直接上传果粒
                    SharedPreferencesUtils.putBoolean(sceneId + "-" + AppParams.getInstance().getUserId(), true);
                    addStar();
                }else {
                    swapCard();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 结束流程 弹框
     */
    private void addStar(){
        // Sends type "06" for the current scene. A positive growCount shows the star dialog, whose
        // dismiss notifies NotifySpeakPartLessonChange and finishes; in the guide flow a notice
        // sound also plays 2000 ms later. A growCount of 0 or less plays a random finish sound and
        // shows DialogGameFinish1, which finishes on dismiss. On a non-success reply or a failed
        // call, nothing happens and the activity stays open.
        long sceneid = LessonCacheManager.getInstance().getCurScene().sceneId;//上传果粒
        String type = "06";

        //测试上传成绩
        RetrofitClient.getStoryApis()
                .addGrowcount(sceneid, type, "",-1.0F)
                .enqueue(new QmCallback<AddStarResponse>() {
                    @Override
                    public void onSuccess(AddStarResponse baseData) {
                        if (baseData.isSuccess()) {
                            if (baseData.growCount > 0) {
                                DialogUtils.showGetStarOnlyStepDialog(PlayReadActivity.this, baseData.growCount, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        NotifyManager.notify(NotifySpeakPartLessonChange.class, true);
                                        PlayReadActivity.this.finish();
                                    }
                                });
                                if(isNoviceGuide){
                                    getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            GyMediaPlayManager.getInstance().playMedia(PlayReadActivity.this,
                                                    R.raw.novice_guide_notice7, false);
                                        }
                                    },2000);
                                }
                            } else {
                                //无星,只播一个一般结束音效
                                SoundEffectManager.getInstance().playSound(SoundEffectManager
                                                .getRandomGameFinishMusicId()
                                );
                                DialogGameFinish1 dg = new DialogGameFinish1(PlayReadActivity.this,
                                        new DialogGameFinish1.GameFinishDismissInterface() {
                                            @Override
                                            public void gameFinishDismiss() {
                                                PlayReadActivity.this.finish();
                                            }
                                        }
                                );
                                dg.show();
                            }
                        }
                    }

                    @Override
                    public void onFailed(AddStarResponse failData, Throwable error) {
                    }
                });
    }

    /**
     * The tag chooses what a single tap reads: "word" gives 0 (title) and "example" gives 1.
     * Returning true consumes every event so the gesture detector sees the whole sequence.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getTag().equals("word")) readType = 0;
        else if(v.getTag().equals("example")) readType = 1;
        mGesture.onTouchEvent(event);
        return true;
    }

    /**
     * The OK key is consumed on both down and up only while no overlay is shown, and a key down
     * rereads the title after 100 ms, which reschedules the connection. Other keys, and OK while
     * the overlay is up, go to the base class.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        boolean handled = false;
        if (KeyEventUtils.isOk(keycode) && waitRecognizeFragment == null) {
            handled = true;
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                //按下确认键且没有识别框时，重新朗读当前词，随后开启识别
                if(waitRecognizeFragment == null && curCardModel != null) {
                    speakCardTitle(curCardModel,100);
                }
            }
        }else{
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Wraps one text in its own Runnable so each scheduled reading is a distinct object that
     * removeCallbacks can target; run passes the text to the base class speak.
     */
    private class ReadCardTask implements Runnable{
        private String content;

        ReadCardTask(String str){
            content = str;
        }

        @Override
        public void run() {
            speak(content);
        }
    }

    /**
     * 0 reads the title and 1 reads the example; onTouch sets it before each event reaches
     * mGesture.
     */
    private int readType = 0;
    private GestureDetector mGesture = null;
    //重载GestureDetector.SimpleOnGestureListener中的方法   
    private class GestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            // Only a leftward fling faster than 400 px/s swaps: -600 swaps, -300 does not, and
            // rightward flings never do.
            if(velocityX < -400)  swapCard();
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Uses the readType set by the touched view to schedule the reading 500 ms later.
            if(readType == 0) speakCardTitle(curCardModel,500);
            else speakCardExample(curCardModel,500);
            return super.onSingleTapUp(e);
        }
    }

    /**
     * onPreExecute shows loading. doInBackground runs on a worker thread: it checks the token,
     * fetches the scene's words synchronously, and for each word queues MP3 caching of the word
     * and its example and preloads the picture before adding it to questions.
     */
    private class GetDataTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            showLoading(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared before the fetch, so a failed request leaves the list empty and
            // onPostExecute shows notify_no_card.
            questions.clear();
            ArrayList<HDQuestionModel> list = new ArrayList<HDQuestionModel>();

            //检查登录token是否有效
            HDUserInfoApis.checkTokenAvaiable();
            //同步获取词卡列表
            Call<BaseListRsp<HDQuestionModel>> call = RetrofitClient.getStoryApis().getSceneWords_v6(sceneId);

            BaseListRsp<HDQuestionModel> rsp = null;
            try {
                // An IOException leaves rsp null, and so does a null body; both skip the loop.
                rsp = call.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(rsp != null && rsp.isSuccess()) {
                ArrayList<HDQuestionModel> questionList = rsp.getList();
                int size = questionList.size();
                for(int i=0;i<size;i++){
                    String words = questionList.get(i).english;
                    WordMp3CacheManager.getInstance().cacheWordMp3(words);
                    String examples = questionList.get(i).example;
                    WordMp3CacheManager.getInstance().cacheWordMp3(examples);
                    ImageProxy.loadImage(questionList.get(i).picture.filePath, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {}

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {}

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {}

                        @Override
                        public void onLoadingCancelled(String s, View view) {}
                    });
                    questions.add(questionList.get(i));
                }
            }

            return null;
        }

        Handler grammarHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int state = msg.what;
                if(state == 2){
                    GyLog.e("PlayReadActivity GetDataTask 下载grammar失败："+msg.obj);
                    cancel(true);
                }
                else if(state == 4){
                    cancel(true);
                }
            }
        };

        @Override
        protected void onPostExecute(Void result) {
            // The main thread reads questions only after doInBackground has finished filling it.
            showLoading(false);

            if(questions.size() > 0) {
                totalCount = questions.size();
                constructCurShowCards();
            }else{
                showToast(getString(R.string.notify_no_card));
            }
        }

        /**
         * Runs instead of onPostExecute once the task is cancelled; it empties the list and shows
         * the data error toast.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            showLoading(false);
            questions.clear();
            showToast(R.string.notify_data_error);
        }
    }
}
