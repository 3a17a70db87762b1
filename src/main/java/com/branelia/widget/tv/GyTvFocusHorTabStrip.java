/*
 * Shows one tab view for each TabTitleAdapter entry in a horizontal linear layout and keeps one of
 * them selected. setAdapter rebuilds the tabs with none selected. setSelectedPos handles each
 * change of selection, whether from a tab click or a left or right key. Each change records the
 * previous tab, scrolls the new tab's right edge toward the screen's right edge and, 150 ms later,
 * reports the position to the title change listener.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.branelia.adapter.TabTitleAdapter;
import com.branelia.listener.IGlobalClickListener;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;

public class GyTvFocusHorTabStrip extends HorizontalScrollView implements TVKeyDownInterceptListener {
	private static final String TAG = "GyTvFocusHorTabStrip";
	/**
	 * 容器
	 */
	private LinearLayout tabsContainer;
	private TabTitleAdapter mAdapter;
	/**
	 * Reset to -1 on every rebuild, meaning no tab is selected.
	 */
	int curPos = -1;// 当前position
	private View lastSelectedView = null;
	/**
	 * Changed only through setFocused and returned by the isFocused override, independent of real
	 * view focus.
	 */
	private boolean isFocused = false;
	private View currentSelectedView;// 当前选中的view
	IGlobalClickListener mGlobalClickListener;
	private Handler mHandler = new Handler();

	public GyTvFocusHorTabStrip(Context context) {
		super(context);
		init();
	}

	public GyTvFocusHorTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GyTvFocusHorTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Remove any pending runnables from the message queue.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacksAndMessages(null);
	}

	private void init() {
		tabsContainer = new LinearLayout(getContext());
		tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
		ViewGroup.LayoutParams mLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		addView(tabsContainer, mLp);
	}

	public void setAdapter(TabTitleAdapter adapter) {
		this.mAdapter = adapter;
		constructViews();
	}

	/**
	 * 构建view
	 * 
	 */
	private void constructViews() {
		// Resetting curPos makes sure the next setSelectedPos always applies. Each tab's listener
		// captures its own position; a click selects that tab and, if a global click listener is
		// set, notifies it and marks the strip selected.
		tabsContainer.removeAllViews();
		curPos = -1;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int pos = i;
			View view = mAdapter.getView(i);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelectedPos(pos);
					if (mGlobalClickListener != null) {
						mGlobalClickListener.globalClick(GyTvFocusHorTabStrip.this);
						setSelected(true);
					}
				}
			});
			// 添加view
			tabsContainer.addView(view);
		}
	}

	@Override
	public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
		if (tabsContainer != null) {
			// Left and right step one tab, and left from the first tab jumps to the last while
			// right from the last jumps to the first. Any left key returns true; a right key
			// returns true only when tabs exist.
			if (KeyEventUtils.isLeft(keyCode) && curPos > 0) {
				setSelectedPos(curPos - 1);
			} else if (KeyEventUtils.isRight(keyCode) && curPos < tabsContainer.getChildCount() - 1) {
				setSelectedPos(curPos + 1);
			} else if (KeyEventUtils.isLeft(keyCode) && curPos <= 0) {
				setSelectedPos(tabsContainer.getChildCount() - 1);
			} else if (KeyEventUtils.isRight(keyCode) && curPos >= tabsContainer.getChildCount() - 1
					&& tabsContainer.getChildCount() > 0) {
				setSelectedPos(0);
			} else {
				return false;
			}

			return true;

		}
		return false;
	}

	/**
	 * 设置当前选中的pos
	 * 
	 * @param pos
	 */
	public void setSelectedPos(int pos) {
		// Does nothing when pos is already current; the child at pos is read without a bounds
		// check.
		if (curPos != pos) {

			if (curPos >= 0) {				
				lastSelectedView = tabsContainer.getChildAt(curPos);
			}

			curPos = pos;

			int childCount = tabsContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View v = tabsContainer.getChildAt(i);
				v.setSelected(false);
			}
			tabsContainer.getChildAt(curPos).setSelected(true);
			currentSelectedView = tabsContainer.getChildAt(curPos);

			if (tabsContainer != null){
				// Scrolls by the tab's right edge minus the screen width. Example: screen 1920,
				// tab at x 1800 with width 200 ends at 2000, so the strip scrolls 80 to the right;
				// a tab ending well inside the screen gives a negative amount.
				int[] position = new int[2];
				tabsContainer.getChildAt(curPos).getLocationInWindow(position);
				int swidth = this.getResources().getDisplayMetrics().widthPixels;
				int marginLetf = position[0] + (tabsContainer.getChildAt(curPos).getWidth());
				int needChangeMargin = swidth - marginLetf;
				smoothScrollBy(0 - needChangeMargin, 0);
			}
			// The runnable reads curPos when it runs, so after quick changes each pending callback
			// reports the latest position.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mListener != null){
						mListener.titleChanged(curPos);
					}
				}
			}, 150);
			
			tabsContainer.postInvalidate();
		}

	}

	public int getCurPos() {
		return curPos;
	}

	public View getCurrentSelectedView() {
		return currentSelectedView;
	}

	public View getLastSelectedView() {
		return lastSelectedView;
	}

	public void setFocused(boolean focused) {
		isFocused = focused;
	}

	@Override
	public boolean isFocused() {
		return isFocused;
	}

	public void setGlobalClickListener(IGlobalClickListener globalClickListener) {
		this.mGlobalClickListener = globalClickListener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

	}

	onTitleChangeListener mListener;

	public interface onTitleChangeListener {
		public void titleChanged(int curPos);
	}

	public void setTitleChangeListener(onTitleChangeListener listener) {
		this.mListener = listener;
	}
}
