/*
 * Builds and shows the app's dialogs: system AlertDialogs with one or two buttons, step and star
 * notice dialogs, and the level-complete dialog. Each dialog is configured first, then shown. The
 * star-awarding variants then post two sounds on the host activity's handler: a media clip after
 * 50 ms and sound effect 3006 after 1000 ms. Those variants cast the Context to
 * BaseFragmentActivity, so any other Context throws ClassCastException. The posted runnables are
 * never removed, so the sounds still play if the dialog is dismissed before the delays pass.
 */
package com.branelia.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.WindowManager;

import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.SoundEffectManager;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.DialogCompleteLevel;
import com.branelia.widget.DialogStepNotice;
import com.cyrerex.lib.ui.BaseFragmentActivity;

public class DialogUtils {

	/**
	 * Returns the dialog after showing it, so callers can dismiss it later.
	 */
	public static AlertDialog showSysDialog(Context context, String title, String info, String btnStr, OnClickListener btnClicker) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(info)
				.setPositiveButton(btnStr, btnClicker).create();
		alertDialog.show();
		return alertDialog;
	}

	public static Dialog showSysDialog(Context context, String title, String info, String btn1Str, OnClickListener btn1Clicker, String btn2Str,
			OnClickListener btn2Clicker) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(info).setPositiveButton(btn1Str, btn1Clicker)
				.setNegativeButton(btn2Str, btn2Clicker).create();
		alertDialog.show();
		return alertDialog;
	}

	/**
	 * Shows the step notice with both the step style and the star count, then schedules the
	 * sounds. The star sound starts at 50 ms and the effect follows roughly a second later.
	 */
	public static void showFullStepDialog(final Context context, int step, int starNum, boolean isStatic, int passCount, OnDismissListener dismissListener) {
		DialogStepNotice dialog = new DialogStepNotice(context);
		dialog.setIsStatic(isStatic);
		dialog.setPassCount(passCount);
		dialog.showStyle(step);
		dialog.setGetStarNum(starNum);
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
		
		((BaseFragmentActivity)context).getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
		        GyMediaPlayManager.getInstance().playMedia(context, R.raw.comlete_get_star_and_continue, false);
			}
		}, 50);
		
		((BaseFragmentActivity)context).getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				SoundEffectManager.getInstance().playSound(3006);
			}
		}, 1000);

	}
	
	/**
	 * Shows only the step and plays no sound. Because nothing is cast, any Context that can host a
	 * dialog works.
	 */
	public static void showStepOnlyStepDialog(Context context, int step, boolean isStatic, int passCount, OnDismissListener dismissListener) {
		DialogStepNotice dialog = new DialogStepNotice(context);
		dialog.setIsStatic(isStatic);
		dialog.setPassCount(passCount);
		dialog.showStyle(step);
		dialog.showStepOnly();
		dialog.setOnDismissListener(dismissListener);
		// Clearing these flags lets the dialog window take focus and work with the input method.
		// The soft input mode pans the window rather than resizing it and keeps the keyboard
		// hidden at first.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		dialog.show();
	}

    /**
     * Shows only the stars, with the same window setup as the step-only dialog and the same
     * two-sound schedule as the full dialog.
     */
    public static void showGetStarOnlyStepDialog(final Context context, int starNum, OnDismissListener dismissListener) {
        DialogStepNotice dialog = new DialogStepNotice(context);
        dialog.setGetStarNum(starNum);
        dialog.showGetStarOnly();
        dialog.setOnDismissListener(dismissListener);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.show();

		((BaseFragmentActivity)context).getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				GyMediaPlayManager.getInstance().playMedia(context, R.raw.comlete_get_star_and_continue, false);
			}
		}, 50);

        ((BaseFragmentActivity)context).getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
				SoundEffectManager.getInstance().playSound(3006);
            }
        }, 1000);

    }

    public static void showSpeakFinishGetStarDialog(final Context context, int starNum, int guabiNum, int score, View.OnClickListener onClickListener, OnDismissListener dismissListener) {
        DialogStepNotice dialog = new DialogStepNotice(context);
        dialog.showGetStarOnlyAtSpeakFinish(starNum, guabiNum, score, onClickListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
        // With zero stars the dialog appears silently, and the Context is never cast.
        if(starNum > 0) {
            ((BaseFragmentActivity)context).getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    GyMediaPlayManager.getInstance().playMedia(context, R.raw.comlete_get_star_and_continue, false);
                }
            }, 50);

            ((BaseFragmentActivity) context).getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
					SoundEffectManager.getInstance().playSound(3006);
                }
            }, 1000);
        }
    }

	//完成一集的dialog
	public static void showCompleteLevelDialog(Context context, int totalCount, String url, OnDismissListener listener){
        // The completion clip plays at once rather than through a handler, so this method needs no
        // BaseFragmentActivity.
        DialogCompleteLevel dialog = new DialogCompleteLevel(context);
        dialog.setStarNum(totalCount);
        dialog.setMedalImg(url);
        dialog.setOnDismissListener(listener);
        dialog.show();
        GyMediaPlayManager.getInstance().playMedia(context, R.raw.complete_a_book, false);
    }

}
