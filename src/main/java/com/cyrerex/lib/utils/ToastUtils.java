/*
 * Shows centered toasts built on the platform's default toast view, with an optional icon and
 * background resource. One static Toast is kept, and each show cancels the previous one, so quick
 * calls replace it rather than queue behind it. The id-based and shorter overloads resolve the
 * text and default to lib_toast_bg, then call the four-argument showToast; showImageToast shows
 * only a background image, sized to that image.
 */
package com.cyrerex.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.branelia.testglstudenthd.R;

/**
 * Toast 显示工具类
 */
public class ToastUtils
{
	/**
	 * Holds the last toast so the next call can cancel it. It is built on the application context,
	 * so it keeps no reference to an activity.
	 */
	private static Toast toast;

	public static void showToast(Context context, int textId)
	{
		showToast(context, context.getResources().getText(textId)
				.toString());
	}

	public static void showToast(Context context, String text)
	{
		showToast(context, text, 0, R.drawable.lib_toast_bg);
	}
	
	public static void showToast(Context context, int textId, int iconId)
	{
		showToast(context, context.getString(textId), iconId, R.drawable.lib_toast_bg);
	}
	
	public static void showToast(Context context, String text, int iconId)
	{
		showToast(context, text, iconId, R.drawable.lib_toast_bg);
	}
	
	public static void showToast(Context context, int textId, int iconId, int backgroudId)
	{
		showToast(context, context.getString(textId), iconId, backgroudId);
	}
	
	public static void showToast(Context context, String text, int iconId, int backgroudId)
	{
		if (toast != null)
		{
			toast.cancel();
			toast = null;
		}

		context = context.getApplicationContext();

		toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);

		// Relies on the default toast view being a LinearLayout; the background, icon and padding
		// are applied to it.
		LinearLayout boxView = (LinearLayout) toast.getView();
		// A background or icon id of 0 or below means none, and the text-only overloads pass 0 for
		// the icon.
		if(backgroudId > 0)
		{
			boxView.setBackgroundResource(backgroudId);
		}
		
		if(iconId > 0)
		{
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(iconId);
			// Index 0 puts the icon before the message text.
			boxView.addView(imageView, 0);
		}
		

		float density = context.getResources().getDisplayMetrics().density;
		// Padding is 20 dp and minimum width 170 dp, e.g. density 2.0 gives 40 px and 340 px.
		int paddingAll = (int) (20 * density);
		boxView.setGravity(Gravity.CENTER_HORIZONTAL);
		boxView.setMinimumWidth((int)(170 * density));
		boxView.setPadding(paddingAll, paddingAll, paddingAll, paddingAll);

		// The final duration is short; it replaces the long value given to makeText.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void showImageToast(Context context, int backgroudId)
	{
		if (toast != null)
		{
			toast.cancel();
			toast = null;
		}
		
		context = context.getApplicationContext();

		toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);

		ViewGroup boxView = (ViewGroup) toast.getView();
		if(backgroudId > 0)
		{
			boxView.setBackgroundResource(backgroudId);
			// Decodes the background so the toast can be sized to it, e.g. a 400x300 image makes
			// the box at least 400x300 pixels.
			Bitmap drawable = BitmapFactory.decodeResource(context.getResources(), backgroudId);
			boxView.setBackgroundDrawable(new BitmapDrawable(drawable));
			boxView.setMinimumWidth(drawable.getWidth());
			boxView.setMinimumHeight(drawable.getHeight());

		}

		float density = context.getResources().getDisplayMetrics().density;
		int paddingAll = (int) (20 * density);
		try {
			// Gravity is set by type, since only these two layout classes are handled here.
			if(boxView instanceof LinearLayout)
			{
				((LinearLayout)boxView).setGravity(Gravity.CENTER_HORIZONTAL);
			}else if(boxView instanceof RelativeLayout)
			{
				((RelativeLayout)boxView).setGravity(Gravity.CENTER_HORIZONTAL);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
}
