/*
 * Feeds each touch on the view to the screen's gesture detector. It returns true, which consumes
 * the event, so the view's own onTouchEvent is not called.
 */
package com.branelia.tv;

import android.view.MotionEvent;
import android.view.View;

class WebTouchListener implements View.OnTouchListener{
	final WebPageActivity activity;
	WebTouchListener(WebPageActivity webPageActivity){
		activity=webPageActivity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.mGestureDetector.onTouchEvent(event);
		return true;	
	}
}
