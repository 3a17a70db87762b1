/*
 * A Gallery driven by remote keys through onKeyDownIntercept. OK calls the stored item click
 * listener, left and right step the selection without wrapping, and other keys go to Gallery's own
 * key handling. setSelected shows or hides an optional attackView and flips the touchMode flag
 * reported by isInTouchMode. It then re-marks only the current item's view as selected.
 * dispatchKeyEvent returns false, so keys arrive only through the intercept method.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;

import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.GyLog;

public class TvGallery extends Gallery implements TVKeyDownInterceptListener
{
	private static final String TAG = "tvversion2 "+TvGallery.class.getSimpleName();
	private View attackView;
	/**
	 * Kept here because onKeyDownIntercept calls it directly when OK is pressed.
	 */
	private OnItemClickListener onItemClickListener;
	public TvGallery(Context context)
	{
		super(context);
	}

	public TvGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TvGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener)
	{
		onItemClickListener = listener;
		super.setOnItemClickListener(listener);
	}

	/**
	 * 将view相关的操作（例如选中）依附于TvGallery
	 * @param view
	 */
	public void setAttackView(View view)
	{
		attackView = view;
	}

	/**
	 * Every child is first cleared of selection and focus. When selected, the current position is
	 * reselected (0 if none, i.e. -1), so exactly one view ends up marked. attackView is visible
	 * only while this gallery is selected.
	 */
	@Override
	public void setSelected(boolean selected)
	{
		if(attackView != null)
		{
			attackView.setSelected(selected);
			attackView.setVisibility(selected?VISIBLE:INVISIBLE);
		}
		GyLog.d(TAG,"setSelected:"+selected);
		// While selected, isInTouchMode reports false; it starts as true.
		touchMode =!selected;
		int len = getChildCount();
		for(int i=0;i<len;i++)
		{
			View item = getChildAt(i);
			item.setSelected(false);
			item.clearFocus();
		}
		if(selected)
		{
			int curIndex = getSelectedItemPosition();
			if(curIndex <0)
				curIndex =0;
			setSelection(curIndex);
			View selectedView = getSelectedView();
			if(selectedView != null)
				selectedView.setSelected(true);
			
		}
	}

	@Override
	public void dispatchSetSelected(boolean selected)
	{
		GyLog.d(TAG,"dispatchSetSelected:"+selected);
		super.dispatchSetSelected(selected);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
	}

	private boolean touchMode= true;
	@Override
	public boolean isInTouchMode()
	{
		return touchMode;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return false;
	}

	/**
	 * Only ACTION_DOWN is acted on, so key-up returns false. Left at index 0 and right at the last
	 * index are not handled and return false; with 4 items, right at index 3 returns false.
	 */
	@Override
	public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent)
	{
		boolean handled = false;
		GyLog.d(TAG,"onKeyDownIntercept:"+keyCode,"action:"+keyEvent.getAction());
		if(keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			if(KeyEventUtils.isOk(keyCode))
			{
				if(onItemClickListener != null)
					onItemClickListener.onItemClick(this, getSelectedView(), getSelectedItemPosition(), getSelectedItemId());
				handled = true;
			}else if(getAdapter() !=null&& KeyEventUtils.isLeft(keyCode))
			{
				int curIndex = getSelectedItemPosition();
				if(curIndex>0)
				{
					setSelection(curIndex-1);
					handled = true;
				}
			}else if(getAdapter() != null && KeyEventUtils.isRight(keyCode))
			{
				int curIndex = getSelectedItemPosition();
				if(curIndex<getAdapter().getCount()-1)
				{
					setSelection(curIndex+1);
					handled = true;
				}
				
			}else 
				handled = super.dispatchKeyEvent(keyEvent);
		}
		return handled;
	}

	/**
	 * Every selection change is animated.
	 */
	@Override
	public void setSelection(int position)
	{
		setSelection(position, true);
	}

}
