/*
 * Rescales views laid out for a 360-unit-wide design to the real screen width. getScale compares
 * screen pixels per design unit with the display density, and needScale skips changes within 5% of
 * 1. Size and margin scaling only touch views whose parent is a LinearLayout or RelativeLayout;
 * padding scaling applies to any view. Further helpers resize a view to a target width, fit an
 * image's width to the screen with a matrix, and enlarge text on pads.
 */
package com.branelia.utility;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branelia.AppEnvironment;

public class ViewAdapterUtils {

	public static float getScale() {
		// On a 1080 px screen at density 3, the scale is 3 / 3 = 1 and nothing changes; 1200 px at
		// density 2 gives about 1.67.
		float width = AppEnvironment.SCREEN_WIDTH / 360.0f;
		float scale = width / AppEnvironment.SCREEN_DENSITY;
		return scale;
	}

	public static boolean needScale() {
		float scale = getScale();
		return scale > 1.05f || scale < 0.95f;
	}

	public static void viewAdapterMargin(View view) {
		if (view == null)
			return;
		View parent = (View) view.getParent();
		if (parent != null && (parent instanceof LinearLayout || parent instanceof RelativeLayout)) {
			
		} else {
			return;
		}

		// Both accepted parents use layout params that extend MarginLayoutParams, so the cast
		// holds after the parent check.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		if (params == null)
			return;

		float scale = getScale();

		if (needScale()) {
			// Casting to int truncates, so small margins can lose a pixel.
			params.leftMargin = (int) (params.leftMargin * scale);
			params.rightMargin = (int) (params.rightMargin * scale);
			params.topMargin = (int) (params.topMargin * scale);
			params.bottomMargin = (int) (params.bottomMargin * scale);

			view.setLayoutParams(params);
		}
	}

	public static void viewAdapterPadding(View view) {
		if (view == null)
			return;

		float scale = getScale();

		if (needScale()) {
			int lp = view.getPaddingLeft();
			int rp = view.getPaddingRight();
			int tp = view.getPaddingTop();
			int bp = view.getPaddingBottom();

			lp = (int) (lp * scale);
			rp = (int) (rp * scale);
			tp = (int) (tp * scale);
			bp = (int) (bp * scale);

			// setPadding takes left, top, right, bottom in that order.
			view.setPadding(lp, tp, rp, bp);
		}
	}

	public static void viewAdapterSize(View view) {
		if (view == null)
			return;
		View parent = (View) view.getParent();
		if (parent != null && (parent instanceof LinearLayout || parent instanceof RelativeLayout)) {

		} else {
			return;
		}

		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null)
			return;

		float scale = getScale();

		if (needScale()) {
			// Only explicit positive sizes are scaled; MATCH_PARENT, WRAP_CONTENT and 0 are left
			// as they are.
			if (params.width > 0) {
				params.width = (int) (params.width * scale);
			}

			if (params.height > 0) {
				params.height = (int) (params.height * scale);
			}

			view.setLayoutParams(params);
		}
	}

	/**
	 * 按屏幕宽度缩放view的尺寸、边距和内边距
	 */
	public static void viewAdapterAll(View view){
		// Each call multiplies the current values again, so a view must pass through here only
		// once.
		viewAdapterSize(view);
		viewAdapterMargin(view);
		viewAdapterPadding(view);
	}
	
	/**
	 * 按目标宽度等比缩放view的宽高
	 */
	public static void viewScaleToTargetWidth(View view, int targetWidth) {
		if (null == view || targetWidth <= 0) {
			return;
		}

		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			return;
		}

		if (params.width > 0 && params.height > 0) {
			// Multiplies before dividing to keep integer precision; 200x100 with target 300 gives
			// 100 * 300 / 200 = 150 high.
			params.height = params.height * targetWidth / params.width;
			params.width = targetWidth;
			
			view.setLayoutParams(params);
		}
	}
	

	/**
	 * 	 图片自动缩放开始
	 */
	public static void ImageViewFitStart(ImageView iv){
		if(iv!=null && iv.getDrawable() != null && iv.getDrawable() instanceof BitmapDrawable){
			BitmapDrawable bd = (BitmapDrawable)iv.getDrawable();
			Bitmap bm = bd.getBitmap();
			if(bm!=null){
				iv.setScaleType(ImageView.ScaleType.MATRIX);
				Matrix matrix = new Matrix();
				// Uniform scale that makes the bitmap width equal the screen width; the matrix has
				// no translation, so the image stays at the top-left.
				float scale = (float)AppEnvironment.SCREEN_WIDTH/(float)bm.getWidth();
				matrix.setScale(scale, scale);
				iv.setImageMatrix(matrix);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void TextViewAdaterSize(TextView tv) {
		// 适配字体大小
		float textSize = tv.getTextSize();
		if (AppEnvironment.isPad) {
			// Text size 30 px with scaled density 2 and 320 dpi gives 30 / 2 * 320 / 120 = 40 px.
			// Non-pad devices are left unchanged.
			float newSize = textSize / AppEnvironment.SCREEN_SCALE_DENSITY * AppEnvironment.SCREEN_DENSITY_DPI / 120;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
			// 适配maxline
			if (Build.VERSION.SDK_INT >= 16) {
				int maxLine = tv.getMaxLines();
				if (maxLine > 0) {
					// Shrinks max lines by the growth ratio; 3 lines at 30 to 40 px gives 2.25,
					// truncated to 2, never below 1. Only a positive max line count is adjusted.
					int newMaxLine = (int) (maxLine * textSize / newSize);
					if (newMaxLine < 1) {
						newMaxLine = 1;
					}
					tv.setMaxLines(newMaxLine);
				}
			}
		}
	}
	
}
