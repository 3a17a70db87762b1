/*
 * A RelativeLayout that keeps its parent's behavior for selection, drawing, key handling and focus
 * lookup. Each of its overrides calls the superclass and passes the new state or the result to
 * GyLog.e, so key events and selection changes reaching this container can be traced.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrerex.lib.utils.GyLog;

public class DemoRelativeLayout extends RelativeLayout {
	private static final String TAG = "GyTvDemoRelativeLayout";
	
	public DemoRelativeLayout(Context context) {
		super(context);
		init();
	}

	public DemoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DemoRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * All three constructors call this. It has an empty body, so no setup depends on it.
	 */
	private void init(){
		
	}
	
	@Override
	public void setSelected(boolean selected) {
		GyLog.e(TAG, "setSelected:"+selected);
		super.setSelected(selected);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		GyLog.e(TAG, this.getClass().getSimpleName(), "dispatchDraw:");
		super.dispatchDraw(canvas);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The superclass call runs first so that the log can report whether this view or a child
		// consumed the event. The value is then returned unchanged.
		boolean dealed = super.dispatchKeyEvent(event);
		GyLog.e(TAG, "dispatchKeyEvent() isSelected:"+this.isSelected()+", dealed:"+dealed+", "+event);
		return dealed;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dealed = super.onKeyDown(keyCode, event);
		GyLog.e(TAG, "onKeyDown() isSelected:"+this.isSelected()+", dealed:"+dealed+", "+event);
		return dealed;
	}
	
	@Override
	public View findFocus() {
		View fv = super.findFocus();
			GyLog.e(TAG, "findFocus() result:"+fv);
		return fv;
	}
}
