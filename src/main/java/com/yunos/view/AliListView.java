/*
 * Shows adapter items as a vertically scrolling grid of mNumColums columns that is driven by touch
 * gestures and D-pad keys. Touch events pass through a GestureDetector into onScroll, which moves
 * children directly with trackMotionScroll, or into onFling, which starts FlingRunnable. Arrow
 * keys go through moveUp, moveDown, moveNext and movePrevious into scrollFocusChildToFocusFrame.
 * That method works out how far to scroll so the target row's top reaches the top anchor, clamps
 * the distance with getLimitedMotionScrollAmount, and lets FlingRunnable play it back frame by
 * frame through trackMotionScroll. Each step shifts the children, parks rows that leave the view
 * in mDataViewRecycler by adapter position, and refills the exposed side through makeAndAddView
 * and setUpChild. The selection lives in mSelectedPosition, and setSelectedPositionInt pushes it
 * to the focused child, the focus frame view and the listener, while ShowType switches between
 * anchor-based and padding-based scroll limits.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AbsListView;

import com.yunos.magicsquare.interpolator.AliTweenInterpolator;
import com.yunos.magicsquare.utility.AliLogUtil;

import java.util.Date;

/**
 * Extends the spinner base for adapter bookkeeping such as mFirstPosition, mSelectedPosition and
 * mItemCount, and acts as its own gesture listener so that the GestureDetector callbacks below
 * move the grid.
 */
public class AliListView extends AliAbsSpinner implements GestureDetector.OnGestureListener,
        AliInterface.GetSelectedItemView {

    private static final String TAG = "AliListView";

    private static final boolean localLOGV = false;

    /**
     * Delay in milliseconds before selection callbacks resume after the first scroll of a gesture;
     * if the gesture becomes a fling, onFling removes the pending runnable so callbacks stay off.
     */
    private static final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;

    /**
     * Milliseconds that scrollFocusChildToFocusFrame requires between two accepted requests while
     * the scroller is still running; a finished scroller accepts a request at once.
     */
    private static final int MIN_SCROLL_INTERVAL = 100;

    private static int MIN_FAST_SCROLL_REPEAT = 10;

    private static final int MAX_SCROLL_POS = 10;

    /**
     * Gap in pixels between columns, used only by calculateLeft; changing it does not request a
     * layout.
     */
    private int mHorizontalSpacing = 0;
    /**
     * Gap in pixels between rows; the fill methods add it between rows, setUpChild takes it out of
     * the child's measure space, and half of it is kept as a margin at the edges.
     */
    private int mVerticalSpacing = 0;

    /**
     * Duration in milliseconds of the scrolls started by arrow keys and taps.
     */
    private int mAnimationDuration = 400;

    private int mRepeatDuration = 200;

    boolean mShouldStopFling;

    /**
     * Field initializers run in textual order, so mShowType, which is initialized near the end of
     * the class, is still null when this runs and the constructor always picks the interpolated
     * scroller; setShowType swaps in the other scroller later.
     */
    private FlingRunnable mFlingRunnable = new FlingRunnable(this);

    private int mLeftMost;
    private int mRightMost;
    /**
     * Extent trackers that layout resets to 0; makeAndAddView widens mBottomMost and mTopMost when
     * it reattaches a cached view.
     */
    private int mBottomMost;
    private int mTopMost;
    private int layoutStartX = 0;

    private int mGravity;

    Rect mNextFocusFrame;
    Rect mCurFocusFrame;

    private NinePatchDrawable mSelector;
    private Bitmap mSelectorBitmap;

    /**
     * While true, selectionChanged drops the callback. It is cleared by the delayed runnable, by
     * onScroll when callbacks during a fling are allowed, or by onFinishedMovement, which then
     * sends the deferred callback.
     */
    boolean mSuppressSelectionChanged;

    /**
     * Set in onDown and cleared after the first onScroll, so the suppression logic in onScroll
     * runs once per gesture.
     */
    private boolean mIsFirstScroll;

    /**
     * Adapter position under the finger at onDown, negative when the touch is not on an item; each
     * fling frame overwrites it with the first or last visible position.
     */
    int mDownTouchPosition;

    private View mDownTouchView;

    /**
     * Built by dispatchLongPress just before the context menu is requested, and handed back by
     * getContextMenuInfo.
     */
    private AliAdapterView.AdapterContextMenuInfo mContextMenuInfo;

    private GestureDetector mGestureDetector;

    /**
     * Clears suppression and sends the held selection change through this class's
     * selectionChanged, which now passes it on because the flag is false.
     */
    private Runnable mDisableSuppressSelectionChangedRunnable = new Runnable() {
        public void run() {
            mSuppressSelectionChanged = false;
            selectionChanged();
        }
    };

    private boolean mShouldCallbackDuringFling = true;
    private boolean mShouldCallbackOnUnselectedItemClick = true;

    /**
     * Alpha that getChildStaticTransformation gives every child except mSelectedChild; it stays 0
     * until setUnselectedAlpha is called.
     */
    private float mUnselectedAlpha;

    @SuppressWarnings("unused")
    private int mRows = 2;
    /**
     * Columns per row: position % mNumColums is the column and position / mNumColums is the row,
     * so it must not be 0. For example, with 4 columns position 9 is row 2, column 1.
     */
    int mNumColums = 1;
    /**
     * Scratch values written by getChildDrawingOrder on every call.
     */
    private int order = 0;
    private int index = 0;

    /**
     * When set, the fill and focus-scroll code moves the selection one item toward the end or the
     * beginning as rows arrive; an up or down key release stops the scroll and clears both flags.
     */
    private boolean mFlingToEnd = false;
    private boolean mFlingToBegin = false;
    /**
     * -1 means no pending target; the fill methods record mPendingUpdatePosition only while it
     * holds another value, and every move, stop and endFling resets it.
     */
    int mPendingTargetPos = -1;

    /**
     * Child that updateSelectedItemMetadata last marked as selected; it gets full alpha and
     * receives the pressed state.
     */
    private View mSelectedChild;

    /**
     * -1 means not yet computed; setUpChild derives both anchors from the first child it measures,
     * and setBottomAnchor can fix the bottom one in advance.
     */
    private int mTopAnchor = -1;
    private int mBottomAnchor = -1;
    /**
     * Number of row heights above the top anchor; setUpChild computes top anchor =
     * mAnchorChildOffset * childHeight + mVerticalSpacing, e.g. 1 * 200 + 20 = 220.
     */
    int mAnchorChildOffset = 0;
    private int mPendingUpdatePosition;

    /**
     * Optional view that setFocusRect moves to the on-screen rectangle of the selected child.
     */
    ViewFocusFrame mFocusView;
    AliInterface.OnItemFocusChangeListener mOnItemFocusChangeListener = null;

    /**
     * Y position at which dispatchDraw draws the top mask bitmap.
     */
    int mTopMaskHeight = 0;

    Bitmap mTopMask;

    public void setTopMaskHeight(int mTopMaskHeight) {
        this.mTopMaskHeight = mTopMaskHeight;
    }

    public void setTopMask(Bitmap mTopMask) {
        this.mTopMask = mTopMask;
    }

    Bitmap mBottomMask;

    /**
     * Y position at which dispatchDraw draws the bottom mask bitmap.
     */
    int mBottomMaskHeight = -1;

    public void setBottomMaskHeight(int mBottomMaskHeight) {
        this.mBottomMaskHeight = mBottomMaskHeight;
    }

    public void setBottomMask(Bitmap mBottomMask) {
        this.mBottomMask = mBottomMask;
    }

    /**
     * Launcher scrolls against the top and bottom anchors with a plain scroller; General limits
     * scrolling by the padding and uses the tween interpolator.
     */
    public enum ShowType {
        Launcher, General
    };

    /**
     * Set on a center or enter key down, so that onKeyUp clicks only when this view also received
     * the matching down event.
     */
    private boolean mReceivedInvokeKeyDown;

    /**
     * Wall-clock time in milliseconds of the last request scrollFocusChildToFocusFrame accepted,
     * compared against MIN_SCROLL_INTERVAL.
     */
    long mLastScrollTime = 0;

    /**
     * Once this is set to anything other than -1, setUpChild keeps the value instead of deriving
     * one; the argument is returned unchanged.
     */
    public int setBottomAnchor(int anchor) {
        mBottomAnchor = anchor;
        return anchor;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        mUnselectedAlpha = unselectedAlpha;
    }

    /**
     * Returning true makes the transformation apply: the selected child is fully opaque and every
     * other child is drawn at mUnselectedAlpha.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setAlpha(child == mSelectedChild ? 1.0f : mUnselectedAlpha);
        return true;
    }

    public AliListView(Context context) {
        this(context, null);
    }

    public AliListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public AliListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The detector reports long presses to onLongPress, and single taps, scrolls and flings to
        // the matching callbacks below.
        mGestureDetector = new GestureDetector(getContext(), this, null, true);
        mGestureDetector.setIsLongpressEnabled(true);
        setFocusable(true);
    }

    public void setAnimationDuration(int animationDurationMillis) {
        mAnimationDuration = animationDurationMillis;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
    }

    /**
     * Unlike the horizontal setter, this one requests a layout because row spacing changes every
     * child's top.
     */
    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    /**
     * Whether or not to report selection changes while the items are being
     * flinged. If false, selection changes are suppressed during the fling.
     * 
     * @param shouldCallback Whether or not to callback on the listener while
     *            the items are being flinged.
     */
    public void setCallbackDuringFling(boolean shouldCallback) {
        mShouldCallbackDuringFling = shouldCallback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Whether or not to callback when an item that is not selected is tapped.
     * If false, only taps on the selected item are reported as item clicks.
     * 
     * @param shouldCallback Whether or not to callback on the listener when a
     *            item that is not selected is clicked.
     */
    public void setCallbackOnUnselectedItemClick(boolean shouldCallback) {
        mShouldCallbackOnUnselectedItemClick = shouldCallback;
    }

    public ViewFocusFrame getFocusView() {
        return mFocusView;
    }

    public void setFocusView(ViewFocusFrame focusView) {
        mFocusView = focusView;
    }

    public void setOnItemFocusChangeListener(AliInterface.OnItemFocusChangeListener listener) {
        mOnItemFocusChangeListener = listener;
    }

    /**
     * Child index is the adapter position minus mFirstPosition; returns null when the selected
     * item is not attached.
     */
    @Override
    public View getSelectedItemView() {
        return getChildAt(mSelectedPosition - mFirstPosition);
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        // Only 1 item is considered to be selected
        return 1;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        // Current scroll position is the same as the selected position
        return getSelectedItemPosition();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Scroll range is the same as the item count
        return getCount();
    }

    /**
     * Used by setUpChild when an adapter view has no layout params of its own.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {

        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {

        return new LayoutParams(lp);
    }

    /**
     * Other params types get converted through generateLayoutParams(ViewGroup.LayoutParams) before
     * a child is added.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /**
     * Left empty so the list's own selected state is not copied to every child; setUpChild and
     * updateSelectedItemMetadata set it on single children instead.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
    }

    /**
     * Forwards the pressed state to the selected child only, not to every child.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        if (mSelectedChild != null) {
            mSelectedChild.setPressed(pressed);
        }
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    /**
     * Swaps the selected child with the last drawing slot so the selected child is drawn last, on
     * top of its neighbours. For example, with 6 children, mFirstPosition 10 and mSelectedPosition
     * 12, index is 2: i = 2 returns 5, i = 5 returns 2, and every other i maps to itself. The
     * modulo and abs keep index inside 0..childCount-1 even when the selection is off-screen.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        AliLogUtil.d(TAG, "getChildDrawingOrder:i = " + i);
        order = i;
        index = Math.abs((mSelectedPosition - mFirstPosition) % childCount);
        AliLogUtil.d(TAG, "getChildDrawingOrder:index = " + index);
        if (i == index) {
            order = childCount - 1;
        } else if (i == childCount - 1) {
            order = index;
        }
        return order;
    }

    @Override
    int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    /**
     * Works only while the view is pressed and something is selected; the child is looked up by
     * position minus mFirstPosition.
     */
    @Override
    public boolean showContextMenu() {
        if (isPressed()) {
            final int selectedItemPosition = mSelectedPosition;
            if (selectedItemPosition >= 0) {
                return dispatchLongPress(getChildAt(selectedItemPosition - mFirstPosition),
                        selectedItemPosition, mSelectedRowId);
            }
        }

        return false;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // A negative position means the view is not one of this list's item views, and no menu is
        // shown.
        final int longPressPosition = getPositionForView(originalView);
        if (longPressPosition < 0) {
            return false;
        }

        final long longPressId = mAdapter.getItemId(longPressPosition);
        return dispatchLongPress(originalView, longPressPosition, longPressId);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Without focus the event is not dispatched at all, so children never see keys while the
        // list is unfocused.
        if (!hasFocus()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_ENTER:
                // Navigation keys are handled directly by this view
                return event.dispatch(this);
            default:
                // Other keys take the normal ViewGroup route to the focused child.
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Always returns true so the whole gesture stays here. GestureDetector has no callback for a
     * plain up or a cancel, so both are caught here to clear the pressed state.
     */
    @Override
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

    @Override
    public boolean onDown(MotionEvent e) {

        // Kill any existing fling/scroll
        mFlingRunnable.stop(false);

        // Records the touched item for onSingleTapUp and onLongPress; the child is assumed
        // attached because pointToPosition hit it.
        mDownTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());
        if (mDownTouchPosition >= 0) {
            mDownTouchView = getChildAt(mDownTouchPosition - mFirstPosition);
            mDownTouchView.setPressed(true);
        }

        // Must return true to get matching events for this down event.
        mIsFirstScroll = true;
        // requestLayout is ignored while a layout transition is set, so clearing it lets layout
        // requests made during the gesture go through.
        setLayoutTransition(null);
        return true;
    }

    /**
     * Called when a touch event's action is MotionEvent.ACTION_UP.
     */
    void onUp() {

        // Clears the pressed state on every child and on the list itself.
        dispatchUnpress();

    }

    /**
     * Called when a touch event's action is MotionEvent.ACTION_CANCEL.
     */
    void onCancel() {
        onUp();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Uses the position recorded in onDown; a touch outside the items gives no menu.
        if (mDownTouchPosition < 0) {
            return;
        }
        final long longPressId = getItemIdAtPosition(mDownTouchPosition);
        dispatchLongPress(mDownTouchView, mDownTouchPosition, longPressId);

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Keep the parent from intercepting the rest of this gesture
        getParent().requestDisallowInterceptTouchEvent(true);

        // With callbacks during fling turned off, the first scroll of a gesture holds selection
        // callbacks until the delayed runnable runs or onFling takes over.
        if (!mShouldCallbackDuringFling) {
            if (mIsFirstScroll) {
                /*
                 * This scroll could possibly be a fling. Don't do selection
                 * changes until we're sure it is not a fling.
                 */
                if (!mSuppressSelectionChanged)
                    mSuppressSelectionChanged = true;

                postDelayed(mDisableSuppressSelectionChangedRunnable, SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);

                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(null,
                            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
            }
        } else if (mSuppressSelectionChanged) {
            mSuppressSelectionChanged = false;
        }

        // distanceY is the previous y minus the current y, so negating it gives the finger's
        // motion: a finger moving up 30 px gives distanceY 30 and trackMotionScroll(-30), which
        // moves the children up. The cast truncates before the sign flip.
        trackMotionScroll((int) distanceY * -1);

        mIsFirstScroll = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!mShouldCallbackDuringFling) {
            // We want to suppress selection changes

            // Remove any future code to set mSuppressSelectionChanged = false
            removeCallbacks(mDisableSuppressSelectionChangedRunnable);

            // This will get reset once we scroll into slots
            if (!mSuppressSelectionChanged)
                mSuppressSelectionChanged = true;
        }

        // A finger moving up gives a negative velocityY and therefore a positive initial velocity,
        // which FlingRunnable turns into upward movement of the children.
        mFlingRunnable.startUsingVelocity((int) -velocityY);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mDownTouchPosition >= 0) {
            // Scrolls the tapped child to the vertical center of the view; the click below is
            // reported whether or not the tapped item was the selected one, unless
            // mShouldCallbackOnUnselectedItemClick is false.
            scrollToChild(mDownTouchPosition - mFirstPosition);
            // Also pass the click so the client knows, if it wants to.
            if (mShouldCallbackOnUnselectedItemClick || mDownTouchPosition == mSelectedPosition) {
                performItemClick(mDownTouchView, mDownTouchPosition, mAdapter
                        .getItemId(mDownTouchPosition));
            }
            return true;
        }
        return false;
    }

    boolean moveNext() {
        // In single-column mode this returns false, so the key is left unhandled for the caller.
        if (mNumColums == 1) {
            return false;
        }
        boolean needle = false;
        int position = mSelectedPosition + 1;
        int count = getCount();
        mPendingTargetPos = -1;
        // The move is allowed only inside the current row: with 3 columns and selection 5,
        // position 6 has 6 % 3 == 0, which starts a new row, so nothing moves.
        if ((position < count) && (position % mNumColums) != 0) {
            needle = scrollFocusChildToFocusFrame(position, mAnimationDuration);
        }
        return needle;
    }

    boolean movePrevious() {
        boolean needle = false;
        if (mNumColums == 1) {
            return false;
        }
        mPendingTargetPos = -1;
        int position = mSelectedPosition - 1;
        // Blocks moving out of the first column: with 3 columns and selection 3, position 2 has 2
        // % 3 == 2, the last column of the row above, so nothing moves.
        if ((position >= 0) && (position % mNumColums != mNumColums - 1)) {
            needle = scrollFocusChildToFocusFrame(position, mAnimationDuration);
        }
        return needle;
    }

    boolean moveUp(int repeatCount) {
        // Goes up one row and clamps at 0; with 4 columns and selection 2 the target is -2, which
        // becomes item 0.
        int position = mSelectedPosition - mNumColums;
        if (position < 0) {
            position = 0;
        }

        return scrollFocusChildToFocusFrame(position, mAnimationDuration);

    }

    boolean moveDown(int repeatCount) {
        // Goes down one row and clamps at the last item; with 10 items, 4 columns and selection 7
        // the target is 11, which becomes item 9.
        int position = mSelectedPosition + mNumColums;
        getCount();
        if (position >= getCount()) {
            position = getCount() - 1;
        }

        return scrollFocusChildToFocusFrame(position, mAnimationDuration);

    }

    /**
     * Responsible for fling behavior. use {@link #startUsingVelocity(int)} to
     * initiate a fling. Each frame of the fling is handled in {@link #run()}. A
     * FlingRunnable will keep re-posting itself until the fling is done.
     */
    private class FlingRunnable implements Runnable {

        /**
         * Scroller y of the previous frame; each frame moves the children by the difference to the
         * current y. FlingRunnable posts itself once per frame until the scroller reports no more
         * movement.
         */
        private int mLastFlingY;

        final AliListView listView;

        Scroller mScroller;

        public FlingRunnable(final AliListView v) {
            this.listView = v;
            if (v.mShowType == ShowType.Launcher) {
                // Launcher mode uses the scroller's default motion, other modes the tween
                // interpolator; setShowType replaces this scroller whenever the mode changes.
                mScroller = new Scroller(listView.getContext());
            } else {
                mScroller = new Scroller(listView.getContext(), AliTweenInterpolator.SCROLL_INTERPOLATOR);
            }
        }

        private void startCommon() {
            // Remove any pending flings
            removeCallbacks(this);
        }

        private void clearSomeViews() {
            int upCachedPos = listView.mFirstPosition - listView.mNumColums * 2;
            int downCachedPos = listView.mFirstPosition + listView.getChildCount()
                    + listView.mNumColums;
            upCachedPos = upCachedPos < 0 ? 0 : upCachedPos;
            for (int a = upCachedPos; a < listView.mFirstPosition - listView.mNumColums; a++) {
                View removed = listView.mDataViewRecycler.get(a);
                if (removed != null) {
                    listView.removeDetachedView(removed, true);
                    AliLogUtil.d(TAG, "removeDetachedView at upCachedPos" + a);
                }
            }
            for (int a = downCachedPos; a < downCachedPos + listView.mNumColums; a++) {
                View removed = listView.mDataViewRecycler.get(a);
                if (removed != null) {
                    listView.removeDetachedView(removed, true);
                    AliLogUtil.d(TAG, "removeDetachedView at downCachePos" + a);
                }
            }
        }

        /**
         * Forcing the scroller finished before setSelectedPositionInt matters, because that method
         * moves the focus frame only once the scroller reports finished. Rows that left the view
         * on either side are parked in the recycler, and with scrollIntoSlots true the selected
         * row is snapped to the anchor.
         */
        final void endFling(boolean scrollIntoSlots) {
            mPendingTargetPos = -1;
            // Force the scroller's status to finished (without setting its
            // position to the end)
            mScroller.forceFinished(true);
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
            detachOffScreenChildren(false);
            detachOffScreenChildren(true);
            setSelectedPositionInt(mSelectedPosition);
            if (scrollIntoSlots)
                scrollIntoSlots();
        }

        public void run() {
            // An empty adapter ends the fling and snaps, leaving no frame posted.
            if (listView.mItemCount == 0) {
                // Nothing to do.
                endFling(true);
                return;
            }
            listView.mShouldStopFling = false;

            final Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            // delta = mLastFlingY - y: a positive value moves content down, and each step is
            // capped at the inner height. For example, with a height of 720 and padding of 40 and
            // 40, no frame moves more than 640 px.
            final int y = scroller.getCurrY();

            // Flip sign to convert finger direction to list items direction
            // (e.g. finger moving down means list is moving towards the top)
            int delta = mLastFlingY - y;

            // Pretend that each frame of a fling scroll is a touch scroll
            if (delta > 0) {
                // Content moves down. Use the first item as the anchor.
                listView.mDownTouchPosition = listView.mFirstPosition;
                // Limit the step to one view height
                delta = Math.min(listView.getHeight() - listView.getPaddingTop()
                        - listView.getPaddingBottom(), delta);
            } else {
                // Content moves up. Use the last item as the anchor.
                final int offsetToLast = listView.getChildCount() - 1;
                // Moving up, the last attached item stands in as the touch position for this
                // frame.
                listView.mDownTouchPosition = offsetToLast + listView.mFirstPosition;
                // Limit the step to one view height
                delta = Math.max(-(listView.getHeight() - listView.getPaddingTop()
                        - listView.getPaddingBottom()), delta);
            }
            // Each frame goes through the same path as a finger scroll, so limits, detaching and
            // refilling behave the same.
            listView.trackMotionScroll(delta);

            if (more) {
                mLastFlingY = y;
                // Re-posts itself for the next frame while the scroller still moves; the last
                // frame ends the fling without snapping.
                listView.post(this);
            } else {
                endFling(false);
            }
        }

        /**
         * A zero distance returns at once. Otherwise y runs from 0 to -distance, so the frame
         * deltas add up to +distance: a distance of 120 moves the children 120 px down, and a
         * negative one moves them up.
         */
        public void startUsingDistance(int distance, int duration) {
            if (distance == 0)
                return;
            startCommon();
            mLastFlingY = 0;
            mScroller.startScroll(0, 0, 0, -distance, duration);
            listView.post(this);
            if (listView.scrollListener != null) {
                listView.scrollListener.onScrollStateChanged(null,
                        AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }

        /**
         * Cancels queued frames, then ends the fling, optionally snapping the selected row into
         * place.
         */
        public void stop(boolean scrollIntoSlots) {
            mPendingTargetPos = -1;
            listView.removeCallbacks(this);
            endFling(scrollIntoSlots);
        }

        /**
         * A negative velocity starts at Integer.MAX_VALUE and a positive one at 0, so y stays
         * within the 0..MAX_VALUE bounds given to fling. Decreasing y gives positive deltas in
         * run, which move the content down.
         */
        public void startUsingVelocity(int initialVelocity) {
            if (initialVelocity == 0)
                return;

            startCommon();

            int initialY = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
            mLastFlingY = initialY;
            mScroller.fling(0, initialY, 0, initialVelocity, 0, Integer.MAX_VALUE, 0,
                    Integer.MAX_VALUE);
            listView.post(this);

            if (listView.scrollListener != null) {
                listView.scrollListener.onScrollStateChanged(null,
                        AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        }
    }

    private int adjustSelectOffset(View selected, int offset) {
        int height = getBottom() - getTop() - mSpinnerPadding.left - mSpinnerPadding.right;
        int childHeight = selected.getHeight();
        View lastChild = getChildAt(getChildCount() - 1);
        View firstChild = getChildAt(0);
        int lastChildBottom = lastChild.getBottom();
        int firstChildTop = firstChild.getTop();
        final int columnCount = singleColumnMode ? 1 : mNumColums;

        // Walk down the rows below the selection while there is space left
        int position = mSelectedPosition;
        int spaceBelow = height - selected.getTop() - offset - childHeight;
        while (position < mItemCount - 1 && spaceBelow > mSpinnerPadding.bottom) {
            spaceBelow -= mVerticalSpacing + childHeight;
            position += columnCount;
        }
        if (spaceBelow > 0) {
            offset += spaceBelow;
        }

        // Walk up the rows above the selection while there is space left
        int spaceAbove = selected.getTop() + offset;
        position = mSelectedPosition;
        while (position > 0 && spaceAbove > mSpinnerPadding.top) {
            spaceAbove -= mVerticalSpacing + childHeight;
            position = position - 1 - columnCount;
        }
        int result = spaceAbove > 0 ? offset - spaceAbove : offset;
        if (getLastVisiblePosition() == mItemCount - 1) {
            result = mSpinnerPadding.top + height - lastChildBottom;
        }
        if (getFirstVisiblePosition() == 0) {
            result = mSpinnerPadding.top - firstChildTop;
        }
        return result;
    }

    /**
     * Centers the block of columns horizontally. For example, with width 1000, padding 20 and 20,
     * child width 200, 4 columns and spacing 20, free = 1000 - 40 - 800 - 60 = 100, so column 0
     * starts at 70 and column 2 at 70 + 2 * 220 = 510. During layout, measured sizes are used
     * because final sizes are not assigned yet.
     */
    private int calculateLeft(int position, View child, boolean duringLayout) {
        int myWidth = duringLayout ? getMeasuredWidth() : getWidth();
        int childWidth = duringLayout ? child.getMeasuredWidth() : child.getWidth();

        final int columnCount = singleColumnMode ? 1 : mNumColums;

        int free = myWidth - mSpinnerPadding.right - mSpinnerPadding.left - childWidth
                * columnCount - mHorizontalSpacing * (columnCount - 1);

        final int columnPosition = position % columnCount;
        // The columns are centered horizontally
        final int center = mSpinnerPadding.left + free / 2;
        return center + (childWidth + mHorizontalSpacing) * columnPosition;

    }

    /**
     * When the last attached child is the selected or the final item, shifts every child so its
     * bottom sits on mBottomAnchor, then fills any gap that opens at the top.
     */
    private void correctTooHigh() {
        // Pull the last child back to the bottom anchor when it is the
        // selected or the last item.
        View lastChild = getChildAt(getChildCount() - 1);
        int dh = 0;
        int lastPos = getLastVisiblePosition();
        if (lastPos == mSelectedPosition) {
            int lastChildBottom = lastChild.getBottom();
            dh = mBottomAnchor - lastChildBottom;
        } else if (lastPos == getCount() - 1) {
            int lastChildBottom = lastChild.getBottom();
            dh = mBottomAnchor - lastChildBottom;
        }
        if (dh != 0) {
            offsetChildrenTopAndBottom(dh, false);
            fillToGalleryTop(false);
        }
    }

    /**
     * When the first attached child is selected, aligns its top with the top anchor in Launcher
     * mode or with the top padding otherwise; when it is item 0 below the padding, pulls it up to
     * the padding. A gap opened at the bottom is then refilled.
     */
    private void correctTooLow() {
        // Align the first child with the top anchor or the top padding.
        View firstChild = getChildAt(0);
        int firstPosition = mFirstPosition;
        int firstChildTop = firstChild.getTop();
        int dh = 0;
        if (firstPosition == mSelectedPosition) {
            if (mShowType == ShowType.Launcher)
                dh = mTopAnchor - firstChildTop;
            else {
                dh = mSpinnerPadding.top - firstChildTop;
            }
        } else if (firstPosition == 0) {
            if (firstChildTop > mSpinnerPadding.top) {
                dh = mSpinnerPadding.top - firstChildTop;
            }
        }

        if (dh != 0) {
            offsetChildrenTopAndBottom(dh, false);
            fillToGalleryBottom(false);
        }
    }

    /**
     * Moves every attached child by offset pixels, positive meaning down.
     */
    private void offsetChildrenTopAndBottom(int offset, boolean toTop) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).offsetTopAndBottom(offset);
        }
    }

    /**
     * Tries to move the selection in the direction indicated by the keyCode.
     * 
     * @param keyCode The key pressed.
     * @return True if the key was handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are ignored unless the list holds focus.
        if (!hasFocus())
            return false;
        getSelectedItemPosition();

        int repeatCount = event.getRepeatCount();
        int count = repeatCount > 0 ? repeatCount : 1;
        // The menu key and key code 181 return false so they are left for other handlers.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == 181) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // At the first item, the returned isInterceptKeyDown decides whether the up key is
                // consumed or passed on so focus can leave the list.
                if (mSelectedPosition == 0) {
                    return isInterceptKeyDown;
                }
                if (moveUp(count))
                    playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                // Up and down are consumed even when the move was throttled; the sound plays only
                // for an accepted move.
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mSelectedPosition == getCount() - 1) {
                    return isInterceptKeyDown;
                }
                if (moveDown(count))
                    playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (movePrevious()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                    return true;
                }
                // Left and right return false when no move is possible, so focus search can take
                // the key.
                return false;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (moveNext()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                mReceivedInvokeKeyDown = true;
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                // A click needs a matching down seen by this view; the press state is shown for
                // the platform's pressed duration, then cleared by the posted runnable.
                if (mReceivedInvokeKeyDown) {
                    if (mItemCount > 0) {
                        // Tell the item that it is pressed

                        dispatchPress(mSelectedChild);

                        postDelayed(new Runnable() {
                            public void run() {
                                dispatchUnpress();
                            }
                        }, ViewConfiguration.getPressedStateDuration());

                        int selectedIndex = mSelectedPosition - mFirstPosition;
                        performItemClick(getChildAt(selectedIndex), mSelectedPosition, mAdapter
                                .getItemId(mSelectedPosition));
                    }
                }

                // Clear the flag
                mReceivedInvokeKeyDown = false;

                return true;
            }
            // Releasing up or down stops a fling to either end and snaps the current selection
            // into place; the case then falls through to the default.
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                if (mFlingToEnd) {
                    setSelectedPositionInt(mSelectedPosition);
                    mFlingRunnable.stop(true);
                    mFlingToEnd = false;
                }
                if (mFlingToBegin) {
                    setSelectedPositionInt(mSelectedPosition);
                    mFlingRunnable.stop(true);
                    mFlingToBegin = false;
                }
            default:
                break;

        }

        return super.onKeyUp(keyCode, event);
    }

    private void dispatchPress(View child) {

        if (child != null) {
            child.setPressed(true);
        }

        // The list's own pressed state is set even when child is null.
        setPressed(true);
    }

    /**
     * Stores the menu info first, because the parent builds the menu from getContextMenuInfo of
     * this view.
     */
    private boolean dispatchLongPress(View view, int position, long id) {
        mContextMenuInfo = new AliAdapterView.AdapterContextMenuInfo(view, position, id);
        return super.showContextMenuForChild(this);
    }

    /**
     * Layout requests are dropped while a layout transition is set.
     */
    @Override
    public void requestLayout() {
        if (getLayoutTransition() == null)
            super.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The base class lays out first; layout then rebuilds the rows only when needed, with
        // mInLayout set to keep the work from starting more layout passes.
        super.onLayout(changed, left, top, right, bottom);
        // Remember that we are in layout to prevent more layout request
        // from being generated.
        mInLayout = true;
        layout(0, false);
        mInLayout = false;

    }

    /**
     * Vertical center of the inner area; with height 600 and padding 50 and 30 it is 520 / 2 + 50
     * = 310.
     */
    private int getCenterOfGallery() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
    }

    private static int getCenterOfView(View view) {
        return (view.getTop() + view.getBottom()) / 2;
    }

    /**
     * Rebuilds the grid only when there are no children or the data changed; otherwise the current
     * positions, set by scrolling, are kept. An empty adapter resets the list.
     */
    @Override
    void layout(int delta, boolean animate) {
        AliLogUtil.d(TAG, "layout mSelectedPosition = " + mSelectedPosition + " mPrevSelectedPosition"
                + mPrevSelectedPosition);
        final boolean hasFocus = hasFocus();
        final boolean selectionChanged = (mSelectedPosition != mPrevSelectedPosition);
        boolean dataChanged = false;
        if (mDataChanged) {
            handleDataChanged();
            dataChanged = true;
            mDataChanged = false;
            mNeedSync = false;
        }
        if (mItemCount == 0) {
            resetList();
            return;
        } else if (getChildCount() > 0 && !dataChanged) {
            // already layout, do nothing;
        } else {
            View sel = null;
            if (getChildCount() == 0) {
                // A throwaway view for item 0 makes setUpChild compute mTopAnchor before
                // getTopAnchor is read below; the view is removed right after.
                sel = makeAndAddView(0, 0, 0, true);
            }
            int selectedOffset = 0;
            if (mShowType == ShowType.Launcher) {
                selectedOffset = getTopAnchor();
            }

            if (sel != null) {
                removeView(sel);
            }
            // An attached selected child keeps its current top across the rebuild so the grid does
            // not jump.
            if (mSelectedPosition >= 0) {
                View child = getChildAt(mSelectedPosition - mFirstPosition);
                if (child != null) {
                    selectedOffset = child.getTop();
                }
            } else if (mNextSelectedPosition >= 0) {
                setSelectedPositionInt(mNextSelectedPosition);
            }
            // Clearing the recycler makes the rebuild take fresh adapter views rather than parked
            // ones.
            mDataViewRecycler.clear();
            detachAllViewsFromParent();
            mRightMost = 0;
            mLeftMost = 0;
            mBottomMost = 0;
            mTopMost = 0;
            // The selected item is placed first as row anchor, then rows are filled downward and
            // upward, and fillToGalleryTop moves mFirstPosition back as it prepends.
            mFirstPosition = mSelectedPosition;
            makeAndAddView(mSelectedPosition, 0, selectedOffset, true);
            fillToGalleryBottom(false);
            fillToGalleryTop(false);
            mDataViewRecycler.clear();
            invalidate();
            checkSelectionChanged();
            mDataChanged = false;
            mNeedSync = false;
            setNextSelectedPositionInt(mSelectedPosition);
            getChildAt(mSelectedPosition - mFirstPosition);
            if (hasFocus) {
                setSelectedPositionInt(mSelectedPosition);
            }

            // Anchor corrections run only after a data change that altered the item count or the
            // selection.
            if (dataChanged
                    && (mOldItemCount == 0 || mOldItemCount != mItemCount || selectionChanged)) {
                AliLogUtil.d(TAG, "layout mOldItemCount = " + mOldItemCount + "mItemCount = "
                        + mItemCount + " selectedChange = " + selectionChanged);
                correctTooHigh();
                correctTooLow();
            }
            if (hasFocus) {
                setSelectedPositionInt(mSelectedPosition);
            }

        }
    }

    /**
     * offset is position minus the selected position, and 0 marks the selected item. With
     * fromBottom true, y is the child's top and it is appended; otherwise y is its bottom and it
     * is prepended. A parked view is reused unless the data changed.
     */
    private View makeAndAddView(int position, int offset, int y, boolean fromBottom) {
        View child;
        if (!mDataChanged) {
            child = mDataViewRecycler.get(position);
            if (child != null) {
                AliLogUtil.d(TAG, "found cached view at " + position);
                int oldTop = child.getTop();
                mBottomMost = Math.max(mBottomMost, oldTop + child.getMeasuredHeight());
                mTopMost = Math.min(mTopMost, oldTop);
                setUpChild(position, child, offset, y, fromBottom);
                return child;
            }

        }

        // Nothing found in the recycler -- ask the adapter for a view
        child = mAdapter.getView(position, null, this);

        // Position the view
        setUpChild(position, child, offset, y, fromBottom);
        return child;
    }

    private void setUpChild(int position, View child, int offset, int y, boolean fromBottom) {
        // Respect layout params that are already in the view. Otherwise
        // make some up...
        LayoutParams lp = (LayoutParams) child
                .getLayoutParams();
        // Adapter views without params get WRAP_CONTENT defaults; a params object of another type
        // would fail this cast.
        if (lp == null) {
            lp = (LayoutParams) generateDefaultLayoutParams();
        }
        // Index -1 appends and 0 prepends, which keeps the child order equal to adapter order so
        // child index = position - mFirstPosition holds.
        addViewInLayout(child, fromBottom ? -1 : 0, lp);

        final boolean isSelected = offset == 0;
        child.setSelected(isSelected);

        // Get measure specs
        int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec,
                mSpinnerPadding.top + mSpinnerPadding.bottom + mVerticalSpacing, lp.height);
        // Width is measured against the spinner padding only; the column layout comes from
        // calculateLeft.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, mSpinnerPadding.left
                + mSpinnerPadding.right, lp.width);

        // Measure child
        child.measure(childWidthSpec, childHeightSpec);

        int childLeft;
        int childTop;

        childLeft = calculateLeft(position, child, true);

        int childRight = childLeft + child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        // For appended children y becomes the bottom; for prepended ones y already is the bottom
        // and the top lies one child height above it.
        if (fromBottom) {
            childTop = y;
            y += childHeight;
        } else {
            childTop = y - childHeight;
        }
        // Anchors are computed once from the first measured child. For example, offset 1, height
        // 200 and spacing 20 give a top of 220, and in Launcher mode a bottom of 220 + 400 + 20 =
        // 640; in General mode the bottom sits half a spacing above the bottom padding.
        if (mTopAnchor == -1) {
            mTopAnchor = mAnchorChildOffset * childHeight + mVerticalSpacing;
        }
        if (mBottomAnchor == -1) {
            if (mShowType == ShowType.Launcher) {
                mBottomAnchor = mTopAnchor + childHeight * 2 + mVerticalSpacing;
            } else {
                mBottomAnchor = getHeight() - mVerticalSpacing / 2 - mSpinnerPadding.bottom;
            }
        }

        child.layout(childLeft, childTop, childRight, y);

        child.setFocusable(true);

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        AliLogUtil.d(TAG, "onFocusChanged");
        // In General mode, gaining focus reapplies the selection, which hands focus to the
        // selected child and moves the focus frame.
        if (gainFocus && mShowType != ShowType.Launcher) {
            setSelectedPositionInt(mSelectedPosition);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        AliLogUtil.d(TAG, "requestChildFocus");
        super.requestChildFocus(child, focused);
    }

    @Override
    public void clearChildFocus(View child) {
        AliLogUtil.d(TAG, "clearChildFocus");
        super.clearChildFocus(child);
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Clears pressed state on every child and on the list.
     */
    final void dispatchUnpress() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).setPressed(false);
        }
        setPressed(false);
    }

    private boolean scrollToPosition(int pos, int duration) {
        boolean needle = false;
        if (mFlingRunnable.mScroller.isFinished()) {
            if (pos < 0) {
                pos = 0;
            }
            if (pos >= getCount()) {
                pos = getCount() - 1;
            }

            int distence = 0;
            View targetChild = getChildAt(pos - mFirstPosition);
            if (targetChild == null) {
                AliLogUtil.d(TAG, "targetChild is null");
                if (pos > getLastVisiblePosition()) {
                    int row = (pos / mNumColums) - (getLastVisiblePosition() / mNumColums);
                    distence = getChildAt(getChildCount() - 1).getBottom() + row
                            * (mVerticalSpacing + getChildAt(0).getHeight());
                    int bottom = getHeight() - mSpinnerPadding.bottom - mVerticalSpacing / 2;
                    distence = bottom - distence;

                } else {
                    int row = (mFirstPosition / mNumColums) - (pos / mNumColums);
                    distence = (getChildAt(0).getTop()) - row
                            * (mVerticalSpacing + getChildAt(0).getHeight());
                    int top = mSpinnerPadding.top + mVerticalSpacing / 2;
                    distence = top - distence;
                }
            } else {
                int top = targetChild.getTop();
                int bottom = targetChild.getBottom();
                if (top < mSpinnerPadding.top) {
                    distence = mSpinnerPadding.top + mVerticalSpacing / 2 - top;
                } else if (bottom + mSpinnerPadding.bottom > getHeight()) {
                    distence = getHeight() - mSpinnerPadding.bottom - mVerticalSpacing / 2
                            - targetChild.getBottom();
                } else {
                    setSelectedPositionInt(pos);
                }
            }

            AliLogUtil.d(TAG, "scrollToPosition distance = " + distence);
            setSelectedPositionInt(pos);
            mFlingRunnable.startUsingDistance(distence, duration);
            needle = true;
        }
        return needle;
    }

    public int getAnchorChildOffset() {
        return mAnchorChildOffset;
    }

    protected int getTopAnchor() {
        return mTopAnchor;
    }

    protected int getBottomAnchor() {
        return mBottomAnchor;
    }

    public void setAnchorChildOffset(int anchorChildOffset) {
        this.mAnchorChildOffset = anchorChildOffset;
    }

    /**
     * Sends a selection change that was held back during the movement, then redraws.
     */
    private void onFinishedMovement() {
        if (mSuppressSelectionChanged) {
            mSuppressSelectionChanged = false;
            super.selectionChanged();
        }
        invalidate();

    }

    /**
     * Falls back to the next selected position when the selected one is not attached, and gives up
     * if neither is.
     */
    private void updateSelectedItemMetadata() {
        AliLogUtil.d(TAG, "updateSelectedItemMetadata " + mSelectedPosition + ", "
                + mFirstPosition);
        View child = getChildAt(mSelectedPosition - mFirstPosition);
        if (child == null) {
            child = getChildAt(mNextSelectedPosition - mFirstPosition);
            if (child == null) {
                AliLogUtil.d(TAG, "no focus change, exit.");
                return;
            }
        }
        mSelectedChild = child;
        // Focus is requested only when the child lacks it, which avoids redundant focus change
        // callbacks.
        if (!child.hasFocus()) {
            child.setSelected(true);
            child.setFocusable(true);
            child.requestFocus();
            AliLogUtil.d(TAG, "child " + child + " requestFocus");

        }
        AliLogUtil.d(TAG, "child " + child + "has focus");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn into an offscreen layer, and each mask is drawn with DST_IN,
        // which keeps the children only where the mask is opaque and scales their alpha by it;
        // restoring the layer composites the result.
        if (mTopMask != null || mBottomMask != null) {
            // Draw the children into a layer and mask it with the bitmaps
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            super.dispatchDraw(canvas);
            if (mTopMask != null) {
                canvas.drawBitmap(mTopMask, 0, mTopMaskHeight, paint);
            }
            if (mBottomMask != null) {
                canvas.drawBitmap(mBottomMask, 0, mBottomMaskHeight, paint);
            }
            canvas.restoreToCount(sc);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    Paint paint = new Paint();

    /**
     * Decodes a new bitmap on each call; nothing is cached.
     */
    public Bitmap getBitmapFromResources(int id) {
        return BitmapFactory.decodeResource(getContext().getResources(), id);
    }

    public boolean isSingleRowMode() {
        return singleColumnMode;
    }

    /**
     * When true, calculateLeft and the row breaks in the fill methods treat the grid as one column
     * while mNumColums still drives row arithmetic elsewhere.
     */
    private boolean singleColumnMode;

    public void setSingleRowMode(boolean singleColumnMode) {
        this.singleColumnMode = singleColumnMode;
    }

    /**
     * d > 0 moves the children down. The step is first clamped at the end anchor, and a clamped
     * step ends any fling. Children that left the view are then parked, and the side that opened
     * up is refilled; moving up refills the bottom.
     */
    void trackMotionScroll(int d) {

        final int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }

        // Check to see if we have bumped into the scroll limit
        boolean goLeft = d < 0;
        int limit = getLimitedMotionScrollAmount(goLeft, d);
        if (limit != d) {
            // We hit the limit, stop any fling
            mFlingRunnable.endFling(false);
            onFinishedMovement();
        }

        offsetChildrenTopAndBottom(limit, goLeft);
        detachOffScreenChildren(goLeft);
        if (goLeft) {
            fillToGalleryBottom(true);
        } else {
            fillToGalleryTop(true);
        }
        invalidate();

    }

    /**
     * Returns deltaY unchanged when the first or last item, depending on direction, is not
     * attached; otherwise the step goes no further than bringing that item's edge to its anchor.
     * For example, moving up with bottomAnchor 640, a last bottom of 700 and deltaY -100 gives
     * max(-60, -100) = -60.
     */
    int getLimitedMotionScrollAmount(boolean motionUp, int deltaY) {
        int extremeItemPosition = motionUp ? mItemCount - 1 : 0;
        View extremeChild = getChildAt(extremeItemPosition - mFirstPosition);

        if (extremeChild == null) {
            return deltaY;
        }

        int extremeChildTop = extremeChild.getTop();
        int extremeChildBottom = extremeChild.getBottom();
        int topAnchor = getTopAnchor();
        int bottomAnchor = getBottomAnchor();
        int anchor = 0;
        int extremeEdge;
        if (motionUp) {
            if (extremeChildBottom <= bottomAnchor) {
                return 0;
            }
            // In General mode, moving up also stops once the final item is attached and its bottom
            // is at or above the bottom anchor.
            if (mShowType != ShowType.Launcher) {
                View last = getChildAt(getChildCount() - 1);
                if (last != null && last.getBottom() <= bottomAnchor
                        && getLastVisiblePosition() == getCount() - 1) {
                    return 0;
                }
            }
            anchor = bottomAnchor;
            extremeEdge = extremeChildBottom;
        } else {
            if (extremeChildTop >= topAnchor) {
                return 0;
            }
            // In General mode anchor stays 0, so the first item's top can reach at most y = 0; a
            // first top of -50 with deltaY 80 gives min(50, 80) = 50.
            if (mShowType == ShowType.Launcher) {
                anchor = topAnchor;
            } else {
                View first = getChildAt(0);
                if (first != null && getFirstVisiblePosition() == 0 && first.getTop() == 0) {
                    return 0;
                }
            }
            extremeEdge = extremeChildTop;
        }

        int extremeDeltaY = anchor - extremeEdge;
        int limited = motionUp ? Math.max(extremeDeltaY, deltaY) : Math.min(extremeDeltaY, deltaY);

        AliLogUtil.d(TAG, "limit amount = " + limited + " deltaY = " + deltaY);

        return limited;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 100f;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 100f;
    }

    /**
     * Appends items below the last child until the bottom edge, less half a spacing, or the end of
     * the data. A position in the middle of a row shares the last child's top; for example, with 3
     * columns and next position 11, 11 % 3 is not 0, so it joins the current row. With no children
     * it starts from the last item at the top padding.
     */
    private void fillToGalleryBottom(boolean delta) {
        final int leftS = mVerticalSpacing / 2;
        final int bottomEdge = getBottom() - getTop() - getPaddingBottom() - leftS;
        int childCount = getChildCount();
        int numItems = mItemCount;
        final View lastChild = getChildAt(childCount - 1);
        int startTop;
        int positionToFill;
        final int columnCount = singleColumnMode ? 1 : mNumColums;

        int col = columnCount;

        if (lastChild != null) {
            positionToFill = mFirstPosition + childCount;
            if (positionToFill % col == 0) {
                startTop = lastChild.getBottom() + mVerticalSpacing;
            } else {
                startTop = lastChild.getTop();
            }
        } else {
            positionToFill = mFirstPosition = mItemCount - 1;
            startTop = getPaddingTop();
            mShouldStopFling = true;
        }

        while (startTop < bottomEdge && positionToFill < numItems) {
            View newLeftChild = makeAndAddView(positionToFill, positionToFill
                    - mSelectedPosition, startTop, true);
            // While flinging to the end with a pending target, a new item in the previously
            // selected column moves the selection to mAnchorChildOffset + 1 rows past
            // mFirstPosition, kept below the last visible position.
            if (mPendingTargetPos != -1 && mFlingToEnd
                    && (positionToFill % mNumColums) == (mPrevSelectedPosition % mNumColums)) {
                int newSel = mFirstPosition + mAnchorChildOffset + 1;
                if (newSel >= getLastVisiblePosition()) {
                    newSel = getLastVisiblePosition() - 1;
                }
                setSelectedPositionInt(newSel);
                mPendingUpdatePosition = positionToFill;
            }
            positionToFill++;
            // Start a new row once the current one is full
            if ((positionToFill % col) == 0) {
                startTop = newLeftChild.getBottom() + mVerticalSpacing;
            }
        }
    }

    /**
     * Prepends items above the first child until the top edge or item 0. Position % columnCount ==
     * columnCount - 1 means the item ends the row above, so its bottom sits one spacing above the
     * current top; for example, with 3 columns and first position 6, item 5 starts a new row.
     */
    private void fillToGalleryTop(boolean delta) {
        int topEdge = mSpinnerPadding.top + mVerticalSpacing / 2;

        final int columnCount = singleColumnMode ? 1 : mNumColums;

        final View firstChild = getChildAt(0);

        int startBottom;
        int positionToFill;

        if (firstChild != null) {
            positionToFill = mFirstPosition - 1;
            if (positionToFill % columnCount == (columnCount - 1)) {
                startBottom = firstChild.getTop() - mVerticalSpacing;
            } else {
                startBottom = firstChild.getBottom();
            }
        } else {
            startBottom = getBottom() - getTop() - mSpinnerPadding.bottom;
            mShouldStopFling = true;
            positionToFill = 0;
        }

        while (startBottom > topEdge && positionToFill >= 0) {
            View newRightChild = makeAndAddView(positionToFill, positionToFill
                    - mSelectedPosition, startBottom, false);
            // mFirstPosition follows each prepend so child indexes keep matching adapter
            // positions.
            mFirstPosition = positionToFill;
            if (mPendingTargetPos != -1 && mFlingToBegin
                    && (positionToFill % mNumColums) == (mPrevSelectedPosition % mNumColums)) {
                mPendingUpdatePosition = positionToFill;
            }
            // During a scroll, when an item in the selected column arrives at the top, the
            // selection moves to the item mAnchorChildOffset rows below it, so the selection
            // follows the anchor row.
            if (((positionToFill % mNumColums) == (mSelectedPosition % mNumColums)) && delta) {
                int newPosition = positionToFill + (mAnchorChildOffset * mNumColums);
                setSelectedPositionInt(newPosition);
            }
            positionToFill--;
            // Start a new row above once the current one is full
            if (positionToFill % columnCount == columnCount - 1) {
                startBottom = newRightChild.getTop() - mVerticalSpacing;
            }
        }
    }

    /**
     * Snaps the selected row to the top anchor in 200 ms and reports the idle state.
     */
    final void scrollIntoSlots() {
        scrollFocusChildToFocusFrame(mSelectedPosition, 200);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }

    }

    /**
     * Does not request a layout; the new count applies from the next fill or layout.
     */
    public void setNumColumns(int numColums) {
        this.mNumColums = numColums;
    }

    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;
            requestLayout();
        }
    }

    /**
     * Returns true whenever there are items, even when the request is throttled. The offset brings
     * the target's top to the top anchor and is then clamped so neither end of the data passes its
     * anchor.
     */
    private boolean scrollFocusChildToFocusFrame(int dpostion, int timer) {
        if (getCount() == 0) {
            return false;
        }

        Date now = new Date();
        long distance = now.getTime() - mLastScrollTime;

        // While a scroll is running, ignore requests that come in too fast
        if (mFlingRunnable.mScroller.isFinished() || (distance >= MIN_SCROLL_INTERVAL)) {
            mLastScrollTime = now.getTime();
            int targetPos = dpostion;

            if (targetPos < 0) {
                targetPos = 0;
            }

            if (targetPos >= getCount()) {
                targetPos = getCount() - 1;
            }

            int focusFrameCY = getTopAnchor();

            View targetChild = getChildAt(targetPos - mFirstPosition);
            int offset = 0;
            // For an unattached target, the position is estimated from whole rows of the first
            // child's height. For example, with last visible 11, 4 columns and target 17, rowDelta
            // = 4 - 2 = 2; with a last top of 500, spacing 20 and height 200, targetTop = 940,
            // giving -720 to the top anchor at 220 or -500 to the bottom anchor at 640, and the
            // smaller, -500, wins.
            if (targetChild == null) {
                AliLogUtil.d(TAG, "targetChild is null");
                if (targetPos > getLastVisiblePosition()) {
                    int rowDelta = (targetPos / mNumColums) - (getLastVisiblePosition() / mNumColums);
                    int targetTop = getChildAt(getChildCount() - 1).getTop() + rowDelta
                            * (mVerticalSpacing + getChildAt(0).getHeight());
                    offset = focusFrameCY - targetTop;
                    int offset2 = getBottomAnchor()
                            - (targetTop + getChildAt(0).getHeight());
                    offset = Math.abs(offset) >= Math.abs(offset2) ? offset2 : offset;
                    AliLogUtil.d(TAG, "targetPos > getLastVisiblePosition()");
                } else {
                    int rowDelta = (mFirstPosition / mNumColums) - (targetPos / mNumColums);
                    offset = (getChildAt(0).getTop()) - rowDelta
                            * (mVerticalSpacing + getChildAt(0).getHeight());
                    offset = focusFrameCY - (offset);
                    AliLogUtil.d(TAG, "targetPos < mFirstPosition");
                }
            } else {
                int top = targetChild.getTop();
                offset = focusFrameCY - top;
            }
            // The sign of offset picks the direction: negative moves up, so the final item limits
            // the step.
            int computedOffset = getLimitedMotionScrollAmount(offset < 0, offset);
            AliLogUtil.d(TAG, "scrollToPosition distance = " + computedOffset);
            mFlingRunnable.startUsingDistance(computedOffset, timer);
            if (!mFlingToEnd && !mFlingToBegin) {
                setSelectedPositionInt(targetPos);
            }

            // While flinging toward an end that is now attached, the selection steps one item
            // further instead of jumping to the target.
            if (mFlingToEnd && getLastVisiblePosition() == mItemCount - 1) {
                int newSel = mSelectedPosition + 1;
                if (newSel >= mItemCount) {
                    newSel = mItemCount - 1;
                }
                setSelectedPositionInt(newSel);
            } else if (mFlingToBegin && mFirstPosition == 0) {
                int newSel = mSelectedPosition - 1;
                if (newSel <= 0) {
                    newSel = 0;
                }
                setSelectedPositionInt(newSel);
            } else {
                setSelectedPositionInt(targetPos);
            }
        }

        return true;
    }

    /**
     * toLeft true scans from the top for children whose bottom is above the top padding, false
     * scans from the bottom for children whose top is below the inner bottom. Each one is parked
     * in the recycler under its adapter position so makeAndAddView can reattach it. Only the top
     * side shifts mFirstPosition.
     */
    final void detachOffScreenChildren(boolean toLeft) {
        int numChildren = getChildCount();
        int firstPosition = mFirstPosition;
        int start = 0;
        int count = 0;

        if (toLeft) {
            final int paddingLeft = getPaddingTop();
            for (int i = 0; i < numChildren; i++) {
                final View child = getChildAt(i);
                if (child.getBottom() >= paddingLeft) {
                    // Found a child we don't want to remove yet; break out.
                    break;
                }

                // Record how many views we need to detach
                count++;
                // Add the item view to the views we need to detach
                mDataViewRecycler.put(firstPosition + i, child);
            }
        } else {
            final int paddingRight = getHeight() - getPaddingBottom();
            for (int i = numChildren - 1; i >= 0; i--) {
                final View child = getChildAt(i);
                if (child.getTop() <= paddingRight) {
                    // Found a child we don't want to remove yet; break out.
                    break;
                }

                // Remember that we are iterating backwards
                start = i;
                // Record how many views we need to detach
                count++;
                // Add the item view to the views we need to detach
                mDataViewRecycler.put(firstPosition + i, child);
            }
        }

        detachViewsFromParent(start, count);
        if (toLeft) {
            mFirstPosition += count;
        }
    }

    /**
     * Without a given rectangle the child's on-screen bounds are used; the focus view and the
     * listener both receive that rectangle.
     */
    protected void setFocusRect(View child, Rect extraSpace) {
        if (child == null)
            return;

        if (extraSpace == null) {
            extraSpace = getScreenRect(child);
        }

        if (extraSpace != null) {
            if (mFocusView != null)
                mFocusView.setFocusRect(extraSpace);
        }

        if (mOnItemFocusChangeListener != null) {
            mOnItemFocusChangeListener.onItemFocusChangeListener(child, extraSpace);
        }
    }

    /**
     * Returns null for a null child, otherwise the child's bounds in screen coordinates.
     */
    public Rect getScreenRect(View child) {
        Rect rect = null;
        if (child == null)
            return rect;

        rect = new Rect();

        if (child != null) {
            int[] loc = new int[2];
            child.getLocationOnScreen(loc);
            rect.set(loc[0], loc[1], loc[0] + child.getWidth(), loc[1]
                    + child.getHeight());
        }
        return rect;
    }

    @Override
    public void setSelectedPositionInt(int position) {
        AliLogUtil.d(TAG, "setSelectedPositionInt");
        // Only the upper end is clamped, so an empty adapter gives -1.
        if (position >= getCount()) {
            position = getCount() - 1;
        }

        super.setSelectedPositionInt(position);

        mNextSelectedPosition = position;
        if (mNextSelectedPosition != -1) {
            checkSelectionChanged();
        }
        // The focus frame moves only once the scroller has finished, so during an animated scroll
        // it waits until endFling reapplies the selection.
        if (hasFocus()) {
            updateSelectedItemMetadata();
            View childAtSelectPos = getChildAt(mSelectedPosition - mFirstPosition);
            if (childAtSelectPos != null && mFlingRunnable.mScroller.isFinished()) {
                setFocusRect(childAtSelectPos, null);
            }
        }

    }

    public void setShowType(ShowType showType) {
        mShowType = showType;
        // Pending frames are removed before the scroller is swapped, so no queued frame reads a
        // scroller that was never started. Launcher mode turns off clipping so children can draw
        // outside the padding.
        removeCallbacks(mFlingRunnable);
        mFlingRunnable.mScroller = showType == ShowType.Launcher ? new Scroller(getContext())
                : new Scroller(getContext(), AliTweenInterpolator.SCROLL_INTERPOLATOR);
        if (showType == ShowType.Launcher) {
            setClipChildren(false);
            setClipToPadding(false);
        }
    }

    /**
     * General : For General Appearance which is not sticked to HomeLauncher
     * Appearance
     */
    ShowType mShowType = ShowType.General;

    public boolean isInterceptKeyDown() {
        return isInterceptKeyDown;
    }

    public void setInterceptKeyDown(boolean interceptKeyDown) {
        this.isInterceptKeyDown = interceptKeyDown;
    }

    /**
     * What onKeyDown returns for up at the first item or down at the last item; false lets the key
     * go on.
     */
    private boolean isInterceptKeyDown = false;

    public ShowType getShowType() {
        return mShowType;
    }

    public void setTopMost(int top) {
        mTopMost = top;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * Gets scroll state changes from gestures, flings and snaps, always with a null view argument.
     */
    AbsListView.OnScrollListener scrollListener;

    /**
     * Jumps without animation: setting the selection and marking the data changed make the next
     * layout rebuild the rows around it.
     */
    public boolean scrollToPosition(int position) {
        setSelectedPositionInt(position);
        mDataChanged = true;
        requestLayout();
        return true;
    }

    /**
     * Same jump as scrollToPosition(int), run after delay milliseconds on the view's message
     * queue.
     */
    public boolean scrollToPositionDelay(final int position, long delay) {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                setSelectedPositionInt(position);
                mDataChanged = true;
                requestLayout();
            }
        }, delay);

        return true;
    }

    /**
     * Scrolls the child at this index so its center meets the view's center; with a center of 310
     * and a child spanning 400 to 600, the distance is 310 - 500 = -190, which moves the grid up.
     */
    private boolean scrollToChild(final int childIndex) {
        View child = getChildAt(childIndex);
        boolean scrolledOrMoved = false;
        if (child != null) {
            int centerOfGallery = getCenterOfGallery();
            int yOffset = centerOfGallery - getCenterOfView(child);
            mFlingRunnable.startUsingDistance(yOffset, mAnimationDuration);
            scrolledOrMoved = true;
        }
        return scrolledOrMoved;
    }

    @Override
    void selectionChanged() {
        // Held back while suppression is on; onFinishedMovement or the delayed runnable sends it
        // later.
        if (!mSuppressSelectionChanged) {
            super.selectionChanged();
        }
    }

    /**
     * LayoutParams for AliListView items.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Constructs a new LayoutParams with a defined width and height.
         * 
         * @param w the width in pixels.
         * @param h the height in pixels.
         */
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * Copy constructor. Clones the width and height values of the source.
         * 
         * @param source the layout params to copy from.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Constructs a set of layout parameters with the default size.
         */
        public LayoutParams() {
            // Defaults to WRAP_CONTENT width and MATCH_PARENT height, while
            // generateDefaultLayoutParams uses WRAP_CONTENT for both.
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        /**
         * Constructs a set of layout parameters from inflation.
         * 
         * @param c the application environment.
         * @param attrs the set of attributes from inflation.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

}
