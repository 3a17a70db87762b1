/*
 * A horizontal TV row that tracks one selected child by adapter position and moves it with left
 * and right keys delivered through onKeyDownIntercept rather than through normal focus search.
 * Each move goes through setCurrentView, which deselects the old child, carries its row and column
 * state into a GyTvHomeItemContainer target, hands other targets to the shared
 * GyTvFocusEffectUtils, and scrolls the new child toward screen center. dispatchDraw reads the
 * focused view that setCurrentView stored in the effect utility, so drawing follows the latest
 * selection. The effect utility is bound in init and unbound on detach.
 */
package com.branelia.widget.recyclerview;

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
import com.branelia.widget.tv.GyTvFocusEffectUtils;
import com.branelia.widget.tv.GyTvHomeItemContainer;
import com.cyrerex.lib.utils.GyLog;

public class GyTvHomeRecyclerView extends RecyclerView implements TVKeyDownInterceptListener {

    /**
     * The selected child; while it is null, onKeyDownIntercept consumes every key without acting.
     */
    private View currentView;
    /**
     * Adapter position of the selection; setCurrentView compares it with lastIndex to tell a
     * re-selection of the same position from a move.
     */
    private int curIndex;

    private GyTvFocusEffectUtils mEffectUtils =null;
    private LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    /**
     * Position seen by the previous setCurrentView call; starting at -1 means the first call is
     * never treated as the same item.
     */
    private int lastIndex = -1;
    public GyTvHomeRecyclerView(Context context) {
        super(context);
        init();
    }

    public GyTvHomeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GyTvHomeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor, so the focus frame, the 1.02 scale and the 20 px padding are
     * set before any selection is drawn.
     */
    private void init() {
        mEffectUtils = new GyTvFocusEffectUtils(getContext());
        mEffectUtils.setShowEffect(true);
        mEffectUtils.bindView(this);
        mEffectUtils.setFocusScale(1.02f);
        mEffectUtils.setFocusDrawable(this.getResources().getDrawable(R.drawable.newhome_item_focus_frame));
        mEffectUtils.setFocusDrawablePadding(20, 20, 20, 20);

    }

    @Override
    protected void onDetachedFromWindow() {
        mEffectUtils.unbindView(this);
        super.onDetachedFromWindow();
    }

    /**
     * Overrides View.setSelected without calling super: true reselects whatever view is laid out
     * at curIndex (null if none), and false clears the selection.
     */
    public void setSelected(boolean isSelected){
        if (isSelected){
            if (mLayoutManager != null){
                setCurrentView(mLayoutManager.findViewByPosition(curIndex),false);
            }
        }else {
            setCurrentView(null,false);
        }
    }

    /**
     * The adapter is kept so right-key handling can read the item count.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
    }

    /**
     * The layout manager is kept so key handling can look up laid-out views by adapter position.
     */
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        mLayoutManager = layout;
    }

    private void setCurrentView(View view, boolean isJumpToPre) {
        GyLog.d(getClass().getSimpleName(),"setCurrentView -------- "+view);
        if(currentView!=null){
            currentView.setSelected(false);
            currentView.clearFocus();
        }

        int lastRowIndex = 0;
        int lastColumnIndex = 0;
        GyLog.e("GyTvHomeRecyclerView-------111111111111111-----curIndex-----------"+curIndex);
        // Row and column are read from the outgoing item before currentView is replaced, so they
        // can be handed to the incoming item.
        if (currentView != null && currentView instanceof GyTvHomeItemContainer) {
            lastRowIndex = ((GyTvHomeItemContainer) currentView).getCurRowIndex();
            lastColumnIndex = ((GyTvHomeItemContainer) currentView).getCurColumnIndex();
            GyLog.e("GyTvHomeRecyclerView------111111111111111------------lastRowIndex == "+lastRowIndex+", lastColumnIndex == "+lastColumnIndex);
        }

        //是否为同一个Item
        boolean isSameView = false;
        if (curIndex == lastIndex) {
            isSameView = true;
        }
        lastIndex = curIndex;
        //是否为Header与第一个Item来回跳
        boolean isChangedWithHeaderView = false;
        // Also true when currentView is null, since instanceof is false for null.
        if(!(currentView instanceof GyTvHomeItemContainer)){
            isChangedWithHeaderView = true;
        }
        GyLog.e("GyTvHomeRecyclerView-------111111111111111-----isSameView-----------"+isSameView+",isChangedWithHeaderView == "+isChangedWithHeaderView);

        currentView = view;

        if (currentView != null) {

            if (currentView instanceof  GyTvHomeItemContainer){
                GyLog.d(getClass().getSimpleName(),"setCurrentView---------- currentView instanceof GyTvHomeItemContainer");
                ((GyTvHomeItemContainer) currentView).setSelectedRowIndex(lastRowIndex);
                // The column is kept on a re-selection, when arriving from a non-container view,
                // or when leaving row 2; otherwise it flips, so leaving column 1 lands on column 0
                // and leaving any other column lands on column 1.
                if (isSameView || isChangedWithHeaderView || lastRowIndex == 2){
                    ((GyTvHomeItemContainer) currentView).setCurColumnIndex(lastColumnIndex);
                }else {
                    ((GyTvHomeItemContainer) currentView).setCurColumnIndex(lastColumnIndex == 1 ? 0 : 1);
                }
                // Containers get no effect target, so dispatchDraw skips the extra draw for them;
                // any other view is given to the effect utility to be drawn on top.
                mEffectUtils.setFocusedView(null);
            }else {
                GyLog.d(getClass().getSimpleName(),"setCurrentView---------- currentView not instanceof GyTvHomeItemContainer");
                mEffectUtils.setFocusedView(currentView);
            }

            currentView.setSelected(true);
            currentView.requestFocus();

            // scroll so that the selected item is centered horizontally
            int dx = 0;
            int [] pos = new int[2];
            currentView.getLocationInWindow(pos);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // dx is screen center minus the child's center in window coordinates; for example,
            // width 1920 with a child at left 1500 and width 200 gives 960 - 1600 = -640, and
            // scrolling by 640 brings the child to center.
            dx = screenWidth / 2 - (pos[0] + currentView.getWidth() / 2);
            this.smoothScrollBy(0 - dx, 0);

        }

        // Redraws so the focus effect follows the new selection, including when view is null.
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The focused view is drawn a second time after all children so it sits above its
        // neighbours; the pre and post calls bracket that drawing.
        mEffectUtils.preDispatchDraw(this, canvas);
        super.dispatchDraw(canvas);
        if(mEffectUtils.isShowEffect()){
            if (mEffectUtils.getFocusedView() != null) {
                GyLog.d(getClass().getSimpleName(), "dispatchDraw() ---------- mEffectUtils.getFocusedView() == "+mEffectUtils.getFocusedView());
                this.drawChild(canvas, mEffectUtils.getFocusedView(), getDrawingTime());
            }
            mEffectUtils.postDispatchDraw(this, canvas);
        }
    }

    //连点开关
    private boolean isClick = false;
    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        if (currentView == null) {
            return true;
        }

        // A key arriving within 200 ms of the last accepted one is consumed and ignored; the
        // posted runnable reopens the gate.
        if(isClick){
            return true;
        }else {
            isClick = true;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClick = false;
                }
            }, 200);
        }

        // child first!!!
        if (currentView instanceof TVKeyDownInterceptListener) {
            // A child that implements the listener gets the key first; if it declines, the row
            // falls through to its own navigation.
            boolean isChildDealed = ((TVKeyDownInterceptListener) currentView).onKeyDownIntercept(keyCode, keyEvent);
            if (isChildDealed) {
                postInvalidate();
                return true;
            }
        }else {
            // Plain views treat OK as a click; callOnClick returns false when no click listener is
            // set, and the key then falls through.
            if (KeyEventUtils.isOk(keyCode)) {
                boolean canClick = currentView.callOnClick();
                if (canClick) {
                    return true;
                }
            }
        }

        GyLog.e("----onKeyDownIntercept------------curIndex-----------"+curIndex);
        if (KeyEventUtils.isLeft(keyCode)) {

            // Moves only when the neighbouring position is currently laid out, so at the edge of
            // the laid-out views nothing changes; left and right are consumed either way.
            if (curIndex > 0 && mLayoutManager.findViewByPosition(curIndex - 1) != null) {
                curIndex -- ;
                setCurrentView(mLayoutManager.findViewByPosition(curIndex),true);
            }
            return true;
        } else if (KeyEventUtils.isUp(keyCode)) {
            // nothing
        } else if (KeyEventUtils.isRight(keyCode)) {


            if (curIndex < mAdapter.getItemCount() - 1 && mLayoutManager.findViewByPosition(curIndex + 1) != null) {
                curIndex ++;
                setCurrentView(mLayoutManager.findViewByPosition(curIndex),false);
            }
            return true;
        } else if (KeyEventUtils.isDown(keyCode)) {


            return true;
        }
        // Up and every unlisted key return false so the caller can handle them, while down is
        // consumed above.
        return false;
    }


    public int getCurIndex() {
        return curIndex;
    }

    public View getCurrentView() {
        return currentView;
    }
}
