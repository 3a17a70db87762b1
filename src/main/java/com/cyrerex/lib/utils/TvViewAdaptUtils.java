/*
 * Scales views laid out for a 1920x1080 screen to the current screen. adaptView walks a view tree
 * depth first. For each view, resize multiplies positive layout sizes, margins, padding, text size
 * and some image matrices by width and height factors taken from AppEnvironment. Scaling works on
 * the current values, so each view must be adapted only once; a second pass scales again.
 * isVisiable and getRealPx are separate helpers, and getRealPx uses the same width factor.
 */
package com.cyrerex.lib.utils;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.branelia.AppEnvironment;
import com.branelia.testglstudenthd.R;

/**
 * 屏幕适配工具类，以1920*1080为基准缩放视图尺寸
 * <br>1 在加载视图完毕后调用adaptView(Activity activity),
 * 会遍历视图，尽量适配视图所有尺寸
 * <br>2 View的Tag为字符串 ignore_adapter_all 的内容时，此View及其子View都不做适配；
 * 为 ignore_adapter_self 的内容时，只忽略此View本身，子View继续适配
 * <br>3 也可以用getScaleX() getScaleY()自己计算视图的一些尺寸。
 * 
 * */
public class TvViewAdaptUtils{
	/**
	 * Loaded from string resources on the first adaptView call and reused after that.
	 */
	private static String ignoreAll, ignoreSelf;
	
	/**
	 * 适配方法
	 * @param activity Activity e.g:setContentView(R.layout.?)之后就执行
	 * */
	public static void adaptView(Activity activity){
		// The first child of the content frame is the layout passed to setContentView, so this
		// must run after it; an empty frame gives null, and adaptView then does nothing.
		View rootView = ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		adaptView(rootView);
	}
	
	
	public static void adaptView(View view){
		if(view == null){
			return;
		}

		if(ignoreAll == null){
			ignoreAll = view.getResources().getString(R.string.ignore_adapter_all);
			ignoreSelf = view.getResources().getString(R.string.ignore_adapter_self);
		}
		
		String tagStr = null;
		if(view.getTag() != null && view.getTag() instanceof String){
			tagStr = (String)view.getTag();
		}
		
		//在android:tag中设置此view及其子类忽略适配
		if(!TextUtils.isEmpty(tagStr) && ignoreAll.equals(tagStr)){
			return;
		}
		
		//不自动适配此类，但是要继续遍历适配子View
		if(TextUtils.isEmpty(tagStr) || !ignoreSelf.equals(tagStr)){
			resize(view);
		}
		
		// Children are visited even when the self tag made this view skip its own resize.
		if(view instanceof ViewGroup){
			ViewGroup viewGroup = (ViewGroup)view;
			int childCount = viewGroup.getChildCount();
			for(int i = 0; i < childCount; i++){
				View childView = viewGroup.getChildAt(i);
				adaptView(childView);
			}
		}
	}
	
	private static void resize(View view){
		// Example: a 1280x720 screen gives 1280/1920 and 720/1080, both about 0.667; on 1920x1080
		// both are 1 and nothing is changed.
		float mulX = getScaleX();
		float mulY = getScaleY();
		if(mulX != 1f || mulY != 1f){
			LayoutParams layoutParams = view.getLayoutParams();
			if(layoutParams != null){
				// Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
				// their values; results are cut to whole pixels, e.g. 100 px becomes 66.
				if(layoutParams.width > 0){
					layoutParams.width = (int)(layoutParams.width * mulX);
				}
				
				if(layoutParams.height > 0){
					layoutParams.height = (int)(layoutParams.height * mulY);
				}
				
				if(layoutParams instanceof MarginLayoutParams){
					MarginLayoutParams marginLayoutParams = ((MarginLayoutParams)layoutParams); 
					if(marginLayoutParams.leftMargin > 0){
						marginLayoutParams.leftMargin = (int)(marginLayoutParams.leftMargin * mulX);
					}
					
					if(marginLayoutParams.rightMargin > 0){
						marginLayoutParams.rightMargin = (int)(marginLayoutParams.rightMargin * mulX);
					}
					
					if(marginLayoutParams.topMargin > 0){
						marginLayoutParams.topMargin = (int)(marginLayoutParams.topMargin * mulY);
					}
					
					if(marginLayoutParams.bottomMargin > 0){
						marginLayoutParams.bottomMargin = (int)(marginLayoutParams.bottomMargin * mulY);
					}
				}
				
				view.setLayoutParams(layoutParams);
			}
			
			//padding 适配
			int paddingLeft = (int) (view.getPaddingLeft() * mulX);
			int paddingRight = (int) (view.getPaddingRight() * mulX);
			int paddingTop = (int) (view.getPaddingTop() * mulY);
			int paddingBottom = (int) (view.getPaddingBottom() * mulY);
			// Padding is scaled even when the layout params are null.
			view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			
			// getTextSize returns pixels, so the new size is also set in pixels, scaled by the
			// width factor only.
			if(view instanceof TextView){
				((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX , ((TextView)view).getTextSize() * mulX);
			}
			
			//矩阵
			if(view instanceof ImageView){
				ImageView iv = (ImageView)view;
				BitmapDrawable bd = getIvBitmapDrawable(iv);
				// Applies only to a wrap_content ImageView with FIT_CENTER, or to any ImageView
				// already using MATRIX, and only when a bitmap is found. The image is then drawn
				// through a scale matrix, and the view is resized to the scaled bitmap plus scaled
				// padding, e.g. a 200x100 bitmap at 0.667 becomes 133x66 plus padding.
				if(layoutParams != null && (((layoutParams.width == LayoutParams.WRAP_CONTENT && layoutParams.height == LayoutParams.WRAP_CONTENT) &&
						(iv.getScaleType() == ScaleType.FIT_CENTER)) || iv.getScaleType() == ScaleType.MATRIX)){
					if(bd != null){
						iv.setScaleType(ScaleType.MATRIX);
						Matrix matrix = new Matrix();
						matrix.setScale(mulX, mulY);
						iv.setImageMatrix(matrix);
						
						//按缩放后的图片尺寸重设视图大小
						int orgW = bd.getIntrinsicWidth();
						int orgH = bd.getIntrinsicHeight();
						int newW = (int)(orgW * mulX);
						int newH = (int)(orgH * mulY);
						layoutParams.width = newW + paddingLeft + paddingRight;
						layoutParams.height = newH + paddingTop + paddingBottom;
						iv.setLayoutParams(layoutParams);
					}
				}
			}
		}
	}
	

	/**
	 * 如果ImageView有为AnimationDrawable或者为BitmapDrawable的话，就返回
	 * 所需的帧的图片（AnimationDrawable的某帧），如果不存在则为null
	 * @param iv ImageView
	 * @return 如果ImageView有为AnimationDrawable或者为BitmapDrawable的话，
	 * 就返回所需的帧的图片（AnimationDrawable的某帧）, 如果不存在则为null
	 * */
	private static BitmapDrawable getIvBitmapDrawable(ImageView iv){
		Drawable drawable = null;
		// Uses the src drawable only when there is no background, and the background only when
		// there is no src; with both or neither set, the result is null.
		if(iv.getDrawable() != null && iv.getBackground() == null){
			drawable = iv.getDrawable();
		}

		if(iv.getDrawable() == null && iv.getBackground() != null){
			drawable = iv.getBackground();
		}

		if(drawable != null){
			if(drawable instanceof BitmapDrawable){
				drawable = (BitmapDrawable)drawable;
				return (BitmapDrawable)drawable;
			}else if(drawable instanceof AnimationDrawable){
				// For an animation, the first frame that is a BitmapDrawable is returned; any
				// other drawable type gives null.
				AnimationDrawable ad = (AnimationDrawable) drawable;
				int frameNum = ad.getNumberOfFrames();
				for(int i = 0; i < frameNum; i++){
					if(ad.getFrame(i) instanceof BitmapDrawable){
						drawable = (BitmapDrawable)ad.getFrame(i);
						return (BitmapDrawable)drawable;
					}
				}
			}
		}

		return null;
	}
	
	/**获取宽度缩放比例*/
	public static float getScaleX(){
		// Long side over 1920, so the factor is the same in either orientation.
		return Math.max(AppEnvironment.SCREEN_WIDTH, AppEnvironment.SCREEN_HEIGHT) / 1920f;
	}
	
	/**获取高度缩放比例*/
	public static float getScaleY(){
		// Short side over 1080.
		return Math.min(AppEnvironment.SCREEN_HEIGHT, AppEnvironment.SCREEN_WIDTH)/1080f;
	}
	
	/**
	 * 视图及其父类中以上是否都是可显示的（即此视图是否在屏幕上可见: GONE or INVISIBLE 即为不可显示）
	 * <br>[递归调用父类看是否是显示的]
	 * @param view 需要检测的视图
	 * @return 视图及父类显示都是可显示状态时返回true,否则返回false
	 * */
	public static boolean isVisiable(View view){
		boolean visiable = false;
		// Walks up the parents: false as soon as any view on the way is not VISIBLE, true once a
		// parent is not a View, such as the window root. Alpha, size and on-screen position are
		// not checked.
		if(view != null && view.getVisibility() == View.VISIBLE ){
			View parentView = null;
			if(view.getParent() != null && view.getParent() instanceof View){
				parentView = (View) view.getParent();
			}
			if(parentView != null){
				visiable = isVisiable(parentView);
			}else{
				visiable = true; //本身可见，并已递归至根视图
			}
		}
		return visiable;
	}

	/**
	 * 根据比例换算屏幕实际宽度
	 */
	public static int getRealPx(float widthPx){
		// Example: 100 with a 1280-pixel long side gives 66.
		return (int) (widthPx * getScaleX());
	}
}
