/*
 * Horizontal home row for TV remotes. Left and right move a selected item index, while up and down
 * go first to the selected item when it can take them. Key presses arrive through
 * onKeyDownIntercept, which offers them to the current item before stepping curIndex. It then
 * calls setCurrentView, which deselects the other laid-out items, selects and focuses the new one,
 * and scrolls it to the horizontal center of the screen. A shared focus-effect helper is bound in
 * init, draws the scale and frame around plain items in dispatchDraw, and is unbound when the view
 * leaves the window.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyLog;

/**
 * 左右跟上下控件步调不一致的
 * 左右是选中
 * 上下是子控件聚焦
 */
public class GyTvHomeRecyclerView extends RecyclerView implements TVKeyDownInterceptListener{

    private RecyclerView.Adapter mAdapter = null;
    private RecyclerView.LayoutManager mLayoutManager = null;
    /**
     * Adapter position of the selected item; only the key handler changes it, one step at a time.
     */
    private int curIndex;
    private GyTvFocusEffectUtils mEffectUtils = null;
    /**
     * Item view last passed to setCurrentView; it is null until the first selection, and key
     * presses are swallowed while it is null.
     */
    private View currentView;

    public GyTvHomeRecyclerView(Context context) {
        super(context);
        init();
    }

    public GyTvHomeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GyTvHomeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so the effect helper exists before any draw or detach call
     * reaches it; the frame drawable is padded 20 pixels on each side around the item.
     */
    private void init() {
        mEffectUtils = new GyTvFocusEffectUtils(getContext());
        mEffectUtils.setShowEffect(true);
        mEffectUtils.bindView(this);
        mEffectUtils.setFocusScale(1.02f);
        mEffectUtils.setFocusDrawable(getResources().getDrawable(R.drawable.newhome_item_focus_frame));
        int paddingLeft = 20;
        int paddingTop = 20;
        int paddingRight = 20;
        int paddingBottom = 20;
        mEffectUtils.setFocusDrawablePadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        mEffectUtils.unbindView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected && mLayoutManager != null) {
            setCurrentView(mLayoutManager.findViewByPosition(curIndex), false);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        this.mAdapter = adapter;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        this.mLayoutManager = layout;
    }

    /**
     * Needs an adapter to be set, since the count comes from it. Every laid-out position other
     * than view is deselected, so a null view leaves nothing selected.
     */
    private void setCurrentView(View view, boolean isJumpToNext) {
        int childCount = mAdapter.getItemCount();
        for (int i = 0; i < childCount; i++) {
            if (mLayoutManager == null) {
                continue;
            }
            View v = mLayoutManager.findViewByPosition(i);
            if (view != null && v == view) {
                continue;
            }
            if (v != null) {
                v.setSelected(false);
            }
        }
        GyLog.e("GyTvHomeRecyclerView------------curIndex-----------" + curIndex);
        // The row chosen inside the previous container is copied to the new one, so moving left or
        // right keeps the same row; a previous item that is not a container gives row 0.
        int lastRowIndex = 0;
        if (currentView != null && currentView instanceof GyTvHomeItemContainer) {
            lastRowIndex = ((GyTvHomeItemContainer) currentView).getCurRowIndex();
        }
        //设置当前的view
        currentView = view;
        if (currentView != null) {
            if (currentView instanceof GyTvHomeItemContainer) {
                ((GyTvHomeItemContainer) currentView).setSelectedRowIndex(lastRowIndex);
                // Containers draw their own row focus, so the shared frame is cleared for them.
                mEffectUtils.setFocusedView(null);
            } else {
                mEffectUtils.setFocusedView(currentView);
            }
            currentView.setSelected(true);
            currentView.requestFocus();

            int[] pos = new int[2];
            currentView.getLocationInWindow(pos);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Scrolls by the distance between the item center and the screen center: on a 1920
            // pixel screen, an item at x 1500 that is 400 wide has center 1700, offsetX is 960 -
            // 1700 = -740, and the list scrolls 740 pixels forward.
            int offsetX = screenWidth / 2 - (pos[0] + currentView.getWidth() / 2);
            smoothScrollBy(0 - offsetX, 0);
        }
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //绘制聚焦效果(区域扩大或边框拉伸)
        mEffectUtils.preDispatchDraw(this, canvas);
        super.dispatchDraw(canvas);
        if (mEffectUtils.isShowEffect()) {
            if (mEffectUtils.getFocusedView() != null) {
                // The focused view is drawn a second time after all children, so its enlarged
                // frame sits above its neighbours.
                drawChild(canvas, mEffectUtils.getFocusedView(), getDrawingTime());
            }
            mEffectUtils.postDispatchDraw(this, canvas);
        }
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        if (currentView == null) {
            // Before any item is chosen, every key is consumed.
            return true;
        }
        //交给子控件处理
        if (currentView instanceof TVKeyDownInterceptListener) {
            boolean isChildDealed = ((TVKeyDownInterceptListener) currentView).onKeyDownIntercept(keyCode, keyEvent);
            if (isChildDealed) {
                return true;
            }
        }
        GyLog.e("----onKeyDownIntercept------------curIndex-----------" + curIndex);
        if (KeyEventUtils.isLeft(keyCode) ) {
            // A step is taken only when the neighbour is already laid out, so the selection never
            // moves onto an item without a view; the key is still consumed.
            if (curIndex > 0 && mLayoutManager.findViewByPosition(curIndex - 1) != null) {
                curIndex--;
                setCurrentView(mLayoutManager.findViewByPosition(curIndex), true);
            }
            return true;
        } else if (KeyEventUtils.isUp(keyCode)) {
            // Up is returned unconsumed so an outer handler can move focus away; down is consumed
            // and goes nowhere.
            return false;
        } else if (KeyEventUtils.isRight(keyCode) ) {

            if (curIndex < mAdapter.getItemCount() - 1 && mLayoutManager.findViewByPosition(curIndex + 1) != null) {
                curIndex++;
                setCurrentView(mLayoutManager.findViewByPosition(curIndex), false);
            }
            return true;
        } else if (KeyEventUtils.isDown(keyCode)) {
            return true;
        } else {
            return false;
        }
    }
}
