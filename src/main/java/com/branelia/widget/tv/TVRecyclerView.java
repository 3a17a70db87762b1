/*
 * A RecyclerView for TV remote navigation that keeps one focused child, scrolls so that child sits
 * at a fixed inset (centered by default), and draws it above its siblings. When the list itself
 * takes focus, focus is steered to the first attached child. requestChildFocus works out the
 * inset, and requestChildRectangleOnScreen applies it when the framework asks for the child to be
 * brought into view. init enables child drawing order so getChildDrawingOrder can move the focused
 * child to the end. onKeyDownIntercept asks for the previous and current selected items to be
 * rebound before each key goes on to normal dispatch.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyLog;

public class TVRecyclerView extends RecyclerView implements TVKeyDownInterceptListener
{
    private final static String TAG = "TVRecycleView";
    private View mItemView;
    /**
     * Inset kept between the focused child and the start edge when scrolling, and also used for
     * the top edge. Only requestChildFocus sets it, and only while centering is on; otherwise it
     * keeps its last value, which is 0 at first.
     */
    private int mSelectedItemOffsetStart;
    private int mSelectedItemOffsetEnd;
    /**
     * When true, each newly focused child gets insets that center it along the scroll axis.
     */
    private boolean mSelectedItemCentered = true;
    private GyTvFocusEffectUtils effectUtils;

    /**
     * Scroll distance along the orientation axis from the last requestChildRectangleOnScreen call,
     * or -1.
     */
    private int offset = -1;
    /**
     * Adapter positions used by onKeyDownIntercept. curIndex starts at 0, so the first key rebinds
     * item 0; lastIndex starts at -1, so nothing earlier is rebound.
     */
    private int curIndex = 0;
    private int lastIndex = -1;

    public TVRecyclerView(Context context)
    {
        super(context);
        init(context);
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TVRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);//子项控件优先焦点
        setHasFixedSize(true);
        setWillNotDraw(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // getChildDrawingOrder is only consulted with this enabled; without it the focused child
        // would not be moved to the end of the draw order.
        setChildrenDrawingOrderEnabled(true);

        // With clipping off, children may draw beyond their own bounds and into the padding, so a
        // focused child drawn on top is not cut at the edges.
        setClipChildren(false);
        setClipToPadding(false);

        this.setClickable(false);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        effectUtils = new GyTvFocusEffectUtils(context);
        effectUtils.bindView(this);
    }

    @Override
    public void onChildAttachedToWindow(View child)
    {
        Log.e(TAG, "onChildAttachedToWindow() :" + child);
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);//强制子项获取焦点
    }

    @Override
    public void onChildDetachedFromWindow(View child)
    {
        super.onChildDetachedFromWindow(child);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        GyLog.e(TAG, "onFocusChanged() gainFocus:" + gainFocus + " ,direction=" + direction);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        View focusChild = getFocusedChild();
        GyLog.e(TAG, "onFocusChanged() focusChild:" + focusChild);
        // Runs only when focus lands on the list itself and no child holds it yet; if a child is
        // already focused, nothing is redirected.
        if (gainFocus && focusChild == null && getChildCount() > 0)
        {
            getChildAt(0).requestFocus(); //第一次获取焦点时，将焦点定位到第一个子项
        }
    }

    @Override
    public boolean hasFocus()
    {
        boolean rs = super.hasFocus();
        GyLog.e(TAG, "hasFocus() " + rs);
        return rs;
    }

    @Override
    public View findFocus()
    {
        View v = super.findFocus();
        GyLog.e(TAG, "findFocus() " + v);
        // When the list itself is the focused view, the first attached child is reported instead,
        // so callers do not see the container as the focus. With no children, the list is
        // returned.
        if (v == this && getChildCount() > 0)
        {
            v = getChildAt(0); // 强制有焦点
        }
        return v;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The focused child is drawn a second time after all the others, so it appears above its
        // neighbours where they overlap.
        super.dispatchDraw(canvas);
        View view = getFocusedChild();
        if (view != null)
        {
            drawChild(canvas, view, getDrawingTime());
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i)
    {
        View view = getFocusedChild();
        if (view != null)
        {
            // Index of the focused child among the attached children: its adapter position minus
            // the layout position of the first child.
            int position = getChildAdapterPosition(view) - getFirstVisiblePosition();
            // Children before the focused one keep their slot, the focused one moves to last, and
            // later ones shift down by one. For 5 children with focus at index 2, i = 0,1,2,3,4
            // maps to 0,1,4,2,3, so the focused child is drawn last.
            if (position >= 0 && i >= position)
            {
                if (i == position)
                {
                    i = childCount - 1;
                } else
                {
                    i--;
                }
            }
        }
        return i;
    }

    public int getFirstVisiblePosition()
    {
        // Layout position of the first attached child, or 0 when none are attached.
        return getChildCount() == 0 ? 0 : getChildLayoutPosition(getChildAt(0));
    }

    private int getFreeWidth()
    {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getFreeHeight()
    {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public View getSelectView()
    {
        // The cached view is refreshed whenever focus moves to another child.
        if (mItemView != getFocusedChild())
        {
            mItemView = getFocusedChild();
        }
        return mItemView;
    }

    public int getSelectPostion()
    {
        View view = getSelectView();
        return (view != null) ? getPositionByView(view) : -1;
    }

    private int getPositionByView(View view)
    {
        // Returns -1 for a null view, missing layout params, or an item flagged as removed, so a
        // child that is animating out is not reported as selected.
        int position = -1;
        if (view != null)
        {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (params != null && !params.isItemRemoved())
            {
                position = params.getViewPosition();
            }
        }

        return position;
    }

    private boolean isVertical()
    {
        boolean vertical = true;
        // Needs a StaggeredGridLayoutManager or a LinearLayoutManager (subclasses included); any
        // other layout manager fails the cast. For the staggered manager, 1 is its VERTICAL
        // constant.
        if (getLayoutManager() instanceof StaggeredGridLayoutManager)
        {
            vertical = ((StaggeredGridLayoutManager) getLayoutManager()).getOrientation() == 1;
        } else
        {
            LinearLayoutManager layout = ((LinearLayoutManager) getLayoutManager());
            if (layout.getOrientation() != LinearLayoutManager.VERTICAL)
            {
                vertical = false;
            }
        }
        return vertical;
    }

    public void setSelectedItemAtCentered(boolean b)
    {
        this.mSelectedItemCentered = b;
    }

    @Override
    public void requestChildFocus(View child, View focused)
    {
        // The inset is half the space left around the child. For example, 1000 px of free width
        // and a 200 px child in a horizontal list give (1000 - 200) / 2 = 400 on both sides. A
        // child larger than the free space gives a negative inset.
        if (child != null && mSelectedItemCentered)
        {
            if (!isVertical())
            {
                mSelectedItemOffsetStart = getFreeWidth() - child.getWidth();
            } else
            {
                mSelectedItemOffsetStart = getFreeHeight() - child.getHeight();
            }

            mSelectedItemOffsetStart /= 2;
            mSelectedItemOffsetEnd = mSelectedItemOffsetStart;
        }
        // The insets have to be set before super, because super moves focus and can trigger
        // requestChildRectangleOnScreen, which reads them.
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate)
    {
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();
        final int parentRight = getWidth() - getPaddingRight();
        final int parentBottom = getHeight() - getPaddingBottom();
        final int childLeft = child.getLeft() + rect.left;
        final int childTop = child.getTop() + rect.top;
        final int childRight = childLeft + rect.width();
        final int childBottom = childTop + rect.height();
        // A negative value is how far the child must move toward start or top to keep the start
        // inset; a positive value is how far it must move toward end or bottom. In the example
        // above, a child at left 100 with no padding gives min(0, 100 - 0 - 400) = -300, and
        // scrolling by -300 puts it at 400, centered.
        final int offScreenLeft = Math.min(0, childLeft - parentLeft - mSelectedItemOffsetStart);
        final int offScreenTop = Math.min(0, childTop - parentTop - mSelectedItemOffsetStart);
        final int offScreenRight = Math.max(0, childRight - parentRight + mSelectedItemOffsetEnd);
        final int offScreenBottom = Math.max(0, childBottom - parentBottom + mSelectedItemOffsetEnd);

        boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
        boolean canScrollVertical = getLayoutManager().canScrollVertically();

        // Favor the "start" layout direction over the end when bringing one side or the other
        // of a large rect into view. If we decide to bring in end because start is already
        // visible, limit the scroll such that start won't go out of bounds.
        final int dx;
        if (canScrollHorizontal)
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL)
            {
                // In RTL the end edge is brought in first. Otherwise the start edge comes first,
                // and when it already fits, the end offset is capped at childLeft - parentLeft so
                // the start edge does not leave the view.
                dx = offScreenRight != 0 ? offScreenRight
                        : Math.max(offScreenLeft, childRight - parentRight);
            } else
            {
                dx = offScreenLeft != 0 ? offScreenLeft
                        : Math.min(childLeft - parentLeft, offScreenRight);
            }
        else
        {
            dx = 0;
        }

        // Favor bringing the top into view over the bottom. If top is already visible and
        // we should scroll to make bottom visible, make sure top does not go out of bounds.
        final int dy;
        if (canScrollVertical)
            dy = offScreenTop != 0 ? offScreenTop
                    : Math.min(childTop - parentTop, offScreenBottom);
        else
        {
            dy = 0;
        }

        // cannotScrollForwardOrBackward returns false for every direction, so this branch always
        // records the offset and scrolls whenever either delta is non-zero.
        if (cannotScrollForwardOrBackward(isVertical()?dy:dx))
        {
            offset = -1;
        } else
        {
            offset = isVertical() ? dy : dx;

            if (dx != 0 || dy != 0)
            {
                // With immediate set, the list jumps in one scrollBy; otherwise the scroll is
                // animated.
                if (immediate)
                {
                    scrollBy(dx, dy);
                } else
                {
                    smoothScrollBy(dx, dy);
                }

                return true;
            }
        }
        // When no scroll is needed the list is still redrawn so the focused child is painted on
        // top, and returning false tells the caller nothing moved.
        postInvalidate();
        return false;
    }

    private boolean cannotScrollForwardOrBackward(int direction)
    {
        return false;
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        // Both stored items are rebound, then the indices shift: lastIndex takes the old curIndex,
        // and curIndex takes the selection read now. That read happens before the key is
        // dispatched, so it does not yet reflect the focus move this key causes.
        if(lastIndex!=-1){

            getAdapter().notifyItemChanged(lastIndex);
        }
        // If getSelectPostion returned -1 because no child had focus, this block is skipped on
        // later keys; curIndex stays -1 and lastIndex stops changing.
        if(curIndex!=-1){
            getAdapter().notifyItemChanged(curIndex);
            lastIndex = curIndex;
            curIndex = getSelectPostion();
        }
        // The key goes through normal dispatch only after the rebinds are requested, and its
        // result is returned as the interception result.
        return dispatchKeyEvent(keyEvent);
    }
}
