/*
 * Runs one scene's four study steps (watch, listen, speak and quiz) as a menu of four image
 * buttons above a fragment container. onCreate reads the scene data from LessonCacheManager,
 * selects the cached lesson that matches the intent's lesson id, opens the watch step and sets
 * each step's pass state from the scene statuses, or marks every step passed when
 * AppConst.SKIP_EXTRACTIVEREAD is set. Steps unlock in a chain: updateView unlocks a step once the
 * step before it is passed, and onClick refuses a locked step with a hint toast. Menu clicks,
 * nextStep and TopMenuChange events all switch steps through setWspType, which builds a new
 * fragment for each switch.
 */
package com.branelia.ui.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.AppConst;
import com.branelia.AppParams;
import com.branelia.event.TopMenuChange;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TVGoodListActivity;
import com.branelia.tv.TVListenActivity;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.DialogListenRadioNotice;
import com.branelia.widget.TVVideoView;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WatchTvActivity extends TtsBaseActivity implements View.OnClickListener {
	
	public static final int TABLE_WATCH = 0;
	public static final int TABLE_LISTEN = 1;
	public static final int TABLE_SPEAK = 2;
	public static final int TABLE_QUIZ = 3;
	
	private static final int PASS_STATE_LOCKED = 0;
	private static final int PASS_STATE_UNLOCKED = 1;
	private static final int PASS_STATE_PASSED = 2;
	
	private long sceneId;
	private String sceneName;
	private String lessonId;
	private HDSceneInfoModel hdSceneInfoModel;
	private HDSceneInfoResponse hdSceneInfoResponse;
	
	@BindView(R.id.hint_1) TextView hint1;
	@BindView(R.id.hint_2) TextView hint2;
	@BindView(R.id.hint_3) TextView hint3;
	@BindView(R.id.hint_4) TextView hint4;
	@BindView(R.id.watchtv_watch) ImageView watchtvWatch;
	@BindView(R.id.watchtv_listen) ImageView watchtvListen;
	@BindView(R.id.watchtv_speak) ImageView watchtvSpeak;
	@BindView(R.id.watchtv_play) ImageView watchtvPlay;
	@BindView(R.id.listen_pass) ImageView listenPass;
	@BindView(R.id.speak_pass) ImageView speakPass;
	@BindView(R.id.quiz_pass) ImageView quizPass;
	@BindView(R.id.watch_pass) ImageView watchPass;
	@BindView(R.id.listen_radio_img) ImageView listenRadioImg;
	
	@BindView(R.id.watchtv_wspmenu) LinearLayout watchtvWspmenu;
	@BindView(R.id.fragmentlayout) FrameLayout fragmentlayout;
	@BindView(R.id.watchtv_play_select) ImageView watchtvPlaySelect;
	@BindView(R.id.videoview) TVVideoView videoview;
	@BindView(R.id.watchtv_arrow01) ImageView watchtvArrow01;
	@BindView(R.id.watchtv_arrow02) ImageView watchtvArrow02;
	@BindView(R.id.watchtv_arrow03) ImageView watchtvArrow03;
	@BindView(R.id.watch_loading_gifview) ImageView watchLoadingGifview;
	@BindView(R.id.watch_loading_frog_layout) RelativeLayout watchLoadingFrogLayout;
	@BindView(R.id.watch_loading_img) ImageView watchLoadingImg;
	@BindView(R.id.watch_loading_progress) TextView watchLoadingProgress;
	@BindView(R.id.topbarLayout) RelativeLayout topbarLayout;

	private WatchFragment watchFragment;
	private ListenFragment listenFragment;
	private SpeakFragment speakPartFragment;
	private PlayFragment playFragment;
	
	private BaseStudyFragment currentFragment;
	
	private final String TAG = getClass().getSimpleName();
	
	private int wspType = -1;
	private int dstWspType = TABLE_WATCH;
	
	/**
	 * The watch step starts unlocked because it has no step before it, and the other three stay
	 * locked until updateView unlocks them.
	 */
	private int mWatchState = PASS_STATE_UNLOCKED;
	private int mListenState = PASS_STATE_LOCKED;
	private int mSpeakState = PASS_STATE_LOCKED;
	private int mPlayState = PASS_STATE_LOCKED;	//答题
	
	/**
	 * A null lesson id is sent as an empty string, so onCreate always reads a non-null extra1.
	 */
	public static Intent getLaunchIntent(Context context, int sceneId, String lessonId) {
		Intent intent = new Intent(context, WatchTvActivity.class);
		intent.putExtra("extra0", sceneId);
		intent.putExtra("extra1", lessonId == null ? "" : lessonId);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tv_activity_watch_tv);
		
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);

		lessonId = getIntent().getStringExtra("extra1");

		// Both values must already be cached (WatchTvActivityLaunch stores them before it starts
		// this activity), because the lesson lookup and the pass-state setup below dereference
		// them without a null check.
		hdSceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
		hdSceneInfoModel = LessonCacheManager.getInstance().getCurScene();

        // The lesson detail is cleared first so that a lesson left over from earlier cannot stay
        // current; the first lesson whose id matches wins.
        LessonCacheManager.getInstance().setCurLessonDetail(null);
        if(lessonId != null) {
            for (HDLessonInfoModel hdLessonInfoModel : hdSceneInfoResponse.hdLessonInfoModels) {
                if (hdLessonInfoModel.lessonId.equals(lessonId)) {
                    LessonCacheManager.getInstance().setCurLessonDetail(hdLessonInfoModel);
                    break;
                }
            }
        }
	
		watchtvWatch.setOnClickListener(this);
		watchtvListen.setOnClickListener(this);
		watchtvSpeak.setOnClickListener(this);
		watchtvPlay.setOnClickListener(this);
		listenRadioImg.setOnClickListener(this);

		// Registering the menu buttons in level group 1 is what later lets getLevelViewGroup(1)
		// restore focus to them and hand them to each step fragment.
		addLevelView(1, watchtvWatch);
		addLevelView(1, watchtvListen);
		addLevelView(1, watchtvSpeak);
		addLevelView(1, watchtvPlay);
		addLevelView(1, listenRadioImg);

		setFocusView(watchtvWatch);
		
		// wspType starts at -1, so this first call never takes setWspType's same-step early return
		// and always builds the watch fragment.
		setWspType(TABLE_WATCH);
        initView();

		// The setters only store each state and show or hide its badge, and updateView then
		// cascades the unlocks; for example, with watch passed and listen not passed, listen
		// becomes unlocked while speak and quiz stay locked.
		if (AppConst.SKIP_EXTRACTIVEREAD) {
			setIsListenPass(true);
			setIsWatchPass(true);
			setIsSpeakPass(true);
			setIsPlayPass(true);
		} else {
			setIsListenPass(hdSceneInfoModel.listenStatus > 0);
			setIsWatchPass(hdSceneInfoModel.watchStatus > 0);
			setIsSpeakPass(hdSceneInfoModel.speakStatus > 0);
			setIsPlayPass(hdSceneInfoModel.playStatus > 0);
		}
		
		updateView();
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// The lesson cache is saved each time the system saves instance state.
		LessonCacheManager.getInstance().saveCacheData();
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		GyLog.d(getClass().getSimpleName(), "onWindowFocusChanged ------- " + getFocusView());
		if(hasFocus) {
			// When the window regains focus, focus goes back to the last focused menu button, but
			// only if that button is in the selected state.
			View curFocusView = getLevelViewGroup(1).getLastFocusView();
			if(curFocusView != null && (curFocusView.isSelected())) {
				setFocusView(curFocusView);
			}
		}
	}

    private void initView() {
        GlideUtils.displayGifImage(this, watchLoadingGifview, R.drawable.watchtv_loading);
        GlideUtils.displayGifImage(this, watchLoadingImg, R.drawable.watch_loading_anim);

		// This listener only logs focus changes on the radio button.
		listenRadioImg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				GyLog.d("QQQQQQQQQ", "listenRadioImg ------- hasFocus === "+hasFocus);
			}
		});
    }

    public void showTopBar(boolean show) {
        AnimationUtils.showViewByAlphaAnimation(topbarLayout, show);
    }
    
    /**
     * The blocks must run in watch, listen, speak order, because each passed step unlocks the next
     * state before the next block reads it. A passed step is never downgraded here, only locked
     * steps are promoted. Quiz has no following step, so only its badge is set.
     */
    private void updateView() {
    	if(mWatchState == PASS_STATE_PASSED) {
    		watchtvArrow01.setImageResource(R.drawable.watchtv_arrow_blue);
    		watchtvListen.setBackgroundResource(R.drawable.watchtv_listen);
    		watchPass.setVisibility(View.VISIBLE);
    		if(mListenState != PASS_STATE_PASSED) {
    			mListenState = PASS_STATE_UNLOCKED;
    		}
    	} else {
    		watchtvArrow01.setImageResource(R.drawable.watchtv_arrow_grey);
    		watchtvListen.setBackgroundResource(R.drawable.watchtv_listen_gray);
    		watchPass.setVisibility(View.GONE);
    	}
    	
    	if(mListenState == PASS_STATE_PASSED) {
    		watchtvArrow02.setImageResource(R.drawable.watchtv_arrow_blue);
    		watchtvSpeak.setBackgroundResource(R.drawable.watchtv_speak);
    		listenPass.setVisibility(View.VISIBLE);

    		if(mSpeakState != PASS_STATE_PASSED) {
    			mSpeakState = PASS_STATE_UNLOCKED;
    		}
    	} else {
    		watchtvArrow02.setImageResource(R.drawable.watchtv_arrow_grey);
    		watchtvSpeak.setBackgroundResource(R.drawable.watchtv_speak_gray);
    		listenPass.setVisibility(View.GONE);
    	}

    	if(mSpeakState == PASS_STATE_PASSED) {
    		watchtvArrow03.setImageResource(R.drawable.watchtv_arrow_blue);
    		watchtvPlay.setBackgroundResource(R.drawable.watchtv_play);
    		speakPass.setVisibility(View.VISIBLE);
    		if(mPlayState != PASS_STATE_PASSED) {
    			mPlayState = PASS_STATE_UNLOCKED;
    		}
    	} else {
    		watchtvArrow03.setImageResource(R.drawable.watchtv_arrow_grey);
    		watchtvPlay.setBackgroundResource(R.drawable.watchtv_play_gray);
    		speakPass.setVisibility(View.GONE);
    	}

		quizPass.setVisibility(mPlayState == PASS_STATE_PASSED?View.VISIBLE:View.GONE);
	}

	public boolean isListenPass() {
		return mListenState == PASS_STATE_PASSED;
	}

	/**
	 * Like the other setters, this does not refresh arrows or unlock later steps; call updateView
	 * or onUpdatePassStates afterwards.
	 */
	public void setIsListenPass(boolean isListenPass) {
		GyLog.e("setPass------Listen" + isListenPass);
		if (isListenPass) {
			mListenState = PASS_STATE_PASSED;
			listenPass.setVisibility(View.VISIBLE);
		} else {
			mListenState = PASS_STATE_LOCKED;
			listenPass.setVisibility(View.GONE);
		}
		GyLog.e("setPass------Listen end--------" + mListenState);
	}

	public boolean isPlayPass() {
		return mPlayState == PASS_STATE_PASSED;
	}

	public void setIsPlayPass(boolean isPlayPass) {
		GyLog.e("setPass------Play" + isPlayPass);
		if (isPlayPass) {
			mPlayState = PASS_STATE_PASSED;
			quizPass.setVisibility(View.VISIBLE);
		} else {
			mPlayState = PASS_STATE_LOCKED;
			quizPass.setVisibility(View.GONE);
		}
		GyLog.e("setPass------Play end_____" + mPlayState);
	}

	public boolean isWatchPass() {
		return mWatchState == PASS_STATE_PASSED;
	}

	public void setIsWatchPass(boolean isWatchPass) {
		GyLog.e("setPass------Watch" + isWatchPass);
		if (isWatchPass) {
			mWatchState = PASS_STATE_PASSED;
			watchPass.setVisibility(View.VISIBLE);
		} else {
			// A watch step that is not passed falls back to unlocked, not locked, so the first
			// step always stays clickable.
			mWatchState = PASS_STATE_UNLOCKED;
			watchPass.setVisibility(View.GONE);
		}
		GyLog.e("setPass------Watch end_______" + mWatchState);
	}

	public boolean isSpeakPass() {
		return mSpeakState == PASS_STATE_PASSED;
	}

	public void setIsSpeakPass(boolean isSpeakPass) {
		GyLog.e("setPass------Speak" + isSpeakPass);
		if (isSpeakPass) {
			mSpeakState = PASS_STATE_PASSED;
			speakPass.setVisibility(View.VISIBLE);
		} else {
			mSpeakState = PASS_STATE_LOCKED;
			speakPass.setVisibility(View.GONE);
		}
		GyLog.e("setPass------Speak end_______" + mSpeakState);
	}
	
	@Override
	public void onClick(View view) {
		if(view == watchtvWatch) {
			setWspType(TABLE_WATCH);
		} else if(view == watchtvListen) {
			// The test "<= 0" refuses only the locked state (0); unlocked (1) and passed (2) both
			// open the step.
			if (mListenState <= 0) {
                ToastUtils.showImageToast(this, R.drawable.finish_frist_hint);
			} else {
				setWspType(TABLE_LISTEN);
			}
		} else if(view == watchtvSpeak) {
			if (mSpeakState <= 0) {
                ToastUtils.showImageToast(this, R.drawable.finish_frist_hint);
			} else {
				setWspType(TABLE_SPEAK);
			}
		} else if(view == watchtvPlay) {
			if (mPlayState <= 0) {
                ToastUtils.showImageToast(this, R.drawable.finish_frist_hint);
			} else {
				setWspType(TABLE_QUIZ);
			}
		} else if(view == listenRadioImg) {
			// The watch video is paused before the radio or purchase screen opens so it does not
			// keep playing underneath.
			if(currentFragment == watchFragment && watchFragment != null) {
				watchFragment.pauseVideo();
			}

			// Users with a VIP level of zero or less go to the goods list. Otherwise the radio
			// screen opens directly, or behind a notice dialog when the scene response or its
			// radoi field is null.
			if (AppParams.getInstance().getUserBean().getViplevel() <= 0) {
				startActivity(TVGoodListActivity.class);
			} else if (hdSceneInfoResponse == null || hdSceneInfoResponse.radoi == null) {
				DialogListenRadioNotice.showDialog(this, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						TVListenActivity.launchActivity(WatchTvActivity.this, hdSceneInfoResponse.radoi);
					}
				});
			} else {
				TVListenActivity.launchActivity(this, hdSceneInfoResponse.radoi);
			}
		}
	}

	public void setWspType(int type) {
		GyLog.d(TAG, "setWspType ------------- type = "+type+", wspType = "+wspType);
		// Choosing the step already shown does not rebuild it: a finished watch video is replayed,
		// and the speak step returns to its lesson list page.
		if(wspType == type) {
			if(wspType == TABLE_WATCH && watchFragment != null && watchFragment.isWatchOver()) {
				watchFragment.playVideo();
			}
			if(wspType == TABLE_SPEAK && speakPartFragment != null) {
				speakPartFragment.showLessonListPage();
			}
			return;
		}
		
		wspType = type;
		// The old fragment's onPause is called directly before it is replaced.
		if(currentFragment != null) {
			currentFragment.onPause();
		}
        // Only the speak step keeps the selected lesson detail, and every other step clears it.
        if(wspType != TABLE_SPEAK) {
            LessonCacheManager.getInstance().setCurLessonDetail(null);
        }

		// A new fragment is created on every switch, so a step reopened from another step starts
		// over.
		switch(wspType) {
		case TABLE_WATCH:
			watchFragment = new WatchFragment();
			currentFragment = watchFragment;
			break;
		case TABLE_LISTEN:
			listenFragment = new ListenFragment();
			currentFragment = listenFragment;
			break;
		case TABLE_SPEAK:
			speakPartFragment = new SpeakFragment();
			currentFragment = speakPartFragment;
			break;
		case TABLE_QUIZ:
			playFragment = new PlayFragment();
			currentFragment = playFragment;
			break;
		}
		
		GyLog.d(TAG, "setWspType -------- replaceFragment ---- "+currentFragment);
		replaceFragment(currentFragment, R.id.fragmentlayout, 0);
		// The fragment gets level group 1 so it can move focus back to the menu buttons.
		currentFragment.setTopLevelViewGroup(this, getLevelViewGroup(1));
	}
	
	/**
	 * This advances at most to the quiz step (3) and does not check lock states; for example, with
	 * wspType 1 it opens speak (2) and focuses the speak button.
	 */
	public void nextStep() {
		if(wspType < 3) {
			setWspType(wspType + 1);
			if(wspType == TABLE_LISTEN) {
				setFocusView(watchtvListen);
			} else if(wspType == TABLE_SPEAK) {
				setFocusView(watchtvSpeak);
			} else if(wspType == TABLE_QUIZ) {
				setFocusView(watchtvPlay);
			}
		}
	}
	
	/**
	 * Refreshes badges, arrows and unlocks from the current pass states.
	 */
	public void onUpdatePassStates() {
		GyLog.d(TAG, "-----onUpdatePassStates-- watch -- "+hdSceneInfoModel.watchStatus
				+", listen -- "+hdSceneInfoModel.listenStatus
				+", speak -- "+hdSceneInfoModel.speakStatus
				+", play -- "+hdSceneInfoModel.playStatus);
		updateView();
		if(hdSceneInfoModel.watchStatus > 0 && hdSceneInfoModel.listenStatus > 0 && hdSceneInfoModel.speakStatus > 0
				&& hdSceneInfoModel.playStatus > 0) {
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		final int action = event.getAction();
		final int keycode = event.getKeyCode();
		// Back finishes the activity only when the step fragment reports no inner fragment, and
		// only on key-down; the matching key-up is still consumed because ret stays true. Every
		// other key goes to the normal dispatch.
		if (KeyEventUtils.isBack(keycode) && currentFragment != null & currentFragment.getCurrentFragment() == null) {
			if (action == KeyEvent.ACTION_DOWN) {
				finish();
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Subscribe
	public void onEvent(TopMenuChange event) {
		GyLog.e(TAG, "onTopMenuChangeEvent --- wspType == "+event.wspType);
		// Like nextStep, an event switches steps without checking lock states and then moves focus
		// to the matching menu button.
		setWspType(event.wspType);

		if(event.wspType == TABLE_WATCH) {
			setFocusView(watchtvWatch);
		} else if(event.wspType == TABLE_LISTEN){
			setFocusView(watchtvListen);
		} else if(event.wspType == TABLE_SPEAK){
			setFocusView(watchtvSpeak);
		} else if(event.wspType == TABLE_QUIZ){
			setFocusView(watchtvPlay);
		}
	}

	@Override
	protected void onDestroy() {

		// This pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
