/*
 * A ViewPager that only accepts a TVPagerAdapter and turns left/right key presses into page
 * changes that wrap around at the ends. Each key is first offered to the current page's view
 * through onKeyDownIntercept. Every setCurrentItem call records the previous page in lastIndex. It
 * also schedules a re-sync, 200 ms later on the handler, that marks only the current item's view
 * as selected. Pending posts are dropped when the view is detached.
 */
package com.branelia.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ToastUtils;

public class TVViewPager extends ViewPager implements TVKeyDownInterceptListener
{

	/**
	 * Runs the delayed selection updates; its queue is cleared in onDetachedFromWindow so no
	 * update runs after detach.
	 */
	private Handler handler = new Handler();
	private TVPagerAdapter tvPagerAdapter;
	/**
	 * Page that was current before the latest setCurrentItem call; -1 until the first call.
	 */
	private int lastIndex = -1;
	
	public TVViewPager(Context context)
	{
		super(context);
	}

	public TVViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void dispatchSetSelected(boolean selected)
	{
		GyLog.d("TVViewPager dispatchSetSelected selected:"+selected);
		super.dispatchSetSelected(selected);
		// The adapter is asked to refresh before the children's selected flags are reset below.
		if(getAdapter() != null)
			getAdapter().notifyDataSetChanged();
		setChildrenSelected(selected);
	}

	public TVPagerAdapter getTvPagerAdapter()
	{
		return tvPagerAdapter;
	}

	/**
	 * The runnable reads isSelected() and the adapter's current item view 200 ms later, so it uses
	 * the state at run time rather than at call time.
	 */
	public void updateSelectState()
	{
		handler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				setChildrenSelected(isSelected());
			}
		}, 200);
	}

	/**
	 * Views are matched to the adapter's current item view by identity. With selected true and
	 * three children, only the current page's view becomes selected and the other two are cleared.
	 * With no adapter, currentItem is null and all children are cleared.
	 */
	void setChildrenSelected(boolean selected)
	{
		View currentItem = tvPagerAdapter != null ? tvPagerAdapter.getCurrentItemView() : null;
		int childCount = getChildCount();
		for(int i=0;i<childCount;i++)
		{
			View view = getChildAt(i);
			view.setSelected(selected&&(view==currentItem));
		}
	}
	
	@Override
	public void setCurrentItem(int item)
	{
		lastIndex = getCurrentItem();
		super.setCurrentItem(item);
		updateSelectState();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll)
	{
		lastIndex = getCurrentItem();
		super.setCurrentItem(item, smoothScroll);
		updateSelectState();
	}

	public int getLastIndex(){
		return lastIndex;
	}
	
	/**
	 * A null adapter or any other adapter type is never passed to super, so the previous adapter
	 * stays in place and only a toast is shown.
	 */
	@Override
	public void setAdapter(PagerAdapter adapter)
	{
		if(adapter != null&& adapter instanceof TVPagerAdapter)
		{
			tvPagerAdapter = (TVPagerAdapter) adapter;
			setOnFocusChangeListener(new OnFocusChangeListener()
			{
				
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
				}
			});
			super.setAdapter(adapter);
		}else
		{
			ToastUtils.showToast(getContext(), "TVViewPager need TVPagerAdapter!");
		}
	}

	/**
	 * Returns false for every key, so paging happens only through onKeyDownIntercept.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return false;
	}

	/**
	 * The key action is not checked. Left at position 0 jumps to count-1 and right at the last
	 * page jumps to 0; with count 5, left from 0 goes to 4. Any other key returns false.
	 */
	@Override
	public boolean onKeyDownIntercept(int keyCode, KeyEvent event)
	{
		if(tvPagerAdapter != null)
		{
			View curView = tvPagerAdapter.getCurrentItemView();
			if(curView != null && curView instanceof TVKeyDownInterceptListener)
			{
				TVKeyDownInterceptListener interceptListener=(TVKeyDownInterceptListener) curView;
				if(interceptListener.onKeyDownIntercept(keyCode, event))
					return true;
			}
			int curPos = getCurrentItem();
			int count = tvPagerAdapter.getCount();
			if(KeyEventUtils.isLeft(keyCode))
			{
				if(curPos>0)
				{
					setCurrentItem(curPos-1);
				}else
				{
					setCurrentItem(count-1);
				}
				return true;
			}else if(KeyEventUtils.isRight(keyCode))
			{
				if(curPos<count-1)
				{
					setCurrentItem(curPos+1);
				}else
				{
					setCurrentItem(0);
					
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * getCurrentItemView's result is compared by identity with the pager's children and is also
	 * used as the target for forwarded keys.
	 */
	public static abstract class TVPagerAdapter extends PagerAdapter
	{
		public abstract View getCurrentItemView();
	}

}
