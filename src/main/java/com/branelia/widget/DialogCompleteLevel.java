/*
 * Full-screen dialog shown when a level is completed. init inflates and binds the layout and
 * starts a medal pulse, two light images rotating in opposite directions, and 36 stars that fly
 * out from the center. The star animator sets are kept in starAnimators: onStart starts any that
 * are not running and onStop cancels them all. A click on the continue image or the OK key
 * dismisses it; setStarNum and setMedalImg fill the count and medal after construction.
 */
package com.branelia.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.AppEnvironment;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.util.ArrayList;

/**
 * 过关对话框
 * 
 */
public class DialogCompleteLevel extends Dialog {
	private Context context;

	private ArrayList<StarItem> starItems;
	private ArrayList<AnimatorSet> starAnimators = new ArrayList<>();
	private RelativeLayout.LayoutParams starParams;
	@BindView(R.id.star_container_layout)
	RelativeLayout starContainerLayout;
	@BindView(R.id.medal_img)
	ImageView medalImg;
	@BindView(R.id.continue_study_imageview)
	ImageView continueStudyImageview;
	@BindView(R.id.get_star_num_txt)
	TextView starNumTxt;
	@BindView(R.id.center_star_img)
	ImageView centerStarImg;
	@BindView(R.id.step_notice_light_imgbg1)
	ImageView lightImg1;
	@BindView(R.id.step_notice_light_imgbg2)
	ImageView lightImg2;

	/**
	 * Read while the star animators are built in init, so changing it after construction does not
	 * affect existing stars.
	 */
	public long DURATION = 3000;
	
	public DialogCompleteLevel(@NonNull Context context, @StyleRes int themeResId) {
		// The style is always R.style.Dialog_Fullscreen; themeResId is not passed on.
		super(context, R.style.Dialog_Fullscreen);
		init(context);
	}

	public DialogCompleteLevel(@NonNull Context context) {
		this(context , 0);
	}

	private void init(Context context){
		View view = LayoutInflaterUtils.inflate(context,R.layout.dialog_complete_level);
		setContentView(view);

		// Binding has to follow setContentView and come before any use of the bound views later in
		// init.
		ButterKnife.bind(this,view);

		starItems = new ArrayList<>();
		// One params object shared by every star: 60px square, centered, so each star starts in
		// the middle of the container.
		starParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		starParams.width = (int)getContext().getResources().getDimension(R.dimen.px_60);
		starParams.height = (int)getContext().getResources().getDimension(R.dimen.px_60);
		starParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		continueStudyImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		initStars();

		showMedalAinm();

		showLightRotateAnim();
	}

	private void showMedalAinm() {
		AnimatorSet animatorSet = new AnimatorSet();
		// Keyframes 1, 2, 1, 1.5, 1 over one second, played once on both axes together.
		ObjectAnimator animationX = ObjectAnimator.ofFloat(medalImg, "scaleX", 1.0f, 2.0f, 1.0f, 1.5f, 1.0f);
		animationX.setDuration(1000);
		ObjectAnimator animationY = ObjectAnimator.ofFloat(medalImg, "scaleY", 1.0f, 2.0f, 1.0f, 1.5f, 1.0f);
		animationY.setDuration(1000);
		animatorSet.playTogether(animationX,animationY);
		animatorSet.start();
	}

	private void showLightRotateAnim(){
		// Pivot at the image center, one turn per 10 seconds, linear and endless; animation2 runs
		// 360 to 0 so the two lights turn opposite ways.
		Animation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(10000);
		// 动画终止时停留在最后一帧~不然会回到没有执行前的状态
		animation.setFillAfter(true);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		lightImg1.startAnimation(animation);

		Animation animation2 = new RotateAnimation(360, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation2.setDuration(10000);
		// 动画终止时停留在最后一帧~不然会回到没有执行前的状态
		animation2.setFillAfter(true);
		animation2.setRepeatCount(Animation.INFINITE);
		animation2.setInterpolator(new LinearInterpolator());
		lightImg2.startAnimation(animation2);
	}

	public void setStarNum(int num){
		starNumTxt.setText(String.valueOf(num));
	}

	public void setMedalImg(String path){
		// An empty or null path keeps the current medal image.
		if (!TextUtils.isEmpty(path)){
			ImageProxy.displayImage(medalImg,path,R.drawable.medal_default);
		}
	}
	private class StarItem{
		int angle;
		int delayTime;

		StarItem(int angle, int delayTime){
			this.angle = angle;
			this.delayTime = delayTime;
		}
	}

	private void initStars(){
		starItems.clear();
		// Angles 0 to 350 in steps of 10 cover the circle; each delay is 0 to 1499 ms so the stars
		// do not launch together.
		for (int i=0;i<36;i++){
			starItems.add(new StarItem(i*10, (int) (Math.random()*1500)));
		}

		for (StarItem item : starItems){
			initStarAnimation(item);
		}
	}

	private void initStarAnimation(StarItem item){
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.complete_fly_star);
		starContainerLayout.addView(imageView,starParams);

		double radian = item.angle*Math.PI/180;

		// Every star travels half the screen height. Sine gives X and cosine gives Y, so angle 0
		// moves straight down and 90 moves right: with SCREEN_HEIGHT 1080, angle 90 gives (540,
		// 0).
		int height = AppEnvironment.SCREEN_HEIGHT/2;

		int translateX = (int)(height*Math.sin(radian));
		int translateY = (int)(height*Math.cos(radian));

		GyLog.e("------------------staritem: angle="+item.angle+", "+translateX+", "+translateY);

		AnimatorSet animatorSet = new AnimatorSet();
		// Rotation and translation repeat forever with the same duration, so each star loops back
		// from the center; alpha and scale start 1000 ms into each run.
		ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 360.0f);
		rotateAnimator.setDuration(DURATION);
		rotateAnimator.setRepeatCount(Animation.INFINITE);
		rotateAnimator.setInterpolator(new LinearInterpolator());

		ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "translationX", 0.0f, translateX);
		animatorX.setDuration(DURATION);
		animatorX.setRepeatCount(Animation.INFINITE);
		animatorX.setInterpolator(new LinearInterpolator());

		ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "translationY", 0.0f, translateY);
		animatorY.setDuration(DURATION);
		animatorY.setRepeatCount(Animation.INFINITE);
		animatorY.setInterpolator(new LinearInterpolator());

		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.0f);
		alphaAnim.setDuration(DURATION);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		alphaAnim.setStartDelay(1000);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.1f);
		scaleX.setDuration(DURATION);
		scaleX.setRepeatCount(Animation.INFINITE);
		scaleX.setStartDelay(1000);

		ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.2f);
		scaleY.setDuration(DURATION);
		scaleY.setRepeatCount(Animation.INFINITE);
		scaleY.setStartDelay(1000);

		animatorSet.playTogether(rotateAnimator,animatorX,animatorY,alphaAnim,scaleX,scaleY);
		// The set's own delay staggers launch; it is started here and stored so onStart and onStop
		// can manage it.
		animatorSet.setStartDelay(item.delayTime);
		animatorSet.start();
		starAnimators.add(animatorSet);
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (AnimatorSet set : starAnimators) {
			// Sets started in init already report started, so only ones cancelled by onStop are
			// restarted.
			if (!set.isStarted()) {
				set.start();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (AnimatorSet set : starAnimators) {
			set.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// Only OK is handled here; other keys keep the Dialog default behavior.
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEventUtils.isOk(keyCode)){
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
