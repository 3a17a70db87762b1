/*
 * Reads the display once and caches its size and densities in static fields. It derives scale
 * factors against a 1920x1080 pixel reference and a 1280 dp width. Call init before the getters
 * and scale methods, which throw until then.
 */
package com.zy.paysdk.screen;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public class ScreenUtil {
	private static int screenHeight = 0;
	private static int screenWidth = 0;
	private static float heightUnit;
	private static float widthUnit;
	private static float density = 1.0F;
	private static float scaledDensity = 1.0F;

	private static boolean initialized = false;
	/**
	 * Width in dp divided by 1280, used to scale text sizes.
	 */
	private static float baseScale;

	public static float getBaseScale() {
		return baseScale;
	}
	
	public static final float scaleWidth(float value){
		return getWidthScale() * value;
	}
	
	public static final float scaleHeight(float value){
		return getHeightScale() * value;
	}
	
	public static final void init(Context context){
		// Later calls do nothing, so the first Context's display metrics are kept for the process.
		if (!initialized) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(displayMetrics);

			screenWidth = displayMetrics.widthPixels;
			int sdk = android.os.Build.VERSION.SDK_INT;
			// Each branch reads the full height through a different reflective Display method; if
			// the call throws, screenHeight keeps its previous value, which is 0 on the first run.
			if (sdk == 13) {
				try {
					Class<?> display_c = display.getClass();
					Method mt = display_c.getMethod("getRealHeight");
					screenHeight = (Integer) mt.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (sdk > 13 && sdk < 17) {
				try {
					Class<?> display_c = display.getClass();
					Method mt = display_c.getMethod("getRawHeight");
					screenHeight = (Integer) mt.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (sdk >= 17) {
				try {
					Class<?> display_c = display.getClass();
					Method mt = display_c.getMethod("getRealMetrics",
							DisplayMetrics.class);
					// getRealMetrics refills displayMetrics, so on API 17+ the density values read
					// below also come from these real metrics.
					mt.invoke(display, displayMetrics);
					screenHeight = displayMetrics.heightPixels;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				screenHeight = displayMetrics.heightPixels;
			}

			density = displayMetrics.density;
			scaledDensity = displayMetrics.scaledDensity;

			initialized = true;

			/**
			 * 屏幕宽度（dp）相对于 1280dp 的比例
			 */
			baseScale = screenWidth / displayMetrics.density / 1280f;
			// Integer division happens before the result is stored as a float, so 1080/6 gives
			// 180.
			heightUnit = screenHeight / 6;
			widthUnit = screenWidth / 6;
		}

	}
	
	
	
	/**
	 * No init check here: before init baseScale is 0, so the text size becomes 0. With baseScale
	 * 0.75, a base size of 20 becomes 15 dp.
	 */
	public static final void setScaledTextSize(TextView textView,float baseTextSize){
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseScale * baseTextSize);
	}
	
	public static final float getWidthScale() {
		checkInitialized();
		// A 1280 px wide screen gives about 0.667, so scaleWidth(300) returns about 200.
		return screenWidth / 1920f;
	}
	public static final float getHeightScale() {
		checkInitialized();
		return screenHeight / 1080f;
	}
	
	public static final int getScreenWidth() {
		checkInitialized();
		return screenWidth;
	}

	public static final int getScreenHeight() {
		checkInitialized();
		return screenHeight;
	}

	private static final void checkInitialized() {
		if (!initialized) {
			// This is an Error rather than an Exception, so catch(Exception) blocks do not
			// intercept it.
			throw new ExceptionInInitializerError(
					"After initialization using the methods of this class.");
		}
	}
}
