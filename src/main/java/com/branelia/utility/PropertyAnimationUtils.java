/*
 * Static helpers that start an animation on a given View and return at once. Two mechanisms are
 * used: ValueAnimator/ObjectAnimator methods change real layout parameters or view properties
 * frame by frame, while the android.view.animation methods only change how the view is drawn, and
 * most of them keep the last frame through setFillAfter. Each method takes an optional listener
 * and attaches it before the animation starts. Several methods scale the view by a factor that
 * makes it cover the screen, taken from AppEnvironment's screen size and the view's measured size.
 * The medal and lucky-bag methods chain rotations by starting each step from the previous step's
 * onAnimationEnd. The class keeps no state between calls.
 */
package com.branelia.utility;

import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.branelia.AppEnvironment;
import com.branelia.testglstudenthd.R;

/**
 * 动画使用的工具类
 * 
 */

public class PropertyAnimationUtils {
	/**
	 * 缩放动画
	 * @param time
	 * @param v
	 * @param startWidth 动画开始的宽度，单位px
	 * @param endWidth 动画结束的宽度,单位px
	 * @param startHeight 动画开始的高度，单位px
	 * @param endHeight 动画结束的高度，单位px
	 * @param listener 动画结束时接收消息的listener，可传入null
	 * @return
	 */
	public static ValueAnimator scaleAnim(int time, View v, int startWidth, int endWidth, int startHeight, int endHeight, AnimatorListener listener){
		// The animator counts from 1 to 100 and each value is divided by 100 to get the
		// interpolation fraction; e.g. startWidth 200, endWidth 400 gives 202 on the first frame
		// (value 1), 300 at value 50 and exactly 400 at value 100.
		ValueAnimator va = ValueAnimator.ofInt(1, 100);
		// The listener is registered before start() so that it also receives the start event, not
		// only the end.
		if(listener != null){
			va.addListener(listener);
		}
		// Parameters are copied into final locals because the anonymous update listener below
		// captures them.
		final View target = v;
		final int widthStart = startWidth;
		final int widthEnd = endWidth;
		final int heightStart = startHeight;
		final int heightEnd = endHeight;
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// IntEvaluator.evaluate returns start + fraction * (end - start), truncated to int.
			private IntEvaluator mEvaluator = new IntEvaluator();
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int currentValue = (Integer)animator.getAnimatedValue();
				float fraction = currentValue / 100f;
				// The view's own LayoutParams object is changed in place, so the new size only
				// takes effect after the requestLayout call below.
				target.getLayoutParams().width = mEvaluator.evaluate(fraction,
						widthStart, widthEnd);
				target.getLayoutParams().height = mEvaluator.evaluate(fraction, heightStart, heightEnd);
				target.requestLayout();
			}
		});
		// setDuration returns the same animator, so this starts it. The caller gets the running
		// animator back and can cancel it or add listeners.
		va.setDuration(time).start();
		return va;
	}
	
	/**
	 * 缩放动画
	 * @param time
	 * @param v
	 * @param startWidth 动画开始的宽度，单位px
	 * @param endWidth 动画结束的宽度,单位px
	 * @param listener 动画结束时接收消息的listener，可传入null
	 * @return
	 */
	public static ValueAnimator scaleAnim(int time, View v, int startWidth, int endWidth,  AnimatorListener listener){
		// Width-only variant: the height in the layout params is never touched, so the view keeps
		// whatever height it had.
		ValueAnimator va = ValueAnimator.ofInt(1, 100);
		if(listener != null){
			va.addListener(listener);
		}
		final View target = v;
		final int widthStart = startWidth;
		final int widthEnd = endWidth;
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private IntEvaluator mEvaluator = new IntEvaluator();
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int currentValue = (Integer)animator.getAnimatedValue();
				float fraction = currentValue / 100f;
				// Same 1..100 fraction mapping as the two-axis version, applied to width only.
				target.getLayoutParams().width = mEvaluator.evaluate(fraction,widthStart, widthEnd);
				target.requestLayout();
			}
		});
		va.setDuration(time).start();
		return va;
	}
	
	/**
	 * Interpolates size and position together: width, height, leftMargin and topMargin move from
	 * their start to their end values over a fixed 1000 ms. Nothing is returned, so the caller can
	 * only follow progress through the listener.
	 */
	public static void scaleStarAnim(
			View v, int startWidth, int endWidth, int startHeight,
			int endHeight, int startLeft, int endLeft, int startTop,int endTop, AnimatorListener listener) {
		final View target = v;
		final int widthStart = startWidth;
		final int widthEnd = endWidth;
		final int heightStart = startHeight;
		final int heightEnd = endHeight;
		final int leftStart = startLeft;
		final int leftEnd = endLeft;
		final int topStart = startTop;
		final int topEnd = endTop;
        // The cast requires the view's parent to be a RelativeLayout. It runs before the animator
        // is built, so a wrong parent fails with ClassCastException before anything starts.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)target.getLayoutParams();
		ValueAnimator va = ValueAnimator.ofInt(1, 100);
		if(listener != null){
			va.addListener(listener);
		}
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private IntEvaluator mEvaluator = new IntEvaluator();
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int currentValue = (Integer)animator.getAnimatedValue();
				float fraction = currentValue / 100f;
				target.getLayoutParams().width = mEvaluator.evaluate(fraction,
						widthStart, widthEnd);
				target.getLayoutParams().height = mEvaluator.evaluate(fraction, heightStart, heightEnd);
				// The margins go into the same params object whose width and height were just set,
				// so one requestLayout applies all four values in one pass.
				params.leftMargin = mEvaluator.evaluate(fraction, leftStart, leftEnd);
				params.topMargin = mEvaluator.evaluate(fraction, topStart, topEnd);
				target.requestLayout();
			}
		});
		// The duration here is a constant 1000 ms and does not come from a parameter.
		va.setDuration(1000).start();
		
	}
	
	/**
	 * 主体书的翻转动画
	 * @param time
	 * @param v
	 * @param startDegree
	 * @param endDegree
	 * @param listener 动画结束时接收消息的listener，可传入null
	 */
	public static void mainBookRotateAnim(int time, View v, float startDegree, float endDegree, AnimationListener listener) {
		// Rotation about the view's centre (0.5 of its own width and height). It runs for the
		// first `time` ms of the set.
		Animation animationR = new RotateAnimation(startDegree, endDegree, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		animationR.setDuration(time);
		animationR.setFillAfter(true);
	
		// The screen size comes from AppEnvironment and the view size from its last layout. The
		// view must already be laid out: a zero width or height makes the ratios below infinite.
		float screenWidth = AppEnvironment.SCREEN_WIDTH;
	    float screenHeight = AppEnvironment.SCREEN_HEIGHT; 
	    float width = v.getWidth(); 
	    float height = v.getHeight();
	    
	    float index = 0 ;
		// The larger of the two screen-to-view ratios is used so the enlarged view covers the
		// screen on both axes; e.g. screen 1920x1080 and view 480x360 give ratios 4 and 3, index
		// 4, and a scaled size of 1920x1440.
		if ((screenHeight / height) > (screenWidth / width)) { 
			index = screenHeight / height;
		} else { 
			index = screenWidth / width;
		}
		
		// Pivot type 1 is the value of Animation.RELATIVE_TO_SELF, so the scaling also grows from
		// the view's centre.
		Animation animationS = new ScaleAnimation(1f, index, 1f, index, 1,0.5f, 1, 0.5f); 
		animationS.setDuration(time*4);
		animationS.setFillAfter(true);
		// Scale and fade both wait `time` ms, which is when the rotation ends, and then run for 4
		// * time ms; the whole set lasts 5 * time ms, e.g. 1000 ms for time = 200.
		animationS.setStartOffset(time);
		
		Animation animationA = new AlphaAnimation(1f, 0F); 
		animationA.setDuration(time*4);
		animationA.setFillAfter(true);
		animationA.setStartOffset(time);
		
		// false lets each child keep its own interpolator; only durations and offsets set on the
		// children decide the timing.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animationR);
		animationSet.addAnimation(animationS);
		animationSet.addAnimation(animationA);
		// Fill-after on the set keeps the final rotated, enlarged, fully transparent frame drawn
		// once the set ends. The view's real bounds and alpha do not change.
		animationSet.setFillAfter(true);
		if(listener != null){
			// The listener is on the set, so it gets one start and one end for the whole five-step
			// sequence.
			animationSet.setAnimationListener(listener);
		}
		
		v.startAnimation(animationSet);
	}
	
	/**
	 * 主体书的翻转返回动画
	 * @param time 动画时间设置单位毫秒
	 * @param v
	 * @param startDegree
	 * @param endDegree
	 * @param listener 动画结束时接收消息的listener，可传入null
	 */
	public static void mainBookRotateBackAnim(int time, View v, float startDegree, float endDegree, AnimationListener listener) {
		Animation animationR = new RotateAnimation(startDegree, endDegree, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		animationR.setDuration(time);
		animationR.setFillAfter(true);
		// The steps run in the reverse order of mainBookRotateAnim: the rotation is held back 4 *
		// time ms and runs in the last `time` ms, after the shrink and fade-in have finished.
		animationR.setStartOffset(time * 4);

		
		float screenWidth = AppEnvironment.SCREEN_WIDTH;
	    float screenHeight = AppEnvironment.SCREEN_HEIGHT; 
	    float width = v.getWidth(); 
	    float height = v.getHeight();
	    
	    float index = 0 ;
		if ((screenHeight / height) > (screenWidth / width)) { 
			index = screenHeight / height;
		} else { 
			index = screenWidth / width;
		}
		
		// The view shrinks from the screen-cover factor back to its own size, starting at once and
		// lasting 4 * time ms.
		Animation animationS = new ScaleAnimation(index, 1f, index, 1f, 1,0.5f, 1, 0.5f);
		animationS.setDuration(time * 4);
		animationS.setFillAfter(true);
		// The view fades in from invisible to opaque over the same span as the shrink.
		Animation animationA = new AlphaAnimation( 0F, 1f);
		animationA.setDuration(time * 4);
		animationA.setFillAfter(true);
		
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animationS);
		animationSet.addAnimation(animationA);
		animationSet.addAnimation(animationR);
		animationSet.setFillAfter(true);
		if(listener != null){
			animationSet.setAnimationListener(listener);
		}
		
		v.startAnimation(animationSet);
	}
	
	/**
	 * 主体书的放大旋转动画
	 * @param time
	 * @param v
	 * @param startDegree
	 * @param endDegree
	 * @param listener 动画结束时接收消息的listener，可传入null
	 */
	public static void mainBookRotateAnimNew(int time, View v, float startDegree, float endDegree, AnimationListener listener) {

		float screenWidth = AppEnvironment.SCREEN_WIDTH;
	    float screenHeight = AppEnvironment.SCREEN_HEIGHT; 
	    float width = v.getWidth(); 
	    float height = v.getHeight();
	    
	    float index = 0;
		if ((screenHeight / height) > (screenWidth / width)) { 
			index = screenHeight / height;
		} else { 
			index = screenWidth / width;
		}
		
		// No rotation is added here. Scale and fade only begin after a `time` ms delay, so the
		// view stays unchanged for the first `time` ms of the 5 * time ms set.
		Animation animationS = new ScaleAnimation(1f, index, 1f, index, 1,0.5f, 1, 0.5f); 
		animationS.setDuration(time*4);
		animationS.setFillAfter(true);
		animationS.setStartOffset(time);
		
		// The view only fades to half opacity, so it stays visible behind whatever is shown after
		// the zoom.
		Animation animationA = new AlphaAnimation(1f, 0.5f); 
		animationA.setDuration(time*4);
		animationA.setFillAfter(true);
		animationA.setStartOffset(time);
		AnimationSet animationSet = new AnimationSet(false);
		
		animationSet.addAnimation(animationS);
		animationSet.addAnimation(animationA);
		animationSet.setFillAfter(true);
		if(listener != null){
			animationSet.setAnimationListener(listener);
		}
		v.startAnimation(animationSet);
	}
	
	/**
	 * 主体书的缩小返回动画
	 * @param time 动画时间设置单位毫秒
	 * @param v
	 * @param startDegree
	 * @param endDegree
	 * @param listener 动画结束时接收消息的listener，可传入null
	 */
	public static void mainBookRotateBackAnimNew(int time, View v, float startDegree, float endDegree, AnimationListener listener) {

		float screenWidth = AppEnvironment.SCREEN_WIDTH;
	    float screenHeight = AppEnvironment.SCREEN_HEIGHT; 
	    float width = v.getWidth(); 
	    float height = v.getHeight();
	    
	    float index = 0;
		if ((screenHeight / height) > (screenWidth / width)) { 
			index = screenHeight / height;
		} else { 
			index = screenWidth / width;
		}
		
		// The view shrinks from the cover factor back to 1 with no start offset, so the whole set
		// lasts 4 * time ms.
		Animation animationS = new ScaleAnimation(index, 1f, index, 1f, 1,0.5f, 1, 0.5f);
		animationS.setDuration(time * 4);
		animationS.setFillAfter(true);
		// The view fades back from the half opacity left by mainBookRotateAnimNew to fully opaque.
		Animation animationA = new AlphaAnimation( 0.5f, 1f);
		animationA.setDuration(time * 4);
		animationA.setFillAfter(true);
		
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animationS);
		animationSet.addAnimation(animationA);
		animationSet.setFillAfter(true);
		
		if(listener != null){
			animationSet.setAnimationListener(listener);
		}
		v.startAnimation(animationSet); 
	}
	
	/**
	 * 透明度变化动画
	 * @param time
	 * @param v
	 * @param startDegree
	 * @param endDegree
	 * @param listener 动画结束时接收消息的listener，可传入null
	 */
	public static void alphaAnim(int time, View v, float startDegree, float endDegree, AnimationListener listener){
		// The two float parameters are passed as the start and end alpha, so they are meant to lie
		// in 0..1; e.g. 1 to 0 fades the view out.
		Animation animationA = new AlphaAnimation(startDegree, endDegree);
		animationA.setDuration(time);
		if(listener != null){
			animationA.setAnimationListener(listener);
		}
		animationA.setFillAfter(true);
		v.startAnimation(animationA); 
	}

	public static void rotateAnim(int time, View v, int startDegree, int endDegree, AnimationListener listener){
		// Delegates with isLastTransform false, so the view is drawn at its original angle again
		// once the rotation ends.
		rotateAnim(time, false, v,startDegree,endDegree,listener);
	}
	
	/**
     * 旋转动画
     * @param duration 动画时间
     * @param v
     * @param listener
     */
    public static void rotateAnim(int duration, boolean isLastTransform, View v, int startDegree, int endDegree, AnimationListener listener) {

        Animation animationR = new RotateAnimation(startDegree, endDegree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationR.setDuration(duration);
        
        if(listener != null)
        	animationR.setAnimationListener(listener);
        // Only when isLastTransform is true does the end angle stay drawn after the animation
        // finishes.
        animationR.setFillAfter(isLastTransform);
        v.startAnimation(animationR);
    }
	
	/**
     * 加载时无限循环的匀速旋转动画
     * @param duration 旋转一次的时间
     * @param v
     * @param listener
     */
    public static void rotateLoading(int duration, View v, int startDegree, int endDegree, AnimationListener listener){
        Animation animationR = new RotateAnimation(startDegree, endDegree, 
                                            Animation.RELATIVE_TO_SELF, 0.5f, 
                                            Animation.RELATIVE_TO_SELF, 0.5f);
        animationR.setDuration(duration);
        if(listener != null)
            animationR.setAnimationListener(listener);
        animationR.setFillAfter(true);
        // AnimationSet.INFINITE is the constant inherited from Animation. With it the rotation
        // repeats until the view's animation is cleared or replaced, and the listener gets a
        // repeat callback on every turn.
        animationR.setRepeatCount(AnimationSet.INFINITE);
        // A linear interpolator keeps each turn at constant speed, so the loop shows no visible
        // slow-down at the seam between repeats.
        LinearInterpolator lin = new LinearInterpolator();    
        animationR.setInterpolator(lin);
        v.startAnimation(animationR);        
    }
    
    
    /**
	 * 平移动画
	 * @param time
	 * @param v
	 * @param fromX
	 * @param toX
	 * @param fromY
	 * @param toY
	 * @param listener 动画结束时接收消息的listener，可传入null
	 */
    public static void translateAnim(int time, View v, int fromX, int toX, int fromY, int toY, AnimationListener listener){
    	// The four-argument constructor takes absolute pixel offsets from the view's current
    	// position; e.g. 0, 100, 0, 0 slides it 100 px right.
    	Animation animationT = new TranslateAnimation(fromX, toX, fromY, toY);
    	animationT.setDuration(time);
    	if(listener != null){
    		animationT.setAnimationListener(listener);
    	}
    	// Fill-after keeps the view drawn at the end offset, but its layout position and touch
    	// area stay where they were.
    	animationT.setFillAfter(true);
    	v.startAnimation(animationT);
    }
    
    public static ObjectAnimator rotateY(int time, View v,int fromDegree, int toDegree, AnimatorListener listener){
    	// ObjectAnimator drives the real rotationY property through the view's setter, so the
    	// final angle persists without any fill-after.
    	ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotationY", fromDegree, toDegree);
    	anim.setDuration(time);
    	// The animator is wrapped in a one-item AnimatorSet and the listener is attached to the
    	// set, so the listener's callbacks describe the set rather than the returned animator.
    	AnimatorSet animSet = new AnimatorSet();
    	if(listener != null){
    		animSet.addListener(listener);
    	}
    	animSet.play(anim);
    	animSet.start();
    	// The inner ObjectAnimator is returned, not the set that owns the listener.
    	return anim;
    }
    
    /**
     * 战报向左方划出屏幕的动画
     * @param context
     * @param view
     * @param listener
     */
    public static void cardOutAnim(Context context, View view, AnimationListener listener){
    	// true makes the children share the set's interpolator. Both translations run at the same
    	// time, so the view moves on one diagonal path.
    	AnimationSet animationSet = new AnimationSet(true);
        // getDimension returns the px_464 dimension in pixels; negating it as toX moves the view
        // left by that amount.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0 -( context.getResources().getDimension(R.dimen.px_464)), 0, 0);
        translateAnimation1.setDuration(400);
        
        // Adds an upward shift of px_15 pixels, since a negative Y offset moves up.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, 0 -(context.getResources().getDimension(R.dimen.px_15)));
        translateAnimation2.setDuration(400);
        
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(translateAnimation2);
        // A duration set on the AnimationSet is pushed down to its children, so this 400 ms
        // governs both translations.
        animationSet.setDuration(400);
        animationSet.setFillAfter(true);
        if(listener != null)
        	animationSet.setAnimationListener(listener);
        view.startAnimation(animationSet);
    }
    
    public static void cardInAnim(Context context, View view, AnimationListener listener){
    	AnimationSet animationSet = new AnimationSet(true);
        // Enters from further left than cardOutAnim exits (px_464 plus px_30) and ends at the
        // view's own position.
        TranslateAnimation translateAnimation1 = new TranslateAnimation( 0 - context.getResources().getDimension(R.dimen.px_464) - context.getResources().getDimension(R.dimen.px_30), 0, 0, 0);
        translateAnimation1.setDuration(400);
        
        // Starts px_15 below its position and rises to it, which mirrors the upward drift of
        // cardOutAnim.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, context.getResources().getDimension(R.dimen.px_15) , 0);
        translateAnimation2.setDuration(400);
        
        animationSet.addAnimation(translateAnimation1);
        animationSet.addAnimation(translateAnimation2);
        animationSet.setDuration(400);
        animationSet.setFillAfter(true);
        if(listener != null)
        	animationSet.setAnimationListener(listener);
        view.startAnimation(animationSet);
    }
    
    public static void cardDownAnim(Context context, View view, AnimationListener listener){
        // A single diagonal move: px_10 to the left and px_10 down, kept after it ends by
        // fill-after.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0 - context.getResources().getDimension(R.dimen.px_10), 0, context.getResources().getDimension(R.dimen.px_10));
        translateAnimation1.setDuration(400);
        translateAnimation1.setFillAfter(true);
        if(listener != null)
        	translateAnimation1.setAnimationListener(listener);
        view.startAnimation(translateAnimation1);
    }
    
    /**
     * 战报显示向右方划出屏幕的动画
     * @param context
     * @param view
     * @param listener
     */
    public static void cardOutRightAnim(Context context, View view, AnimationListener listener){
    	AnimationSet animationSet = new AnimationSet(true);
        // Moves right by the px_286 dimension over the 400 ms set duration.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, context.getResources().getDimension(R.dimen.px_286), 0, 0);        
        animationSet.addAnimation(translateAnimation1);
        // No fill-after is set, so once the 400 ms end the view is drawn at its laid-out position
        // again.
        animationSet.setDuration(400);
        if(listener != null)
        	animationSet.setAnimationListener(listener);
        view.startAnimation(animationSet);
    }
    /**
     * 奖章界面翻转动画
     * @param v
     * @param startDegree
     * @param endDegree
     * @param duration
     * @param listener
     */
    public static void rotationAnim(View v,int startDegree,int endDegree,int duration, int offsetTime, AnimationListener listener){
    	Animation animationR = new RotateAnimation(startDegree,endDegree,
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		animationR.setDuration(duration);
		// The offset delays the start by offsetTime ms after startAnimation is called; fill-after
		// keeps the end angle between chained calls.
		animationR.setStartOffset(offsetTime);
		animationR.setFillAfter(true);
		// The listener is passed on as given, with no null check as in the other helpers.
		animationR.setAnimationListener(listener);
		v.startAnimation(animationR);
    }
    /**
     * 奖章界面图片翻动
     */
    public static void medalOpenAnim(Context context,final View view,final int startDegree,final int endDegree, final AnimationListener listener){
    	// Seven chained rotations, each started from the previous one's onAnimationEnd, then a
    	// final set. With startDegree 0 and endDegree 10: 0→10 in 50 ms, then six 100 ms swings
    	// 10→-10, -10→10, 10→-10, -10→10, 10→-10, -10→10, which is 650 ms of wobble in total. The
    	// caller's listener is only attached to the final set, so its start callback fires after
    	// the wobble.
    	rotationAnim(view,startDegree,endDegree,50,0,new AnimationListener(){
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// The swing's far end is startDegree - endDegree. Fill-after on every step means
				// each new rotation starts from the angle where the last one stopped.
				rotationAnim(view,endDegree,startDegree-endDegree,100,0,new AnimationListener(){
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						rotationAnim(view,startDegree-endDegree,endDegree,100,0,new AnimationListener(){
							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								rotationAnim(view,endDegree,startDegree-endDegree,100,0,new AnimationListener(){
				    				public void onAnimationStart(Animation animation) {
				    				}
				    				public void onAnimationEnd(Animation animation) {
				    					rotationAnim(view,startDegree-endDegree,endDegree,100,0,new AnimationListener(){
				    						public void onAnimationStart(Animation animation) {
				    						}
				    						public void onAnimationEnd(Animation animation) {
				    							rotationAnim(view,endDegree,startDegree-endDegree,100,0,new AnimationListener(){
						    						public void onAnimationStart(Animation animation) {
						    						}
						    						public void onAnimationEnd(Animation animation) {
						    							rotationAnim(view,startDegree-endDegree,endDegree,100,0,new AnimationListener(){
								    						public void onAnimationStart(Animation animation) {
								    						}
								    						public void onAnimationEnd(Animation animation) {
								    							// Final stage: rotate back to startDegree in 50 ms,
								    							// then from 50 ms on grow and fade out over 400 ms,
								    							// for 450 ms in all.
								    							AnimationSet animationSet = new AnimationSet(true);
								    							Animation animationR = new RotateAnimation(endDegree,startDegree,
								    									Animation.RELATIVE_TO_SELF, 0.5f, 
								    									Animation.RELATIVE_TO_SELF, 0.5f);
								    							animationR.setDuration(50);
								    							
								    							// The same screen-cover factor as in
								    							// mainBookRotateAnim, computed from the view's size
								    							// when the wobble ends.
								    							float screenWidth = AppEnvironment.SCREEN_WIDTH;
								    						    float screenHeight = AppEnvironment.SCREEN_HEIGHT; 
								    						    float width = view.getWidth(); 
								    						    float height = view.getHeight();
								    						    
								    						    float index = 0 ;
								    							if ((screenHeight / height) > (screenWidth / width)) { 
								    								index = screenHeight / height;
								    							} else { 
								    								index = screenWidth / width;
								    							}
								    							
								    							// Three times the cover factor, so the view grows
								    							// well past the screen edges as it fades; e.g. index
								    							// 4 gives a scale of 12.
								    							Animation animationS = new ScaleAnimation(1f, 3 * index, 1f, 3 * index, 1,0.5f, 1, 0.5f); 
								    							animationS.setDuration(400);
								    							// Scale and fade wait for the 50 ms return rotation
								    							// to finish before they begin.
								    							animationS.setStartOffset(50);
								    							
								    							Animation animationA = new AlphaAnimation(1f, 0F); 
								    							animationA.setDuration(400);
								    							animationA.setStartOffset(50);
								    							
								    							animationSet.addAnimation(animationR);
								    							animationSet.addAnimation(animationS);
								    							animationSet.addAnimation(animationA);
								    				            animationSet.setFillAfter(true);
								    				            // Fill-after leaves the view enlarged and fully
								    				            // transparent; the caller's listener hears the end
								    				            // of this last set.
								    				            if(listener != null){
								    				            	animationSet.setAnimationListener(listener);
								    				            }
								    				            view.startAnimation(animationSet);
								    						}
								    						public void onAnimationRepeat(Animation animation) {
								    						}
									    				});
						    						}
						    						public void onAnimationRepeat(Animation animation) {
						    						}
						    					});
				    						}
				    						public void onAnimationRepeat(Animation animation) {
				    						}
				    					});
				    				}
				    				public void onAnimationRepeat(Animation animation) {
				    				}
								});
							}
							public void onAnimationRepeat(Animation animation) {
							}
						});
					}
					
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
		});
    	
    }
    public static void luckyBagOpenAnim(Context context,final View view,final int startDegree,final int endDegree, final AnimationListener listener){
    	// The same seven-step wobble as medalOpenAnim, 650 ms for the chain. The last stage only
    	// rotates back to startDegree in 50 ms, with no zoom or fade, so the view stays visible at
    	// its start angle.
    	rotationAnim(view,startDegree,endDegree,50,0,new AnimationListener(){
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				rotationAnim(view,endDegree,startDegree-endDegree,100,0,new AnimationListener(){
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						rotationAnim(view,startDegree-endDegree,endDegree,100,0,new AnimationListener(){
							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								rotationAnim(view,endDegree,startDegree-endDegree,100,0,new AnimationListener(){
				    				public void onAnimationStart(Animation animation) {
				    				}
				    				public void onAnimationEnd(Animation animation) {
				    					rotationAnim(view,startDegree-endDegree,endDegree,100,0,new AnimationListener(){
				    						public void onAnimationStart(Animation animation) {
				    						}
				    						public void onAnimationEnd(Animation animation) {
				    							rotationAnim(view,endDegree,startDegree-endDegree,100,0,new AnimationListener(){
						    						public void onAnimationStart(Animation animation) {
						    						}
						    						public void onAnimationEnd(Animation animation) {
						    							rotationAnim(view,startDegree-endDegree,endDegree,100,0,new AnimationListener(){
								    						public void onAnimationStart(Animation animation) {
								    						}
								    						public void onAnimationEnd(Animation animation) {
								    							// The set holds a single rotation, so its fill-after
								    							// keeps the view at startDegree.
								    							AnimationSet animationSet = new AnimationSet(true);
								    							Animation animationR = new RotateAnimation(endDegree,startDegree,
								    									Animation.RELATIVE_TO_SELF, 0.5f, 
								    									Animation.RELATIVE_TO_SELF, 0.5f);
								    							animationR.setDuration(50);
								    							
								    							animationSet.addAnimation(animationR);
								    				            animationSet.setFillAfter(true);
								    				            if(listener != null){
								    				            	animationSet.setAnimationListener(listener);
								    				            }
								    				            view.startAnimation(animationSet);
								    						}
								    						public void onAnimationRepeat(Animation animation) {
								    						}
									    				});
						    						}
						    						public void onAnimationRepeat(Animation animation) {
						    						}
						    					});
				    						}
				    						public void onAnimationRepeat(Animation animation) {
				    						}
				    					});
				    				}
				    				public void onAnimationRepeat(Animation animation) {
				    				}
								});
							}
							public void onAnimationRepeat(Animation animation) {
							}
						});
					}
					
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
			
			public void onAnimationRepeat(Animation animation) {
			}
		});
    }
    
    /**
     * 放大缩小动画
     * @param duration
     * @param view
     * @param degree
     * @param toDegree
     * @param listener
     */
    public static void scaleAnimation(int duration,View view,float degree,float toDegree,AnimationListener listener){
    	// Uniform scale about the centre; the degree and toDegree parameters are scale factors,
    	// e.g. 1 to 1.2 enlarges by 20%.
    	Animation animationS = new ScaleAnimation(degree, toDegree, degree,toDegree,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
    	animationS.setFillAfter(true);
    	animationS.setDuration(duration);
    	if(listener != null){
    		animationS.setAnimationListener(listener);
    	}
    	view.startAnimation(animationS);
    }
    /**
     * 关卡完成动画
     * @param time
     * @param view
     * @param degree
     * @param toDegree
     * @param listener
     */
    public static void gameFinishAnimation(int time,View view,float degree,float toDegree,AnimationListener listener){
    	AnimationSet animationSet = new AnimationSet(false);
    	Animation animation = new ScaleAnimation(degree, toDegree, degree,toDegree,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
    	Animation animation2 = null;
    	// getAlpha reads the view's real alpha property. Any alpha drawn by an earlier view
    	// Animation is not included.
    	float alpha = view.getAlpha();
    	// A partly transparent view fades up to opaque; an opaque one fades down to half. Repeated
    	// calls therefore toggle between the two states.
    	if(alpha < 1.0f){
    		animation2 = new AlphaAnimation(alpha ,1.0f);
    	}else{
    		animation2 = new AlphaAnimation(alpha ,0.5f);
    	}
    	animationSet.addAnimation(animation);
    	animationSet.addAnimation(animation2);
    	if(listener != null){
    		animationSet.setAnimationListener(listener);
    	}
    	animationSet.setFillAfter(true);
    	// The set's duration is pushed to both children, so scale and fade run together for `time`
    	// ms.
    	animationSet.setDuration(time);
    	view.startAnimation(animationSet);
    }
}
