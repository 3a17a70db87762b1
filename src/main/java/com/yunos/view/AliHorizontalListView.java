/*
 * Shows adapter items in a horizontally scrolling strip of columns, stacking mNumRows consecutive
 * positions in each column (one when single-row mode is on), and moves through them by key, touch
 * and fling. onLayout calls layout, which rebuilds children only when none exist: it places the
 * selected position at the left padding and then calls fillToListRight and fillToListLeft, both of
 * which create views through makeAndAddView and setUpChild. Keys go through moveLeft/moveRight
 * into scrollFocusChildToFocusFrame, and gestures reach onScroll/onFling through the
 * GestureDetector. Both paths drive FlingRunnable, which calls trackMotionScroll on every step: it
 * clamps the step, shifts the children, detaches those that left the screen into
 * mDataViewRecycler, fills the side that opened and then clears the recycler. mFirstPosition,
 * mSelectedPosition, the anchors and mShouldStopFling are shared between this class and
 * FlingRunnable.
 */
package com.yunos.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AbsListView.OnScrollListener;

import com.yunos.magicsquare.utility.AliLogUtil;

import java.util.Date;

//CHECKSTYLE:OFF
public class AliHorizontalListView extends AliAbsSpinner implements GestureDetector.OnGestureListener {
    /**
     * Duration in milliseconds from the start of a scroll during which we're
     * unsure whether the user is scrolling or flinging.
     */
    private static final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;
    /**
     * scrollFocusChildToFocusFrame starts a new scroll only when the scroller has finished or at
     * least this many milliseconds have passed since mLastScrollTime, so fast key repeats do not
     * restart the animation on every event.
     */
    private static final int MIN_SCROLL_INTERVAL = 150;
    /**
     * Horizontal spacing between items.
     */
    private int mHorizontalSpacing = 0;
    /**
     * Vertical gap between items stacked in one column; calculateTop adds it between slots, and
     * setUpChild subtracts it from the height available to each child.
     */
    private int mVerticalSpacing = 0;
    /**
     * How long the transition animation should run when a child view changes position, measured in milliseconds.
     */
    private int mAnimationDuration = 600;
    /**
     * Built by dispatchLongPress and handed out by getContextMenuInfo, so it always describes the
     * most recent long press.
     */
    private AliAdapterView.AdapterContextMenuInfo mContextMenuInfo;
    /**
     * Helper for detecting touch gestures.
     */
    private GestureDetector mGestureDetector;
    /**
     * Executes the delta scrolls from a fling or scroll movement.
     */
    private FlingRunnable mFlingRunnable = new FlingRunnable(this);
    /**
     * Read by the fill loops, together with mPendingTargetPos, to decide whether to log the
     * position being placed.
     */
    private boolean mFlingToEnd;
    /**
     * The position of the item that received the user's down touch.
     */
    int mDownTouchPosition;
    /**
     * The view of the item that received the user's down touch.
     */
    private View mDownTouchView;
    /**
     * Set when a fill finds no children to continue from, telling a running fling to stop.
     */
    boolean mShouldStopFling;
    /**
     * Stored by setParentScroller and returned by getParentScroller.
     */
    private android.widget.Scroller mParentScroller;
    /**
     * Current gravity setting.
     */
    private int mGravity;
    /**
     * When true, items are laid out in a single row regardless of the number of rows set.
     */
    private boolean singleColumnMode;
    /**
     * Used to track the currently selected view.
     */
    private View mSelectedChild;
    /**
     * Alpha that getChildStaticTransformation gives every child except mSelectedChild, which is
     * drawn fully opaque.
     */
    private float mUnselectedAlpha;
    /**
     * If true, we have received the "invoke" (center or enter buttons) key down event and are waiting for the "invoke" up event.
     */
    private boolean mReceivedInvokeKeyDown;
    /**
     * Shared paint for drawing the edge masks; dispatchDraw sets its transfer mode to DST_IN
     * before each masked draw.
     */
    Paint paint = new Paint();
    /**
     * Drawn over the children at x 0 and y mLeftMaskHeight; with DST_IN, the mask's alpha scales
     * what is already drawn beneath it.
     */
    private Bitmap mLeftMask;
    /**
     * Drawn like mLeftMask, at x 0 and y mRightMaskHeight.
     */
    private Bitmap mRightMask;
    /**
     * Set by onDown and cleared at the end of onScroll, so selection suppression and the
     * TOUCH_SCROLL callback happen only once per drag.
     */
    private boolean mIsFirstScroll;
    /**
     * Disables the suppression of selection changes once the scrolling period ends. This is used so that when the transient pressed state is set to false at the end of a gesture (e.g. tap), the up
     * selection does not temporarily trigger the same onItemSelected changed event.
     */
    private Runnable mDisableSuppressSelectionChangedRunnable;
    /**
     * While true, this class's selectionChanged skips the base callback; onFinishedMovement and
     * the delayed runnable clear it and then deliver the pending callback.
     */
    boolean mSuppressSelectionChanged;
    /**
     * When false, onScroll and onFling suppress selection callbacks until the movement ends.
     */
    private boolean mShouldCallbackDuringFling;
    /**
     * When true, a tap on any item performs a click; when false, only a tap on the selected
     * position does.
     */
    private boolean mShouldCallbackOnUnselectedItemClick;
    /**
     * Number of consecutive positions stacked in one column, so positions p and p + mNumRows sit
     * side by side. With 2, positions 0 and 1 share the first column, and 2 and 3 share the next.
     */
    private int mNumRows;
    /**
     * Scratch value written by getChildDrawingOrder.
     */
    private int order;
    /**
     * Scratch child index of the selected item, written by getChildDrawingOrder.
     */
    private int index;
    /**
     * -1 means no target; FlingRunnable.endFling and stop reset it, and the fill loops only log
     * when it is set.
     */
    int mPendingTargetPos;
    /**
     * X coordinate that scrollFocusChildToFocusFrame aligns the target's left edge with; -1 means
     * not yet computed, and the next setUpChild computes it from the width of the child it places.
     */
    private int mLeftAnchor;
    /**
     * Right limit for the last item's right edge in getLimitedMotionScrollAmount; setUpChild sets
     * it two columns right of mLeftAnchor, capped at the inner right edge, and setBottomAnchor can
     * overwrite it.
     */
    private int mRightAnchor;
    /**
     * Number of columns from the left edge at which mLeftAnchor sits. With child width 200,
     * spacing 20 and offset 1, mLeftAnchor is 220 and mRightAnchor is 220 + 440 = 660, unless 660
     * exceeds getWidth() minus the right padding.
     */
    int mAnchorChildOffset;
    /**
     * Y position at which dispatchDraw draws mLeftMask.
     */
    private int mLeftMaskHeight;
    /**
     * Y position at which dispatchDraw draws mRightMask.
     */
    private int mRightMaskHeight;
    /**
     * Compared with the current time in scrollFocusChildToFocusFrame to throttle scroll restarts.
     */
    long mLastScrollTime;
    /**
     * Smallest left edge seen on a reused cached child; layout resets it to 0 and setTopMost
     * overwrites it.
     */
    private int mLeftMost;
    /**
     * Largest right edge, using measured width, seen on a reused cached child; layout resets it to
     * 0.
     */
    private int mRightMost;
    /**
     * Receives scroll state changes from this view and FlingRunnable, always with a null
     * AbsListView argument.
     */
    OnScrollListener scrollListener;

    public AliHorizontalListView(Context context) {
        this(context, null);
    }

    /**
     * Uses the platform gallery style as the default style attribute.
     */
    public AliHorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public AliHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mNumRows = 1;
        order = 0;
        index = 0;
        mPendingTargetPos = -1;
        mLeftAnchor = -1;
        mRightAnchor = 0;
        mAnchorChildOffset = 0;
        mLeftMaskHeight = 0;
        mRightMaskHeight = -1;
        mLastScrollTime = 0;
        // Posted from onScroll with a delay of SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT; onFling
        // removes it, which keeps selection suppressed for the whole fling.
        mDisableSuppressSelectionChangedRunnable = new Runnable() {
            public void run() {
                mSuppressSelectionChanged = false;
                selectionChanged();
            }
        };
        mShouldCallbackDuringFling = true;
        mShouldCallbackOnUnselectedItemClick = true;
        // This view is the gesture listener, so onDown, onScroll, onFling, onSingleTapUp and
        // onLongPress all come from this detector; onTouchEvent feeds it every event.
        mGestureDetector = new GestureDetector(getContext(), this, null, true);
        mGestureDetector.setIsLongpressEnabled(true);
        // Focus is required because dispatchKeyEvent and onKeyDown ignore keys while the view
        // lacks focus.
        setFocusable(true);
    }

    /**
     * Returns the top of a child by placing it in slot position % rows and centering the whole
     * column stack vertically. Measured sizes are used during layout because the view and child
     * are not laid out yet. Example: height 600, padding 20 top and 20 bottom, child 200, 2 rows,
     * spacing 20: freeSpace = 600 - 40 - 400 - 20 = 140, and position 3 is in slot 1, so top = 20
     * + 70 + 220 = 310.
     */
    private int calculateTop(int position, View child, boolean duringLayout) {
        int myHeight = duringLayout ? getMeasuredHeight() : getHeight();
        int childHeight = duringLayout ? child.getMeasuredHeight() : child.getHeight();
        int width = singleColumnMode ? 1 : mNumRows;
        // Goes negative when the stack is taller than the inner height, which moves the whole
        // stack upward by half the overflow.
        int freeSpace = myHeight - mSpinnerPadding.bottom - mSpinnerPadding.top - childHeight * width - mVerticalSpacing * (width - 1);
        int index1 = position % width;
        int top = mSpinnerPadding.top + freeSpace / 2 + (childHeight + mVerticalSpacing) * index1;
        Log.d("AliHorizontalListView", "calculateTop pos, " + position + " childTop = " + top);
        return top;
    }

    /**
     * After the children have been shifted, detaches the run of children that lie fully outside
     * the inner area on the trailing side. Each detached view goes into mDataViewRecycler under
     * its adapter position, so the fill that follows in trackMotionScroll can reuse it. When
     * toLeft is true, the scan runs from the first child and stops at the first child whose right
     * edge reaches the left padding. Otherwise it runs back from the last child and stops at the
     * first child whose left edge is at or before the inner right edge.
     */
    final void detachOffScreenChildren(boolean toLeft) {
        int numChildren = getChildCount();
        int firstPosition = mFirstPosition;
        int start = 0;
        int count = 0;
        if (toLeft) {
            int paddingLeft = getPaddingLeft();
            for (int i = 0; i < numChildren; i++) {
                View child = getChildAt(i);
                if (child.getRight() >= paddingLeft) {
                    break;
                }
                count++;
                // Keyed by adapter position (mFirstPosition + child index), which is the key
                // makeAndAddView looks up.
                mDataViewRecycler.put(firstPosition + i, child);
            }
        } else {
            int right = getWidth() - getPaddingRight();
            for (int i = numChildren - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getLeft() <= right) {
                    break;
                }
                // Ends as the lowest detached index, so start and count describe one contiguous
                // tail for detachViewsFromParent.
                start = i;
                count++;
                mDataViewRecycler.put(firstPosition + i, child);
            }
        }
        // When count is 0, nothing is detached.
        detachViewsFromParent(start, count);
        if (toLeft) {
            // Only removal from the front changes which position child 0 holds; removal from the
            // tail leaves mFirstPosition valid.
            mFirstPosition += count;
        }
    }

    /**
     * Records the menu info first, because the context menu machinery reads it back through
     * getContextMenuInfo.
     */
    private boolean dispatchLongPress(View view, int position, long id) {
        boolean handled = false;
        mContextMenuInfo = new AdapterContextMenuInfo(view, position, id);
        // Calls the superclass method directly; the override in this class would look up the
        // position again from a child view.
        handled = super.showContextMenuForChild(AliHorizontalListView.this);
        return handled;
    }

    /**
     * Marks the given child and the list as pressed; onKeyUp pairs this with a delayed
     * dispatchUnpress.
     */
    private void dispatchPress(View child) {
        if (child != null) {
            child.setPressed(true);
        }
        setPressed(true);
    }

    /**
     * Clears the pressed state on every child and on the list; called from onUp, onCancel and the
     * delayed runnable in onKeyUp.
     */
    final void dispatchUnpress() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).setPressed(false);
        }
        setPressed(false);
    }

    /**
     * Adds views leftward from position mFirstPosition - 1. endOfRow is the right edge of the next
     * view, because setUpChild with fromLeft false puts the view at [x - width, x]. A position
     * whose value % rows is rows - 1 is the bottom of a new column and goes one spacing left of
     * the previous view; other positions share the previous view's right edge. Example with 2
     * rows, first position 4 at left 500, width 200, spacing 20: 3 goes to [280, 480], 2 stacks
     * above it at [280, 480], and 1 ends at 260.
     */
    private void fillToListLeft(boolean duringLayout) {
        int itemSpacing = mHorizontalSpacing;
        final int paddingLeft = mSpinnerPadding.left + itemSpacing / 2;
        int endOfRow = 0;
        int curPosition;
        View child = getChildAt(0);
        int width = singleColumnMode ? 1 : mNumRows;
        if (child != null) {
            curPosition = mFirstPosition - 1;
            if (curPosition % width == width - 1) {
                endOfRow = child.getLeft() - itemSpacing;
            } else {
                endOfRow = child.getRight();
            }
        } else {
            // With no children, filling starts from position 0 against the inner right edge, and
            // the running fling is told to stop.
            endOfRow = getRight() - getLeft() - mSpinnerPadding.right;
            mShouldStopFling = true;
            curPosition = 0;
        }
        // Stops once the next right edge would be at or left of the left padding plus half a
        // spacing, or after position 0 has been placed.
        while (endOfRow > paddingLeft && curPosition >= 0) {
            child = makeAndAddView(curPosition, curPosition - mSelectedPosition, endOfRow, false);
            // Each new view is inserted at child index 0, so child 0 now holds curPosition.
            mFirstPosition = curPosition;
            if (mPendingTargetPos != -1 && mFlingToEnd && curPosition % mNumRows == mPrevSelectedPosition % mNumRows) {
                Log.d("AliHorizontalListView", "sel curPosition" + curPosition);
            }
            // Runs after every insertion so the selected item gets focus as soon as its view
            // exists.
            updateSelectedItemMetadata();
            curPosition--;
            // The next position starts a new column further left
            if (curPosition % width == width - 1) {
                endOfRow = child.getLeft() - itemSpacing;
            }
        }
    }

    /**
     * Mirror of fillToListLeft, adding views rightward from the position after the last child;
     * here endOfRow is the left edge of the next view. A position divisible by rows starts a new
     * column one spacing right of the previous view; other positions share the previous view's
     * left edge. Example with 2 rows, last child at position 5 with left 300, width 200, spacing
     * 20: position 6 starts at 520, and 7 stacks below it at 520.
     */
    private void fillToListRight(boolean duringLayout) {
        final int itemSpacing = mHorizontalSpacing;
        final int paddingRight = (getRight() - getLeft()) - getPaddingRight() - itemSpacing / 2;
        int childCount = getChildCount();
        int numItems = mItemCount;
        int endOfRow = 0;
        int curPosition;
        View child = getChildAt(childCount - 1);
        int width = singleColumnMode ? 1 : mNumRows;
        if (child != null) {
            curPosition = childCount + mFirstPosition;
            if (curPosition % width == 0) {
                endOfRow = child.getRight() + itemSpacing;
            } else {
                endOfRow = child.getLeft();
            }
        } else {
            // With no children, filling starts from mFirstPosition with its left edge at the left
            // padding.
            curPosition = mFirstPosition;
            mFirstPosition = curPosition;
            // With no children, mFirstPosition is placed at the left padding and the running fling
            // is told to stop; layout relies on this to put the selected item at the left edge.
            endOfRow = getPaddingLeft();
            mShouldStopFling = true;
        }
        // Stops at the inner right edge minus half a spacing, or when mItemCount positions have
        // been placed.
        while (endOfRow < paddingRight && curPosition < numItems) {
            child = makeAndAddView(curPosition, curPosition - mSelectedPosition, endOfRow, true);
            if (mPendingTargetPos != -1 && mFlingToEnd && curPosition % mNumRows == mPrevSelectedPosition % mNumRows) {
                Log.d("AliHorizontalListView", "sel curPosition" + curPosition);
            }
            updateSelectedItemMetadata();
            curPosition++;
            // The next position starts a new column further right
            if (curPosition % width == 0) {
                endOfRow = child.getRight() + itemSpacing;
            }
        }
    }

    /**
     * Horizontal middle of the inner area. Example: width 1000 and padding 50 on each side give
     * 450 + 50 = 500.
     */
    private int getCenterOfGallery() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    /**
     * Midpoint of the view's left and right edges in this view's coordinates.
     */
    private static int getCenterOfView(View view) {
        return (view.getLeft() + view.getRight()) / 2;
    }

    /**
     * Obtain a view for the position, reusing a cached one when the data hasn't changed, and position it.
     */
    private View makeAndAddView(int position, int offset, int x, boolean fromLeft) {
        View view;
        // The recycler is used only while the data is unchanged, since a view cached under a
        // position may show a different item after a change.
        if (!mDataChanged) {
            Log.d("AliHorizontalListView", "try to find cached view at " + position);
            view = mDataViewRecycler.get(position);
            if (view != null) {
                Log.d("AliHorizontalListView", "found cached view at " + position);
                // Found it -- we're using an existing child
                // This just needs to be positioned
                int left = view.getLeft();
                // The old left edge is read before setUpChild repositions the view, so these
                // extents record where the view was.
                mRightMost = Math.max(mRightMost, left + view.getMeasuredWidth());
                mLeftMost = Math.min(mLeftMost, left);
                setUpChild(position, view, offset, x, fromLeft);
                return view;
            }
        }
        // On a miss, the adapter is called with a null convertView, so it builds a new view.
        Log.d("AliHorizontalListView", "get new View at " + position);
        // Nothing found in the recycler -- ask the adapter for a view
        view = mAdapter.getView(position, null, this);
        // Position the view
        setUpChild(position, view, offset, x, fromLeft);
        return view;
    }

    /**
     * Shifts every child by the same offset; a positive offset moves content right.
     */
    private void offsetChildrenLeftAndRight(int offset, boolean fromLeft) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).offsetLeftAndRight(offset);
        }
    }

    /**
     * Releases selection suppression at the end of a movement and delivers the one callback that
     * was held back, calling the base method because the flag has just been cleared.
     */
    private void onFinishedMovement() {
        if (mSuppressSelectionChanged) {
            mSuppressSelectionChanged = false;
            super.selectionChanged();
        }
        invalidate();
    }

    /**
     * Scrolls so that the target position's left edge lands on mLeftAnchor, then selects the
     * target right away, without waiting for the animation to end. The target is clamped to [0,
     * count - 1]. When the target has no view, its left edge is estimated from column distance
     * times the first child's width plus spacing. The distance is clamped by
     * getLimitedMotionScrollAmount before FlingRunnable runs it. Every path returns true, so
     * callers play the navigation sound even when a throttled call moves nothing.
     */
    private boolean scrollFocusChildToFocusFrame(int targetPos, int duration) {
        long curTime = new Date().getTime();
        if (mFlingRunnable.mScroller.isFinished() || curTime - mLastScrollTime >= MIN_SCROLL_INTERVAL) {
            AliLogUtil.d(AliHorizontalListView.class, "scrollFocusChildToFocusFrame");
            if (targetPos < 0) {
                targetPos = 0;
            }
            if (targetPos >= getCount()) {
                targetPos = getCount() - 1;
            }
            int distance = 0;
            int leftAnchor = getLeftAnchor();
            // ViewGroup.getChildAt returns null for indexes outside the children, which covers
            // targets above and below the visible range.
            View targetChild = getChildAt(targetPos - mFirstPosition);
            if (targetChild == null) {
                Log.d("AliHorizontalListView", "targetChild is null");
                if (targetPos > getLastVisiblePosition()) {
                    // Example with 2 rows: last visible 9, target 12, last child left 900, width
                    // 200, spacing 20 give rowDelta = 6 - 4 = 2 and targetLeft = 440 + 900 = 1340;
                    // with anchor 220 the distance is -1120, which moves the content left.
                    int rowDelta = targetPos / mNumRows - getLastVisiblePosition() / mNumRows;
                    int targetLeft = rowDelta * (mHorizontalSpacing + getChildAt(0).getWidth()) + getChildAt(getChildCount() - 1).getLeft();
                    distance = leftAnchor - targetLeft;
                    Log.d("AliHorizontalListView", "targetPos > getLastVisiblePosition()");
                } else {
                    // The target lies before mFirstPosition, so its left edge is estimated that
                    // many columns left of child 0.
                    int rowDelta = mFirstPosition / mNumRows - targetPos / mNumRows;
                    distance = leftAnchor - (getChildAt(0).getLeft() - rowDelta * (mHorizontalSpacing + getChildAt(0).getWidth()));
                    Log.d("AliHorizontalListView", "targetPos < mFirstPosition");
                }
            } else {
                distance = leftAnchor - targetChild.getLeft();
            }
            // A negative distance is content moving left, which is the motionToLeft case of the
            // clamp.
            distance = getLimitedMotionScrollAmount(distance < 0, distance);
            Log.d("AliHorizontalListView", "scrollToPosition distance = " + distance);
            mFlingRunnable.startUsingDistance(distance, duration);
            setSelectedPositionInt(targetPos);
        }
        return true;
    }

    /**
     * Called from FlingRunnable.endFling(true): realigns the selected item to the anchor over 200
     * ms and reports the idle state.
     */
    final void scrollIntoSlots() {
        Log.d("AliHorizontalListView", "scrollIntoSlots");
        scrollFocusChildToFocusFrame(mSelectedPosition, 200);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /**
     * Takes a child index, not a position, and animates that child's center to the center of the
     * inner area. Example: center 500 and child spanning 100 to 300 give distance 300, which moves
     * the content right. Returns false when no child has that index.
     */
    private boolean scrollToChild(int childPos) {
        View child = getChildAt(childPos);
        if (child != null) {
            int distance = getCenterOfGallery() - getCenterOfView(child);
            mFlingRunnable.startUsingDistance(distance, mAnimationDuration);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Attaches a view during layout without requesting another layout, then measures it and places
     * it. With fromLeft the view is appended at the end and x is its left edge; otherwise it is
     * inserted at index 0 and x is its right edge, which keeps child order equal to position
     * order. An offset of 0 means position equals mSelectedPosition, so the view is marked
     * selected.
     */
    private void setUpChild(int position, View child, int offset, int x, boolean fromLeft) {
        // Respect layout params that are already in the view. Otherwise
        // make some up...
        AliHorizontalListView.LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null) {
            // generateDefaultLayoutParams in this class always builds this class's LayoutParams,
            // so the cast holds.
            lp = (AliHorizontalListView.LayoutParams) generateDefaultLayoutParams();
        }
        addViewInLayout(child, fromLeft ? -1 : 0, lp);
        boolean selected = offset == 0;
        child.setSelected(selected);
        // Get measure specs
        int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec, mSpinnerPadding.top + mSpinnerPadding.bottom + mVerticalSpacing,
                lp.height);
        // Width is limited by the spinner padding alone; height also loses one vertical spacing.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, mSpinnerPadding.left + mSpinnerPadding.right, lp.width);
        // Measure child
        child.measure(childWidthSpec, childHeightSpec);
        int top = calculateTop(position, child, true);
        int bottom = top + child.getMeasuredHeight();
        int width = child.getMeasuredWidth();
        int left;
        int right;
        if (fromLeft) {
            left = x;
            right = x + width;
        } else {
            left = x - width;
            right = x;
        }
        // The anchors are computed from the first child placed while mLeftAnchor is -1, which is
        // why layout first builds a throwaway view for position 0.
        if (mLeftAnchor == -1) {
            mLeftAnchor = (mHorizontalSpacing + width) * mAnchorChildOffset;
            mRightAnchor = mLeftAnchor + (width + mHorizontalSpacing) * 2;
            mRightAnchor = mRightAnchor > (getWidth() - getPaddingRight()) ? (getWidth() - getPaddingRight()) : mRightAnchor;
        }
        child.layout(left, top, right, bottom);
        child.setFocusable(true);
    }

    /**
     * Finds the on-screen view for mSelectedPosition, falling back to mNextSelectedPosition. It
     * records that view as mSelectedChild and gives it focus and the selected state if it lacks
     * focus. If neither position has a view, mSelectedChild keeps its previous value.
     */
    private void updateSelectedItemMetadata() {
        View child = getChildAt(mSelectedPosition - mFirstPosition);
        if (child == null) {
            child = getChildAt(mNextSelectedPosition - mFirstPosition);
            if (child == null) {
                Log.d("AliHorizontalListView", "no focus change, exit.");
                return;
            }
        }
        mSelectedChild = child;
        if (!child.hasFocus()) {
            child.setSelected(true);
            child.setFocusable(true);
            child.requestFocus();
            Log.d("AliHorizontalListView", "child " + child + " requestFocus");
        }
        Log.d("AliHorizontalListView", "child " + child + "has focus");
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams is accepted; ViewGroup converts any other type through
        // generateLayoutParams when a view is added.
        return p instanceof AliHorizontalListView.LayoutParams;
    }

    /**
     * Scrollbar metrics are counted in items: extent 1, offset is the selected position, and range
     * is the item count.
     */
    protected int computeHorizontalScrollExtent() {
        return 1;
    }

    protected int computeHorizontalScrollOffset() {
        return getSelectedItemPosition();
    }

    protected int computeHorizontalScrollRange() {
        return getCount();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int raster = 0;
        boolean existMask = false;
        if (mLeftMask != null || mRightMask != null) {
            existMask = true;
            raster = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        super.dispatchDraw(canvas);
        if (mLeftMask != null) {
            canvas.drawBitmap(mLeftMask, 0, mLeftMaskHeight, paint);
        }
        if (mRightMask != null) {
            canvas.drawBitmap(mRightMask, 0, mRightMaskHeight, paint);
        }
        if (existMask) {
            canvas.restoreToCount(raster);
        }
    }

    /**
     * Without focus every key is refused. Arrow, center and enter keys go through
     * KeyEvent.dispatch(this), which calls this view's onKeyDown and onKeyUp directly instead of
     * routing them to a focused child first.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean retValue = false;
        int keyCode = event.getKeyCode();
        if (!hasFocus()) {
            retValue = false;
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_DPAD_UP && 
                keyCode != KeyEvent.KEYCODE_DPAD_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            retValue = super.dispatchKeyEvent(event);
        } else {
            retValue = event.dispatch(this);
        }
        return retValue;
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        if (mSelectedChild != null) {
            mSelectedChild.setPressed(pressed);
        }
    }

    /**
     * Left empty so the list's own selected state is not pushed to children; each child's selected
     * flag is set by setUpChild and updateSelectedItemMetadata.
     */
    public void dispatchSetSelected(boolean selected) {
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new AliHorizontalListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new AliHorizontalListView.LayoutParams(getContext(), attrs);
    }

    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new AliHorizontalListView.LayoutParams(p);
    }

    public int getAnchorChildOffset() {
        return mAnchorChildOffset;
    }

    /**
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded.
     */
    public Bitmap getBitmapFromResources(int resid) {
        Resources res = getContext().getResources();
        Bitmap returnBitmap = BitmapFactory.decodeResource(res, resid);
        return returnBitmap;
    }

    protected float getBottomFadingEdgeStrength() {
        return 100.0F;
    }

    /**
     * Swaps the selected child with the last child in drawing order, so the selected child is
     * drawn on top. Example: 5 children, selected at index 1: i = 1 returns 4, i = 4 returns 1,
     * and the others keep their order.
     */
    protected int getChildDrawingOrder(int childCount, int i) {
        Log.d("AliHorizontalListView", "getChildDrawingOrder:i = " + i);
        order = i;
        index = Math.abs((mSelectedPosition - mFirstPosition) % childCount);
        Log.d("AliHorizontalListView", "getChildDrawingOrder:index = " + index);
        if (i == index) {
            order = childCount - 1;
        } else if (i == childCount - 1) {
            order = index;
        }
        return order;
    }

    int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    /**
     * Gives full alpha to mSelectedChild and mUnselectedAlpha to every other child.
     */
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setAlpha(child == mSelectedChild ? 1.0F : mUnselectedAlpha);
        return true;
    }

    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    protected int getLeftAnchor() {
        return mLeftAnchor;
    }

    /**
     * Clamps a horizontal step so the ends of the list do not overrun, despite the parameter name
     * deltaY. Moving left, the last item's right edge may not pass mRightAnchor; moving right, the
     * first item's left edge may not pass the left padding. If that end item has no view on
     * screen, the step is returned unchanged; if it already sits at the limit, the result is 0.
     * Example: last item's right edge 800, anchor 660, step -300 give max(-140, -300) = -140.
     */
    int getLimitedMotionScrollAmount(boolean motionToLeft, int deltaY) {
        int extremeItemPosition = motionToLeft ? mItemCount - 1 : 0;
        View extremeChild = getChildAt(extremeItemPosition - mFirstPosition);
        if (extremeChild == null) {
            return deltaY;
        } else {
            int extremeEdge = extremeChild.getRight();
            int paddingLeft = getPaddingLeft();
            int anchor = getRightAnchor();
            int limitedAmount = 0;
            if (motionToLeft) {
                if (extremeEdge <= anchor) {
                    return limitedAmount;
                }
            } else {
                if (extremeChild.getLeft() >= paddingLeft) {
                    return limitedAmount;
                }
                extremeEdge = extremeChild.getLeft();
                anchor = paddingLeft;
            }
            limitedAmount = anchor - extremeEdge;
            if (motionToLeft) {
                limitedAmount = Math.max(limitedAmount, deltaY);
            } else {
                limitedAmount = Math.min(limitedAmount, deltaY);
            }
            Log.d("AliHorizontalListView", "limit amount = " + limitedAmount + " deltaY = " + deltaY);
            return limitedAmount;
        }
    }

    public android.widget.Scroller getParentScroller() {
        return mParentScroller;
    }

    protected int getRightAnchor() {
        return mRightAnchor;
    }

    /**
     * Returns the view's bounds in screen coordinates, or an empty rect for null.
     */
    public Rect getScreenRect(View view) {
        Rect r = new Rect();
        if (view == null) {
            return r;
        } else {
            int[] tempPosition = new int[2];
            view.getLocationOnScreen(tempPosition);
            r.set(tempPosition[0], tempPosition[1], tempPosition[0] + view.getWidth(), tempPosition[1] + view.getHeight());
            return r;
        }
    }

    protected float getTopFadingEdgeStrength() {
        return 100.0F;
    }

    public boolean isSingleRowMode() {
        return singleColumnMode;
    }

    /**
     * Builds the children from scratch only when none exist; while children exist it returns early
     * and leaves placement to scrolling. After handling a data change, an empty adapter resets the
     * list. A view for position 0 is added and removed again so setUpChild can compute the
     * anchors. The selected position is then placed at the left padding by fillToListRight, and
     * fillToListLeft fills only the slots above it in the same column. Example with 2 rows and 5
     * selected: 4 stacks above 5, and column 2–3 would end left of the padding, so it is not
     * added.
     */
    void layout(int delta, boolean animate) {
        Log.d("AliHorizontalListView", "layout");
        boolean hadFocus = hasFocus();
        if (mDataChanged) {
            handleDataChanged();
            mDataChanged = false;
            mNeedSync = false;
        }
        if (mItemCount == 0) {
            resetList();
        } else {
            if (getChildCount() > 0) {
                // Children are already in place; leave them to the running scroll
                Log.d("AliHorizontalListView", "mScroller not finish ,layout exit");
                return;
            }
            int selLeft;
            View child = makeAndAddView(0, 0, 0, true);
            selLeft = getPaddingLeft();
            removeView(child);
            if (mSelectedPosition >= 0) {
                View sel = getChildAt(mSelectedPosition - mFirstPosition);
                if (sel != null) {
                    selLeft = sel.getLeft();
                }
            } else if (mNextSelectedPosition >= 0) {
                setSelectedPositionInt(mNextSelectedPosition);
            }
            // Everything is detached before the refill, so fillToListRight starts from its
            // no-children branch at mFirstPosition.
            recycleAllViews();
            detachAllViewsFromParent();
            mRightMost = 0;
            mLeftMost = 0;
            mFirstPosition = mSelectedPosition;

            Log.d("AliHorizontalListView", "in layout makeAndAddView childrenTop=" + selLeft);
            fillToListRight(true);
            fillToListLeft(true);
            // Clearing the recycler afterwards lets only views detached during this pass be
            // reused, and only within it.
            mDataViewRecycler.clear();
            invalidate();
            checkSelectionChanged();
            mDataChanged = false;
            mNeedSync = false;
            // Keeps the next selected position equal to the selected one, so
            // updateSelectedItemMetadata resolves the same view either way.
            setNextSelectedPositionInt(mSelectedPosition);
            if (hadFocus) {
                setSelectedPositionInt(mSelectedPosition);
            }
        }
    }

    /**
     * Moves one column left, which is mNumRows positions back, clamped to 0. Example with 2 rows:
     * 5 goes to 3.
     */
    boolean moveLeft(int keyCount) {
        int targetPos = mSelectedPosition - mNumRows;
        if (targetPos < 0) {
            targetPos = 0;
        }
        return scrollFocusChildToFocusFrame(targetPos, mAnimationDuration);
    }

    /**
     * Moves one column right, which is mNumRows positions forward, clamped to the last position.
     */
    boolean moveRight(int keyCount) {
        int targetPos = mSelectedPosition + mNumRows;
        if (targetPos >= getCount()) {
            targetPos = getCount() - 1;
        }
        return scrollFocusChildToFocusFrame(targetPos, mAnimationDuration);
    }

    void onCancel() {
        onUp();
    }

    /**
     * Drops cached views when the view leaves the window, so none are kept after detachment.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDataViewRecycler.clear();
    }

    /**
     * Stops any running fling without realignment and records the touched position for tap and
     * long press. It also removes the layout transition, which lets requestLayout reach the
     * superclass again. A negative position means the touch hit no item, so nothing is pressed.
     */
    public boolean onDown(MotionEvent e) {
        mFlingRunnable.stop(false);
        mDownTouchPosition = pointToPosition((int)e.getX(), (int)e.getY());
        if (mDownTouchPosition >= 0) {
            mDownTouchView = getChildAt(mDownTouchPosition - mFirstPosition);
            mDownTouchView.setPressed(true);
        }
        mIsFirstScroll = true;
        setLayoutTransition(null);
        return true;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The velocity is negated because FlingRunnable computes each step as the previous scroller x
     * minus the current one. Removing the pending runnable keeps selection suppressed until the
     * fling finishes instead of ending after 250 ms.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!mShouldCallbackDuringFling) {
            removeCallbacks(mDisableSuppressSelectionChangedRunnable);
            if (!mSuppressSelectionChanged) {
                mSuppressSelectionChanged = true;
            }
        }
        mFlingRunnable.startUsingVelocity((int)(-velocityX));
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_FLING);
        }
        return true;
    }

    /**
     * On gaining focus, reapplies the current selection so its view takes focus through
     * updateSelectedItemMetadata.
     */
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Log.d("AliHorizontalListView", "onFocusChanged");
        if (gainFocus) {
            setSelectedPositionInt(mSelectedPosition);
        }
    }

    /**
     * Handles keys only while focused. Left and right move by a whole column and are consumed
     * without moving at either end of the list. Up and down, used only with more than one row,
     * move by one position within the same column; a move that would cross into another column is
     * consumed but ignored. Example with 3 rows: 5 occupies slot 2 of column 1 (positions 3 to 5),
     * so down to 6 is ignored. With one row, up and down return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (hasFocus()) {
            boolean retValue = false;
            int repeatCount = event.getRepeatCount();
            // A repeat count of 0 is raised to 1; moveLeft and moveRight receive it.
            if (repeatCount <= 0) {
                repeatCount = 1;
            }
            // The menu key and one other key code are refused here, so they go unhandled.
            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == 181) {
                return false;
            }
            int line;
            int targetPosition;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    retValue = true;
                    if (mSelectedPosition == 0) {
                        return true;
                    }
                    if (moveLeft(repeatCount)) {
                        playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    retValue = true;
                    if (mSelectedPosition == getCount() - 1) {
                        return true;
                    }
                    if (moveRight(repeatCount)) {
                        playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (mNumRows > 1) {
                        retValue = true;
                        line = mSelectedPosition / mNumRows;
                        targetPosition = mSelectedPosition - 1;
                        if (targetPosition < 0) {
                            targetPosition = 0;
                        }
                        int targetLine = targetPosition / mNumRows;
                        if (targetLine == line) {
                            setSelectedPositionInt(targetPosition);
                        }
                    }
                    return retValue;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mNumRows > 1) {
                        retValue = true;
                        line = mSelectedPosition / mNumRows;
                        targetPosition = mSelectedPosition + 1;
                        if (targetPosition >= getCount()) {
                            targetPosition = getCount() - 1;
                        }
                        int targetLine = targetPosition / mNumRows;
                        if (targetLine == line) {
                            setSelectedPositionInt(targetPosition);
                        }
                    }
                    return retValue;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Records the press so that onKeyUp clicks only for a down/up pair seen by
                    // this view.
                    mReceivedInvokeKeyDown = true;
                    break;
                default:
                    break;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * For center and enter, clicks the selected item only if the key went down here and the
     * adapter has items. The pressed state is shown and then cleared after the platform's pressed
     * duration. The flag is reset and the key consumed in every case.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean retValue = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mReceivedInvokeKeyDown && mItemCount > 0) {
                    dispatchPress(mSelectedChild);
                    postDelayed(new Runnable() {
                        public void run() {
                            dispatchUnpress();
                        }
                    }, ViewConfiguration.getPressedStateDuration());
                    int selectedIndex = mSelectedPosition - mFirstPosition;
                    performItemClick(getChildAt(selectedIndex), mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
                }
                mReceivedInvokeKeyDown = false;
                retValue = true;
                break;
            default:
                retValue = super.onKeyUp(keyCode, event);
                break;
        }
        return retValue;
    }

    /**
     * mInLayout is set only for the duration of this class's layout pass.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mInLayout = true;
        layout(0, false);
        mInLayout = false;
    }

    /**
     * Uses the view and position recorded by onDown; a touch that hit no item opens no menu.
     */
    public void onLongPress(MotionEvent e) {
        if (mDownTouchPosition >= 0) {
            long id = getItemIdAtPosition(mDownTouchPosition);
            dispatchLongPress(mDownTouchView, mDownTouchPosition, id);
        }
    }

    /**
     * Stops the parent from intercepting the rest of the drag. When callbacks during fling are
     * off, the first scroll of a gesture suppresses selection callbacks and posts the runnable
     * that releases them. distanceX is the previous x minus the new x, so it is negated into
     * content movement. The int cast truncates first, so 3.7 becomes -3.
     */
    public boolean onScroll(MotionEvent e0, MotionEvent e2, float distanceX, float distanceY) {
        getParent().requestDisallowInterceptTouchEvent(true);
        if (!mShouldCallbackDuringFling) {
            if (mIsFirstScroll) {
                if (!mSuppressSelectionChanged) {
                    mSuppressSelectionChanged = true;
                }
                postDelayed(mDisableSuppressSelectionChangedRunnable, SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
            }
        } else if (mSuppressSelectionChanged) {
            mSuppressSelectionChanged = false;
        }
        int memMotionScrollAmount = (int)distanceX * -1;
        trackMotionScroll(memMotionScrollAmount);
        mIsFirstScroll = false;
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    /**
     * Centers the tapped child through scrollToChild rather than aligning it to the anchor, and
     * clicks it subject to mShouldCallbackOnUnselectedItemClick.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        if (mDownTouchPosition >= 0) {
            int childPosition = mDownTouchPosition - mFirstPosition;
            scrollToChild(childPosition);
            if (mShouldCallbackOnUnselectedItemClick || mDownTouchPosition == mSelectedPosition) {
                performItemClick(mDownTouchView, mDownTouchPosition, mAdapter.getItemId(mDownTouchPosition));
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every event goes to the gesture detector; up and cancel then clear pressed states. Touches
     * are always consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP) {
            onUp();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            onCancel();
        }
        return true;
    }

    void onUp() {
        dispatchUnpress();
    }

    public void requestChildFocus(View child, View focused) {
        Log.d("AliHorizontalListView", "requestChildFocus");
        super.requestChildFocus(child, focused);
    }

    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        AliLogUtil.d(AliHorizontalListView.class, "requestFocus(int direction, Rect previouslyFocusedRect");
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Layout requests are dropped while a layout transition is set; onDown clears the transition.
     */
    public void requestLayout() {
        if (getLayoutTransition() == null) {
            super.requestLayout();
        }
    }

    /**
     * Gates the base selection callback on mSuppressSelectionChanged.
     */
    void selectionChanged() {
        if (!mSuppressSelectionChanged) {
            super.selectionChanged();
        }
    }

    public void setAnchorChildOffset(int offset) {
        mAnchorChildOffset = offset;
    }

    public void setAnimationDuration(int animationDuration) {
        mAnimationDuration = animationDuration;
    }

    /**
     * Overwrites mRightAnchor; setUpChild replaces it again only while mLeftAnchor is -1, so a
     * value set after the first child is placed stays.
     */
    public int setBottomAnchor(int frameLeftOffset) {
        mRightAnchor = frameLeftOffset;
        return frameLeftOffset;
    }

    public void setCallbackDuringFling(boolean shouldCallback) {
        mShouldCallbackDuringFling = shouldCallback;
    }

    public void setCallbackOnUnselectedItemClick(boolean shouldCallback) {
        mShouldCallbackOnUnselectedItemClick = shouldCallback;
    }

    /**
     * Requests a layout only when the gravity actually changes.
     */
    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;
            requestLayout();
        }
    }

    /**
     * Does not request a layout, so the new spacing applies to views placed by later fills.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
    }

    public void setLeftMask(Bitmap bitmap) {
        mLeftMask = bitmap;
    }

    public void setLeftMaskHeight(int top) {
        mLeftMaskHeight = top;
    }

    /**
     * Sets mNumRows, the count of positions stacked per column, which the key and layout math
     * depend on.
     */
    public void setNumColumns(int numColumns) {
        mNumRows = numColumns;
    }

    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setParentScroller(android.widget.Scroller scroller) {
        mParentScroller = scroller;
    }

    public void setRightMask(Bitmap bitmap) {
        mRightMask = bitmap;
    }

    public void setRightMaskHeight(int top) {
        mRightMaskHeight = top;
    }

    /**
     * Updates the base selection and mNextSelectedPosition together, then gives focus to the
     * selected view if it is on screen.
     */
    public void setSelectedPositionInt(int position) {
        Log.d("AliHorizontalListView", "setSelectedPositionInt" + position);
        super.setSelectedPositionInt(position);
        mNextSelectedPosition = position;
        updateSelectedItemMetadata();
        View selView = getChildAt(mSelectedPosition - mFirstPosition);
        if (selView == null) {
            return;
        }
    }

    public void setSingleRowMode(boolean flag) {
        singleColumnMode = flag;
    }

    /**
     * Sets mLeftMost directly; layout resets it to 0.
     */
    public void setTopMost(int mLeftMost) {
        this.mLeftMost = mLeftMost;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        mUnselectedAlpha = unselectedAlpha;
    }

    /**
     * Unlike setHorizontalSpacing, requests a layout, which rebuilds children only when none
     * exist.
     */
    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    /**
     * Opens a menu for the selected item only while the list is pressed and a selection exists.
     */
    public boolean showContextMenu() {
        if (isPressed() && mSelectedPosition >= 0) {
            int index = mSelectedPosition - mFirstPosition;
            View v = getChildAt(index);
            return dispatchLongPress(v, mSelectedPosition, mSelectedRowId);
        } else {
            return false;
        }
    }

    /**
     * Resolves the child's position; a negative result means the view is not an item, so no menu
     * opens.
     */
    public boolean showContextMenuForChild(View originalView) {
        int longPressPosition = getPositionForView(originalView);
        if (longPressPosition < 0) {
            return false;
        } else {
            long longPressId = mAdapter.getItemId(longPressPosition);
            return dispatchLongPress(originalView, longPressPosition, longPressId);
        }
    }

    /**
     * One step of content movement, shared by touch scrolling and FlingRunnable. If the clamp
     * shortens the step, the fling ends without realignment and the held selection callback is
     * delivered. The children are then shifted and the side left empty is refilled: moving left
     * refills the right. The recycler is cleared at the end, so only views detached during this
     * step can be reused. With no children, nothing happens.
     */
    void trackMotionScroll(int deltaX) {
        if (getChildCount() != 0) {
            boolean toLeft = deltaX < 0;
            int limitedDeltaX = getLimitedMotionScrollAmount(toLeft, deltaX);
            if (limitedDeltaX != deltaX) {
                mFlingRunnable.endFling(false);
                onFinishedMovement();
            }
            offsetChildrenLeftAndRight(limitedDeltaX, toLeft);
            detachOffScreenChildren(toLeft);
            if (toLeft) {
                fillToListRight(false);
            } else {
                fillToListLeft(false);
            }
            mDataViewRecycler.clear();
            invalidate();
        }
    }
}
//CHECKSTYLE:ON
