/*
 * Starts an activity after storing the transition type's ordinal under the "animation_type" extra,
 * then overrides the pending animation so the new screen slides in from the right or bottom while
 * the current one holds. NONE keeps the default animation.
 */
package com.branelia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branelia.testglstudenthd.R;

public class ActivityTransition {
	public static void startActivityForResultWithTransition(Activity activity, Intent intent, int requestCode, TransitionType type) {
		// Only the ordinal is stored, so reordering TransitionType changes what receivers read.
		intent.putExtra("animation_type", type.ordinal());
		activity.startActivityForResult(intent, requestCode);
		if (type == TransitionType.HORIZONTAL) {
			activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.activity_hold);
		} else if (type == TransitionType.VERTICAL) {
			activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_hold);
		}
	}
	public static void startActivityWithTransition(Context context, Intent intent, TransitionType type){
		intent.putExtra("animation_type", type.ordinal());
		context.startActivity(intent);
		// overridePendingTransition needs an Activity; other contexts start without the custom
		// animation.
		if (context instanceof Activity) {
			Activity activity=(Activity) context;
			if(type==TransitionType.HORIZONTAL){
				activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.activity_hold);
			}
			else if(type==TransitionType.VERTICAL){
				activity.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.activity_hold);
			}
		}
	}
}
