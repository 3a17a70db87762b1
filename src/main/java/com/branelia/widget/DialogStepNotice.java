/*
 * Shows a full-screen dialog that cannot be cancelled. It either lays out four learning steps as a
 * row of icons the remote can move through, or shows an earned star count, a score and a reward.
 * Callers set the step, pass count, static mode and media flag before showing it. The light,
 * star-drop and background-star animations already start during construction. Attaching to the
 * window highlights the step chosen by showStyle after a 300 ms delay. Left and Right keys move
 * focusIndex along focusViews, and OK clicks the focused icon, which posts a TopMenuChange event
 * only if passCount unlocks that step.
 */
package com.branelia.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branelia.event.TopMenuChange;
import com.branelia.manager.GyMediaPlayManager;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.ToastUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener so one onClick serves the four step icons and, in star-only mode, the
 * outside area.
 */
public class DialogStepNotice extends Dialog implements View.OnClickListener{

	@ResId(R.id.step_notice_arrow01)
	private ImageView arrowImg1;
	@ResId(R.id.step_notice_arrow02)
	private ImageView arrowImg2;
	@ResId(R.id.step_notice_arrow03)
	private ImageView arrowImg3;
	@ResId(R.id.step_notice_light_imgbg1)
	private ImageView lightImg1;
	@ResId(R.id.step_notice_light_imgbg2)
	private ImageView lightImg2;
    @ResId(R.id.step_notice_bg_star1)
    private ImageView bgStar1;
    @ResId(R.id.step_notice_bg_star2)
    private ImageView bgStar2;
    @ResId(R.id.step_notice_star)
    private ImageView midStarImg;
	@ResId(R.id.step_notice_watch)
	private ImageView watchIcon;
	@ResId(R.id.watch_step_ring)
	private ImageView watchStepImg;
	@ResId(R.id.watch_pass)
	private ImageView watchPassImg;
	@ResId(R.id.step_notice_listen)
	private ImageView listenIcon;
	@ResId(R.id.listen_step_ring)
	private ImageView listenStepImg;
	@ResId(R.id.listen_pass)
	private ImageView listenPassImg;
	@ResId(R.id.step_notice_speak)
	private ImageView speakIcon;
	@ResId(R.id.speak_step_ring)
	private ImageView speakStepImg;
	@ResId(R.id.speak_pass)
	private ImageView speakPassImg;
	@ResId(R.id.step_notice_quiz)
	private ImageView quizIcon;
	@ResId(R.id.quiz_step_ring)
	private ImageView quizStepImg;
	@ResId(R.id.quiz_pass)
	private ImageView quizPassImg;
	@ResId(R.id.outside_area_layout)
	private FrameLayout outsideLayout;
	@ResId(R.id.step_notice_step_layout)
	private LinearLayout stepLayout;
	@ResId(R.id.get_star_layout)
	private RelativeLayout getStarLayout;
	@ResId(R.id.get_star_bg_layout)
	private RelativeLayout getStarBgLayout;
	@ResId(R.id.speak_finish_show_layout)
	private LinearLayout finishShowLayout;
	@ResId(R.id.score_container)
	private LinearLayout scoreContainer;
	@ResId(R.id.get_scroe_txt)
	private TextView scroeTxt;
	@ResId(R.id.get_guabi_num_txt)
	private TextView guabiNumTxt;
	@ResId(R.id.get_guabi_layout)
	private LinearLayout getGuabiLayout;
	@ResId(R.id.notice_txt)
	private TextView noticeTxt;
	private Context context;
	/**
	 * Ring that is blinking now, kept so the next showStepLightAnim call can clear its animation
	 * before starting one on another ring.
	 */
	private View whichView;
	/**
	 * Number of steps passed; icons, pass marks and arrows turn from gray to colored as it crosses
	 * thresholds, and onClick refuses step i (0-based) unless passCount >= i, so with passCount 1
	 * the listen icon opens but speak shows a hint toast.
	 */
	private int passCount = 0;
	/**
	 * When true, showWhichStep hides the selected ring and paints its arrow blue instead of
	 * running the arrow's frame animation.
	 */
	private boolean isStatic = false;
	/**
	 * Icons in left-to-right order; focusIndex indexes this list, and its positions 0..3 match the
	 * step numbers used by changeSelectedStep, showWhichStep and getStepView.
	 */
	private ArrayList<ImageView> focusViews = new ArrayList<ImageView>();
	private int focusIndex = 0;
	public final static int STEP_ONE = 1;
	public final static int STEP_TWO = 2;
	public final static int STEP_THREE = 3;
	/**
	 * -1 means nothing selected, and onAttachedToWindow then skips the highlight; any other value
	 * is used as a 0-based index, 0 for watch through 3 for quiz.
	 */
	private int whichStep = -1;
	/**
	 * Created on the constructing thread and used only for the delayed voice prompt, so dismiss
	 * can drop it with removeCallbacksAndMessages.
	 */
	private Handler handler;
	/**
	 * Read when the star-drop animation ends, about 2050 ms after construction, so playMedia must
	 * be called before then for the prompt to play.
	 */
	private boolean play = false;
	/**
	 * Kept so onAttachedToWindow can restart them and dismiss can cancel them.
	 */
	private ObjectAnimator bgStarAnim1;
	private ObjectAnimator bgStarAnim2;
	
	public DialogStepNotice(@NonNull Context context) {
        this(context,0);
    }
	 
	/**
	 * Applies R.style.Dialog_Fullscreen and builds all views at once, so setters may be called
	 * right after construction.
	 */
	public DialogStepNotice(@NonNull Context context, @StyleRes int themeResId) {
		super(context,R.style.Dialog_Fullscreen);
		init(context);
	}	
	
	private void init(Context context){
		this.context = context;
		View v = LayoutInflaterUtils.inflate(context, R.layout.dialog_step_notice, null);
		setContentView(v);
		Injector.inject(this, v);
		// Back key and outside touches do not cancel; the dialog closes through onClick, the OK
		// key or an outside-area listener.
		setCancelable(false);
		if(GyMediaPlayManager.getInstance().isPlaying()){
			GyMediaPlayManager.getInstance().stopMedia();
		}
		handler = new Handler();
		watchIcon.setOnClickListener(this);
		listenIcon.setOnClickListener(this);
		speakIcon.setOnClickListener(this);
		quizIcon.setOnClickListener(this);
		
		focusViews.add(watchIcon);
		focusViews.add(listenIcon);
		focusViews.add(speakIcon);
		focusViews.add(quizIcon);
		
		// These start during construction, before show() is called.
		showLightRotateAnim();
		showStarDownAnim();
		showBgStarShadowAnim();
		
		// Acts only on ACTION_DOWN. OK returns true once it has been handled; Left, Right and
		// every other key end at the dialog's own onKeyDown, whose result is returned.
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_DOWN){
					if(KeyEventUtils.isOk(keyCode)){
						View currentFocusView = focusViews.get(focusIndex);
						GyLog.e("DialogStepNotice", "OnKeyListener -------- currentFocusView == "+ currentFocusView);
						if(currentFocusView != null){
							GyLog.e("DialogStepNotice", "OnKeyListener -------- stepLayout visibliity " + stepLayout.getVisibility());
							// In step mode OK counts as a click on the focused icon; in the star
							// modes the step row is GONE, so OK just closes the dialog.
							if(stepLayout.getVisibility() == View.VISIBLE){
								currentFocusView.callOnClick();
							}else {
								dismiss();
							}
							return true;
						}
					}else if(KeyEventUtils.isLeft(keyCode)){
						// Stops at the ends so focusIndex stays within 0..3; Left at 0 and Right
						// at 3 do nothing.
						if(focusIndex>0){
							changeSelectedStep(focusIndex-1);
						}
					}else if(KeyEventUtils.isRight(keyCode)){
						if(focusIndex<focusViews.size()-1){
							changeSelectedStep(focusIndex+1);
						}
						
					}
				}
				return DialogStepNotice.super.onKeyDown(keyCode,event);
			}
		});
		
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				DialogStepNotice.this.dismiss();
			}
		});
	}

	/**
	 * Restarts the background stars only if they are not running. Then, 300 ms later on the host
	 * activity's handler, it highlights and lays out the step set by showStyle. The context is
	 * cast to BaseFragmentActivity here, so it must be one.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(bgStarAnim1 != null && !bgStarAnim1.isStarted()){
			bgStarAnim1.start();
			bgStarAnim2.start();
		}
		((BaseFragmentActivity)context).getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(whichStep != -1){
					showStepLightAnim(whichStep);
					showWhichStep(whichStep);
				}
			}
		},300);
	}
	
	/**
	 * The middle star falls from 460 px above while spinning three full turns (1080 degrees) in
	 * 1050 ms. It then grows to 1.5x and back over 1000 ms, because the scale animators wait 1050
	 * ms, so the set ends at about 2050 ms. If play is set, the voice prompt is then queued on
	 * handler 2000 ms later, about 4 s after construction.
	 */
	private void showStarDownAnim(){ 
		 final AnimatorSet set = new AnimatorSet();  
         ObjectAnimator animRotate = ObjectAnimator.ofFloat(midStarImg, "rotation", 0f, 1080.0f);  
         animRotate.setDuration(1050);  
         ObjectAnimator downUp = ObjectAnimator.ofFloat(midStarImg, "translationY", -460f, 0f);  
         downUp.setDuration(1050);  
         
         ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(midStarImg, "scaleX", 1f, 1.5f,1f); 
         scaleXAnim.setStartDelay(1050);
         scaleXAnim.setDuration(1000);  

         ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(midStarImg, "scaleY", 1f, 1.5f, 1f); 
         scaleYAnim.setStartDelay(1050);
         scaleYAnim.setDuration(1000);  
         
         set.playTogether(animRotate,downUp,scaleXAnim,scaleYAnim);  
         set.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				if(play){
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							GyMediaPlayManager.getInstance().playMedia(context, R.raw.novice_guide_notice7,false);
						}
					}, 2000);
				}
				
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
         set.start();
	}
	
	/**
	 * The two background stars fade in opposite phase on repeating 3000 ms cycles: halfway
	 * through, bgStar1 is at alpha 0 while bgStar2 is at 1.
	 */
	private void showBgStarShadowAnim(){
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(bgStar1, "alpha", 1f, 0f,1f);
        animator1.setDuration(3000);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.start();

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bgStar2, "alpha", 0f, 1f,0f);
        animator2.setDuration(3000);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.start();
        bgStarAnim1 = animator1;
        bgStarAnim2 = animator2;
        
	}

	/**
	 * The two light images turn around their centers in opposite directions at a constant speed of
	 * one turn per 15 s, repeating forever.
	 */
	private void showLightRotateAnim(){
		Animation animation1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation1.setDuration(15000);
		animation1.setFillAfter(true);
		animation1.setRepeatCount(Animation.INFINITE);
		animation1.setInterpolator(new LinearInterpolator());
		lightImg1.startAnimation(animation1);
		
		Animation animation2 = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation2.setDuration(15000);
		animation2.setFillAfter(true);
		animation2.setRepeatCount(Animation.INFINITE);
		animation2.setInterpolator(new LinearInterpolator());
		lightImg2.startAnimation(animation2);
	}
	
	/**
	 * Only stores the index; it takes effect in onAttachedToWindow, so call it before show().
	 */
	public void showStyle(int stepOne){
		this.whichStep = stepOne;
	}
	
	/**
	 * Read by showWhichStep at attach time and by onClick on each tap.
	 */
	public void setPassCount(int count){
		this.passCount = count;
	}
	
	public void playMedia(boolean playMedia){
		this.play = playMedia;
	}
	
	/**
	 * Draws the number with one image per decimal digit; 12 becomes the images for '1' and '2'.
	 */
	public void setGetStarNum(int starNum){
		setStarNumByString(starNum+"");
	}
	public void setIsStatic(boolean isStatic){
		this.isStatic = isStatic;
	}
	/**
	 * Removes earlier digits first, so repeated calls replace the number instead of appending. Any
	 * character other than 0-9, such as the '-' of a negative number, gets a transparent image
	 * that still fills one px_70 by px_84 slot.
	 */
	private void setStarNumByString(String numStr){
		scoreContainer.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)getContext().getResources().getDimension(R.dimen.px_70), (int)getContext().getResources().getDimension(R.dimen.px_84));
		char[] result = numStr.toCharArray();
		for(int m=0;m<result.length;m++){
			ImageView numImg = new ImageView(getContext());
			switch (result[m]) {
			case '0':
				numImg.setImageResource(R.drawable.getstar_num0);
				break;
			case '1':
				numImg.setImageResource(R.drawable.getstar_num1);
				break;
			case '2':
				numImg.setImageResource(R.drawable.getstar_num2);
				break;
			case '3':
				numImg.setImageResource(R.drawable.getstar_num3);
				break;
			case '4':
				numImg.setImageResource(R.drawable.getstar_num4);
				break;
			case '5':
				numImg.setImageResource(R.drawable.getstar_num5);
				break;
			case '6':
				numImg.setImageResource(R.drawable.getstar_num6);
				break;
			case '7':
				numImg.setImageResource(R.drawable.getstar_num7);
				break;
			case '8':
				numImg.setImageResource(R.drawable.getstar_num8);
				break;
			case '9':
				numImg.setImageResource(R.drawable.getstar_num9);
				break;
			default:
				numImg.setImageResource(R.drawable.transparent);
				break;
			}
			layoutParams.gravity = Gravity.CENTER;
			scoreContainer.addView(numImg,layoutParams);
		}
	}
	/**
	 * Star mode shows the lights, star panel and notice and hides the step row. A tap on the
	 * outside area goes to onClick, which only dismisses because v is outsideLayout.
	 */
	public void showGetStarOnly(){
		lightImg1.setVisibility(View.VISIBLE);
		lightImg2.setVisibility(View.VISIBLE);
		getStarLayout.setVisibility(View.VISIBLE);
		getStarBgLayout.setVisibility(View.VISIBLE);
		stepLayout.setVisibility(View.GONE);
		finishShowLayout.setVisibility(View.GONE);
		noticeTxt.setVisibility(View.VISIBLE);
		outsideLayout.setOnClickListener(this);
	}
	/**
	 * Step mode: only the step row is visible, and the lights and star panels are hidden.
	 */
	public void showStepOnly(){
		lightImg1.setVisibility(View.GONE);
		lightImg2.setVisibility(View.GONE);
		getStarLayout.setVisibility(View.GONE);
		getStarBgLayout.setVisibility(View.GONE);
		stepLayout.setVisibility(View.VISIBLE);
		finishShowLayout.setVisibility(View.GONE);
		noticeTxt.setVisibility(View.GONE);
	}
	
	/**
	 * With starNum 0 the star panel is hidden and finishShowLayout is scaled to 1.5x on both axes.
	 * The reward row shows only for a positive getGuabi, and a value of 5 puts 5 inside its label.
	 * Tapping outside dismisses first and then calls listener if it is non-null.
	 */
	public void showGetStarOnlyAtSpeakFinish(int starNum,int getGuabi,int score,final View.OnClickListener listener){
		lightImg1.setVisibility(View.VISIBLE);
		lightImg2.setVisibility(View.VISIBLE);
		finishShowLayout.setVisibility(View.VISIBLE);
		noticeTxt.setVisibility(View.VISIBLE);
		if(starNum>0){
			getStarLayout.setVisibility(View.VISIBLE);
			getStarBgLayout.setVisibility(View.VISIBLE);
			setStarNumByString(starNum+"");
		}else {
			getStarLayout.setVisibility(View.GONE);
			getStarBgLayout.setVisibility(View.GONE);
			finishShowLayout.setScaleX(1.5f);
			finishShowLayout.setScaleY(1.5f);
		}
		stepLayout.setVisibility(View.GONE);
		if(getGuabi>0){
			getGuabiLayout.setVisibility(View.VISIBLE);
			guabiNumTxt.setText("奖励"+getGuabi+"呱币");
		}else{
			getGuabiLayout.setVisibility(View.GONE);
		}
		
		// Score is shown as the number followed by a unit suffix.
		scroeTxt.setText(score+"分");
		outsideLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogStepNotice.this.dismiss();
				if(listener != null){
					listener.onClick(v);
				}
			}
		});
	}
	
	/**
	 * Shows only the ring for index which, starts its blink, stores focusIndex and focuses the
	 * matching icon. The OK key later reads focusIndex, not the view that holds focus.
	 */
	private void changeSelectedStep(int which){
		watchStepImg.setVisibility(which == 0?View.VISIBLE:View.GONE);
		listenStepImg.setVisibility(which == 1?View.VISIBLE:View.GONE);
		speakStepImg.setVisibility(which == 2?View.VISIBLE:View.GONE);
		quizStepImg.setVisibility(which == 3?View.VISIBLE:View.GONE);
		showStepLightAnim(which);
		focusIndex = which;
		switch (which) {
		case 0:
			watchIcon.requestFocus();
			break;
		case 1:
			listenIcon.requestFocus();
			break;
        case 2:
        	speakIcon.requestFocus();
			break;
        case 3:
        	quizIcon.requestFocus();
			break;
		default:
			break;
		}
		
		View currentFocusView= getCurrentFocus();
		GyLog.e("DialogStepNotice", "currentFocusView == "+currentFocusView);
	}
	
	/**
	 * The watch and listen icons are always colored and the watch pass mark always shows. The
	 * speak and quiz icons need passCount >= 2 and >= 3, and each pass mark needs one more than
	 * its icon. With passCount 2, speak is colored and listen is marked passed, while the speak
	 * mark stays hidden and arrow 3 stays gray.
	 */
	private void showWhichStep(int which){
		watchIcon.setImageResource(R.drawable.step_notice_watch);
		listenIcon.setImageResource(R.drawable.step_notice_listen);
		speakIcon.setImageResource(passCount>=2?R.drawable.step_notice_speak:R.drawable.step_notice_speak_gray);
		quizIcon.setImageResource(passCount>=3?R.drawable.step_notice_quiz:R.drawable.step_notice_quiz_gray);
		
		watchPassImg.setVisibility(View.VISIBLE);
		listenPassImg.setVisibility(passCount>=2?View.VISIBLE:View.GONE);
		speakPassImg.setVisibility(passCount>=3?View.VISIBLE:View.GONE);
		quizPassImg.setVisibility(passCount>=4?View.VISIBLE:View.GONE);
		// For the selected step, the arrow leading into it runs its frame animation, or turns blue
		// when isStatic. Arrows before it are set blue and arrows after it follow passCount; steps
		// 0 and 1 both use arrowImg1. In animated mode that arrow's drawable must still be the
		// AnimationDrawable from the layout for the cast to hold.
		switch (which) {
		case 0:
			watchStepImg.setVisibility(isStatic?View.GONE:View.VISIBLE);
			if(!isStatic){
				AnimationDrawable anim = (AnimationDrawable) arrowImg1.getDrawable();  
				anim.start(); 
			}else{
				arrowImg1.setImageResource(R.drawable.step_notice_arrow_blue);
			}
			
			arrowImg2.setImageResource(passCount>=2?R.drawable.step_notice_arrow_blue:R.drawable.step_notice_arrow_gray);
			arrowImg3.setImageResource(passCount>=3?R.drawable.step_notice_arrow_blue:R.drawable.step_notice_arrow_gray);
			watchIcon.requestFocus();
			focusIndex = 0;
			break;
		case 1:
			listenStepImg.setVisibility(isStatic?View.GONE:View.VISIBLE);
			if(!isStatic){
	             AnimationDrawable anim = (AnimationDrawable) arrowImg1.getDrawable();
	            anim.start();
            }else{
	            arrowImg1.setImageResource(R.drawable.step_notice_arrow_blue);
            }
			
			arrowImg2.setImageResource(passCount>=2?R.drawable.step_notice_arrow_blue:R.drawable.step_notice_arrow_gray);
			arrowImg3.setImageResource(passCount>=3?R.drawable.step_notice_arrow_blue:R.drawable.step_notice_arrow_gray);
			listenIcon.requestFocus();
			focusIndex = 1;
			break;
        case 2:
        	speakStepImg.setVisibility(isStatic?View.GONE:View.VISIBLE);
        	if(!isStatic){
            AnimationDrawable anim = (AnimationDrawable) arrowImg2.getDrawable();
            anim.start(); 
        	}else{
                arrowImg2.setImageResource(R.drawable.step_notice_arrow_blue);
            }
			arrowImg1.setImageResource(R.drawable.step_notice_arrow_blue);
			arrowImg3.setImageResource(passCount>=3?R.drawable.step_notice_arrow_blue:R.drawable.step_notice_arrow_gray);
			speakIcon.requestFocus();
			focusIndex = 2;
			break;
        case 3:
        	quizStepImg.setVisibility(isStatic?View.GONE:View.VISIBLE);
        	if(!isStatic){
            AnimationDrawable animation = (AnimationDrawable) arrowImg3.getDrawable();
            animation.start();
        	}else{
                arrowImg3.setImageResource(R.drawable.step_notice_arrow_blue);
            }
        	
			arrowImg1.setImageResource(R.drawable.step_notice_arrow_blue);
			arrowImg2.setImageResource(R.drawable.step_notice_arrow_blue);
			quizIcon.requestFocus();
			focusIndex = 3;
			break;
		default:
			break;
		}
	}
	
	
	// Makes the ring of the given step blink by alternating fade-out and fade-in.
	public void showStepLightAnim(int which){
		// Stops the previous ring's blink so that only one ring animates at a time.
		if(whichView != null){
			whichView.clearAnimation();
		}
		
		final AlphaAnimation showAnim = new AlphaAnimation(0, 1);
		final AlphaAnimation disappearAnim = new AlphaAnimation(1, 0);
		
		whichView = getStepView(which);
		GyLog.e("DialogStepNotice", "whichView == "+whichView +" , which == " + which);
		showAnim.setDuration(1500);
		showAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				whichView.startAnimation(disappearAnim);
			}
		});
		
		disappearAnim.setDuration(1000);
		disappearAnim.setStartOffset(500);
		disappearAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				whichView.startAnimation(showAnim);
			}
		});
		// Each blink starts with the fade-out: a 500 ms offset, then 1000 ms down to alpha 0, then
		// 1500 ms back to 1. That makes about 3 s per cycle, and each end listener starts the
		// other animation.
		whichView.startAnimation(disappearAnim);
	}

	/**
	 * Maps 0..3 to the watch, listen, speak and quiz ring images; any other value returns null.
	 */
	private View getStepView(int which){
		View view = null;
		switch (which) {
		case 0:
			view = watchStepImg;
			break;
		case 1:
			view = listenStepImg;
			break;
		case 2:
			view = speakStepImg;
			break;
		case 3:
			view = quizStepImg;
			break;
		default:
			break;
		}
		
		return view;
	}

	/**
	 * Icon i posts TopMenuChange(i) only when passCount >= i, so quiz (3) needs passCount 3 and
	 * watch is always open. A locked icon shows a hint toast and returns, leaving the dialog open.
	 * Unlocked icons and outsideLayout fall through to dismiss.
	 */
	@Override
	public void onClick(View v) {
		GyLog.e("DialogStepNotice", "onClick v === "+v);
		if(v != outsideLayout){
			if(v == watchIcon){
				EventBus.getDefault().post(new TopMenuChange(0));
			}else if(v == listenIcon){
				if(passCount<1){
					ToastUtils.showImageToast(context,R.drawable.finish_frist_hint);
					return;
				}
				EventBus.getDefault().post(new TopMenuChange(1));
			}else if(v == speakIcon){
				if(passCount<2){
					ToastUtils.showImageToast(context,R.drawable.finish_frist_hint);
					return;
				}
				EventBus.getDefault().post(new TopMenuChange(2));
			}else if(v == quizIcon){
				if(passCount<3){
					ToastUtils.showImageToast(context,R.drawable.finish_frist_hint);
					return;
				}
				EventBus.getDefault().post(new TopMenuChange(3));
			}
		}
		dismiss();
	}
	
	/**
	 * Drops any voice prompt still pending on handler and stops both infinitely repeating
	 * background-star animators before closing.
	 */
	@Override
	public void dismiss() {
		handler.removeCallbacksAndMessages(null);
		if(bgStarAnim1 != null){
			bgStarAnim1.cancel();
		}
		if(bgStarAnim2 != null){
			bgStarAnim2.cancel();
		}
		super.dismiss();
	}
}
