/*
 * Shows adapter items as a vertically scrolling grid split into groups, with a full-width title
 * view above each group, driven by D-pad keys and touch gestures. A layout pass rebuilds the
 * children around the selected position: the selected item's group title goes first, then
 * fillToGalleryBottom and fillToGalleryTop add data rows and titles until the padded edges are
 * reached. Every scroll (drag, fling or key move) ends up in trackMotionScroll, called per frame
 * by FlingRunnable or directly by onScroll; it shifts the children, detaches those that left the
 * screen into recyclers and refills the opposite edge. The isChildrenTitleView map tells title
 * children from data children, and child indexes map to data positions by skipping titles. Key
 * moves compute a distance, start the shared scroller and set the selection, which also moves the
 * optional focus frame.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.SpinnerAdapter;

import java.util.HashMap;

/**
 * Acts as its own gesture listener, so onDown, onScroll, onFling, onSingleTapUp and onLongPress
 * carry all touch handling; setAdapter only accepts an AliGroupAdapter because most methods cast
 * mAdapter to it.
 */
public class AliGroupListView extends AliCoverAbsSpinner implements GestureDetector.OnGestureListener {

    private static final String TAG = "AliGroupGridView";
    private static final boolean localLOGV = false;
    private int mHorizontalSpacing = 0;
    private int mVerticalSpacing = 0;
    /**
     * Gap between a title view and the data rows above and below it; the fill methods and the
     * scroll-distance estimates use it where a title is involved.
     */
    private int mGroupSpacing = 0;// 组间距
    /**
     * Scroll duration for the one-argument startUsingDistance and for up/down key moves.
     */
    int mAnimationDuration = 500;

    /**
     * Delay after the first drag step before selection callbacks are re-enabled, used only when
     * callbacks during a fling are off.
     */
    private static final int SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT = 250;// ms

    /**
     * Single scroller driver; mScroller.isFinished() serves as the idle test that gates layout,
     * key moves and focus-frame placement.
     */
    private FlingRunnable mFlingRunnable = new FlingRunnable(this);

    /**
     * Filled by dispatchLongPress and handed out by getContextMenuInfo.
     */
    private AdapterContextMenuInfo mContextMenuInfo;

    /**
     * If true, do not callback to item selected listener.
     */
    boolean mSuppressSelectionChanged;

    /**
     * 是否忽略selection Changed
     */
    private Runnable mDisableSuppressSelectionChangedRunnable = new Runnable() {
        // Posted by onScroll and cancelled by onFling; when it runs, the selection callbacks held
        // back during the drag are delivered.
        @Override
        public void run() {
            mSuppressSelectionChanged = false;
            selectionChanged();
        }
    };

    /**
     * 项的阿尔法
     */
    private float mUnselectedAlpha;
    /**
     * True from onDown until the first onScroll of the gesture, so suppression setup in onScroll
     * happens once per gesture.
     */
    private boolean mIsFirstScroll;

    /**
     * Optional frame moved over the selected child; setFocusRect does nothing while this is null.
     */
    protected ViewFocusFrame mFocusView;

    /** Does Fling keep perform callback. */
    private boolean mShouldCallbackDuringFling = true;
    /** Does Fling keep perform callback on an unselectedItem. */
    private boolean mShouldCallbackOnUnselectedItemClick = true;
    // 行数
    private int mRows = 2;
    // 列数
    int mNumColums = 4;
    // 竖向gridview是否单列，作为竖向的列表使用
    private boolean singleColumnMode;

    /**
     * Only updated when a cached title view is reused, and reset to 0 by each layout pass.
     */
    private int mTopMost;
    private int mBottomMost;
    /**
     * Height of the most recently laid-out data child; scroll-distance estimates use it as the row
     * height for targets that are not on screen.
     */
    private int childHeight = 0;// 一般数据项Child的高度
    /**
     * Height of the most recently laid-out title view, used in the same estimates and in
     * focus-frame offsets.
     */
    private int titleViewHeight = 0;// 标题分割项Child的高度
    // 保存child对应的viewtype ,存储是否titleview
    private HashMap<View, Boolean> isChildrenTitleView = new HashMap<View, Boolean>();

    private int mGravity;

    private Rect mLastFocusViewRect;
    /**
     * -1 means unset; setUpChild fills both anchors once from the first data child it measures.
     * With mAnchorChildOffset 1, height 100 and spacing 20, the top anchor is 100 and the bottom
     * anchor 100 + 200 + 20 = 320.
     */
    protected int mTopAnchor = -1;
    protected int mBottomAnchor = 0;
    /**
     * Drawn as a 10-pixel-wide vertical strip at mLineLeftOffset, over the full height, beneath
     * the children.
     */
    private Drawable mLine;
    private int mLineLeftOffset; // gridviews to left distance

    /**
     * Adapter position under the last touch down, negative when none; FlingRunnable.run also
     * overwrites it on every frame.
     */
    int mDownTouchPosition;
    // 锚点的child偏移
    protected int mAnchorChildOffset;
    private View mDownTouchView;

    /**
     * Receives scroll-state changes; the view argument passed to it is always null here.
     */
    AbsListView.OnScrollListener scrollListener;

    /**
     * Child that currently shows the selection; read by getChildStaticTransformation for alpha, by
     * dispatchSetPressed and by onKeyUp for the click.
     */
    private View mSelectedChild;

    /**
     * Set by the fill methods when they start with no children; FlingRunnable.run clears it before
     * each step and ends the fling if a step sets it.
     */
    boolean mShouldStopFling;

    private boolean mFlingToEnd;

    /**
     * Set on a centre or enter key down so that onKeyUp only clicks when the press started in this
     * view.
     */
    private boolean mReceivedInvokeKeyDown;

    private GestureDetector mGestureDetector;

    public AliGroupListView(Context context) {
        this(context, null);
    }

    public AliGroupListView(Context context, AttributeSet attrs) {
        // Uses the platform gallery style attribute as the default style.
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public AliGroupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // This view is the listener, so the detector calls back into the OnGestureListener methods
        // below.
        mGestureDetector = new GestureDetector(getContext(), this, null, true);

        // Long press stays on so onLongPress can open the context menu for the touched item.
        mGestureDetector.setIsLongpressEnabled(true);

        setChildrenDrawingCacheEnabled(true);
    }

    /**
     * invoke when layout one item initial, adjust offset by view size at each time. change of
     * initOffset will adjust view top, left, bottom, right.
     */
    private int adjustSelectOffset(View targetChild, int initOffset) {
        // Free vertical space, computed from the view's height minus the horizontal spinner
        // paddings.
        int galleryHeight = getBottom() - getTop() - mSpinnerPadding.left - mSpinnerPadding.right;
        int childHeight = targetChild.getHeight();
        int targetTop = mSelectedPosition;
        View lastChild = getChildAt(getChildCount() - 1);
        View firstChild = getChildAt(0);
        int lastChildBottom = lastChild.getBottom();
        int firstChildTop = firstChild.getTop();
        targetTop = mSelectedPosition;
        // calculate offset for the unselected same row child
        int screenBottomSpace = galleryHeight - targetChild.getTop() - initOffset - childHeight;

        while (targetTop < mItemCount - 1 && screenBottomSpace > mSpinnerPadding.bottom) {
            screenBottomSpace -= mVerticalSpacing + childHeight;
            targetTop += singleColumnMode ? 1 : mNumColums;
        }
        if (screenBottomSpace > 0) {
            initOffset += screenBottomSpace;
        }
        // Upward pass from the shifted top of the target toward the top padding; positive
        // remaining space is subtracted, pulling the content back up.
        screenBottomSpace = targetChild.getTop() + initOffset;
        targetTop = mSelectedPosition;
        while (targetTop-- > 0 && screenBottomSpace > mSpinnerPadding.top) {
            screenBottomSpace -= mVerticalSpacing + childHeight;
            targetTop -= singleColumnMode ? 1 : mNumColums;
        }
        if (screenBottomSpace > 0) {// reach top border
            initOffset -= screenBottomSpace;
        }
        // When the last item is on screen the offset is replaced so the last child's bottom lines
        // up with the free height plus top padding; the first-item check comes after and wins when
        // both ends are visible.
        if (getLastVisiblePosition() == mItemCount - 1) {
            initOffset = galleryHeight + mSpinnerPadding.top - lastChild.getBottom();
            Log.d(TAG, "last initOffset = " + initOffset);
        }
        if (getFirstVisiblePosition() == 0) {
            initOffset = mSpinnerPadding.top - firstChild.getTop();
            Log.d(TAG, "first initOffset = " + initOffset);
        }
        return initOffset;
    }

    /**
     * Centres each row horizontally: the width left after colums children and colums-1 gaps is
     * split in two, and the item's column is its position within its group modulo colums. With
     * width 1000, no padding, child 200, 4 columns and spacing 20, free space is 140, the margin
     * 70, and column 2 starts at 70 + 2*220 = 510. During layout, measured sizes are used because
     * the child has not been laid out yet.
     */
    private int calculateLeft(int position, View child, boolean duringLayout) {
        int myWidth = 0;
        int childWidth = 0;
        AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
        if (duringLayout) {
            myWidth = getMeasuredWidth();
            childWidth = child.getMeasuredWidth();
        } else {
            myWidth = getWidth();
            childWidth = child.getWidth();
        }
        int colums = singleColumnMode ? 1 : mNumColums;
        int availableSpace = myWidth - mSpinnerPadding.right - mSpinnerPadding.left
                - childWidth * colums - (mHorizontalSpacing * (colums - 1));
        int position_n = mAdapter.getPositionInGroup(position);
        int left = 0;
        int span = availableSpace / 2;
        left = span + mSpinnerPadding.left;
        int offset = position_n % colums;
        int childLeft = left + offset * (childWidth + mHorizontalSpacing);
        Log.d(TAG, "calculateLeft pos, " + position + " childLeft = " + childLeft);
        return childLeft;
    }

    /**
     * 1. Detach any views left above the first item. 2. Detach any views left below the last item.
     *
     * @param goingDown true to detach the views above the top edge, false to detach the views
     *        below the bottom edge
     */
    private void detachOffScreenChildren(boolean goingDown) {
        // Children are scanned from the end that scrolled away, and scanning stops at the first
        // child still inside the padded area, so the detached children always form one contiguous
        // run.
        int numChildren = getChildCount();
        int start = 0;
        int count = 0;
        // Counts title children passed so far; a child's data position is mFirstPosition plus its
        // index minus the titles before it, since mFirstPosition is the position of the first data
        // child.
        int every_title_view_position_in_this_screen = 0;
        int firstPos = mFirstPosition;
        int groupIndex;
        AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
        if (goingDown) {
            int top = getPaddingTop();
            for (int i = 0; i < numChildren; i++) {
                View child = getChildAt(i);
                if (child.getBottom() >= top) {
                    break;
                } else {
                    count++;
                    // A title ahead of data index i belongs to the group of the data item just
                    // after it, so its group index comes from that position; titles are cached by
                    // group, data views by adapter position.
                    if (isChildrenTitleView.get(child)) {

                        groupIndex = mAdapter
                                .getGroupIndexBy(mFirstPosition + i - every_title_view_position_in_this_screen);
                        mTiTleViewRecycler.put(groupIndex, child);
                        every_title_view_position_in_this_screen++;
                    } else {
                        mDataViewRecycler.put(mFirstPosition + i - every_title_view_position_in_this_screen, child);
                    }
                    // The map entry is dropped together with the child, so the map keeps only
                    // attached children.
                    isChildrenTitleView.remove(child);
                }
            }
        } else {
            int bottom = getHeight() - getPaddingBottom();
            // Scanning backward begins with the total number of on-screen titles and decreases it
            // at each detached title, keeping the index-to-position arithmetic valid from the end.
            every_title_view_position_in_this_screen = getScreenTitleViewCount();
            for (int i = numChildren - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getTop() <= bottom) {
                    break;
                } else {
                    start = i;
                    count++;
                    if (isChildrenTitleView.get(child)) {
                        groupIndex = mAdapter.getGroupIndexBy(mFirstPosition + i - (every_title_view_position_in_this_screen) + 1);
                        mTiTleViewRecycler.put(groupIndex, child);
                        every_title_view_position_in_this_screen--;
                    } else {
                        mDataViewRecycler.put(mFirstPosition + i - (every_title_view_position_in_this_screen), child);
                        // Each detached data view at the bottom moves the last shown position one
                        // step back.
                        mLastPosition--;
                    }
                    isChildrenTitleView.remove(child);
                }
            }
        }
        detachViewsFromParent(start, count);
        Log.d(TAG, "detachViewsFromParent start: " + start + " total: " + count);
        Log.d(TAG, "detachViewsFromParent totop=" + goingDown + " titleViewCount = " + every_title_view_position_in_this_screen);
        if (goingDown) {
            // Only data children advance mFirstPosition: detaching three children of which one is
            // a title moves it forward by two.
            mFirstPosition += count - every_title_view_position_in_this_screen;
        }
    }

    /**
     * Records the menu info first because getContextMenuInfo returns it while the parent builds
     * the menu; the request goes through the superclass, not this class's showContextMenuForChild.
     */
    private boolean dispatchLongPress(View view, int position, long id) {
        mContextMenuInfo = new AdapterContextMenuInfo(view, position, id);
        return super.showContextMenuForChild(this);
    }

    /**
     * Shows the pressed state on the given child and on this view; dispatchUnpress undoes both.
     */
    private void dispatchPress(View child) {
        if (child != null) {
            child.setPressed(true);
        }

        setPressed(true);

    }

    /**
     * Clears the pressed state on all children and on this view; called from onUp and posted by
     * onKeyUp after the press duration.
     */
    final void dispatchUnpress() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).setPressed(false);
        }
        setPressed(false);
    }

    private void fillToGalleryBottom() {
        Log.d(TAG, "fillToGalleryBottom");
        AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
        int itemMargin = mVerticalSpacing; // item之间的竖直间距
        int titleItemMargin = mGroupSpacing;
        // Filling stops half a spacing above the bottom padding; with height 720, bottom padding
        // 20 and spacing 20, the edge is 690.
        int endBottomEdge = getBottom() - getTop() - getPaddingBottom() - itemMargin / 2;
        int childrenCount = getChildCount();
        int cnt = mItemCount;
        View theLastChild = getChildAt(childrenCount - 1);
        int curPosition;
        int groupIndex;
        int curTop;
        int colums = singleColumnMode ? 1 : mNumColums;

        // The next item starts a new row when its position within its group is a multiple of
        // colums, placed one spacing below the last child; otherwise it shares the last child's
        // top. With 4 columns, position 5 in its group gives 5 % 4 = 1, so it stays on the same
        // row.
        if (theLastChild != null) {
            curPosition = mLastPosition + 1;
            // Uses the position inside the group, as the loop does at group starts and row
            // starts.
            if ((mAdapter.getPositionInGroup(curPosition) % colums == 0)) {// 新的一行
                curTop = theLastChild.getBottom() + itemMargin;// 另起一行后，y坐标为child.getBottom()+margin
            } else {
                curTop = theLastChild.getTop();// 同一行下一个的时候，y坐标跟之前的相等即可，x坐标由calculateLeft提供
            }
        } else {
            // With no children the fill starts from the last item at the top padding and asks any
            // running fling to stop.
            curTop = getPaddingTop();
            curPosition = mItemCount - 1;
            mFirstPosition = curPosition;
            mShouldStopFling = true;
        }
        groupIndex = mAdapter.getGroupIndexBy(curPosition);

        while (curTop < endBottomEdge && curPosition < cnt) {
            View newBottomChild = null;
            int posInGroup = mAdapter.getPositionInGroup(curPosition);
            // A group's first item needs its title first unless the last child already is that
            // title, as after layout places the selected group's title. The title sits
            // groupSpacing below the last child and the row groupSpacing below the title.
            if (posInGroup == 0) {
                // 起始位置，先绘制titleview
                // 如果前一项是h_view, 则需要单开一行显示title
                if (!isChildrenTitleView.get(theLastChild)) {
                    newBottomChild = makeAndAddTitleView(groupIndex, 0, theLastChild.getBottom()
                            + titleItemMargin, true);
                    curTop = newBottomChild.getBottom() + titleItemMargin;
                    isChildrenTitleView.put(newBottomChild, true);
                    // Stopping after an unfinished title leaves it as the last child, so the next
                    // fill sees a title there and does not add it again.
                    if (curTop >= endBottomEdge) {
                        // 没有完整的显示title view, 此处break直接结束加载
                        break;
                    }
                } else {
                    curTop = theLastChild.getBottom() + titleItemMargin;
                }
            } else if (posInGroup % colums == 0) {
                curTop = theLastChild.getBottom() + itemMargin;
            }
            // A zero offset from the selected position marks the new child as selected in
            // setUpChild.
            newBottomChild = makeAndAddView(curPosition, curPosition - mSelectedPosition, curTop, true);
            isChildrenTitleView.put(newBottomChild, false);
            theLastChild = newBottomChild;
            mLastPosition = curPosition;
            curPosition++;// 指向下一项
            // Runs after each added item so the selected child gets focus as soon as it is
            // attached.
            updateSelectedItemMetadata();
            groupIndex = mAdapter.getGroupIndexBy(curPosition);
            Log.d(TAG, "mLastPosition = " + mLastPosition + ";curPosition = " + curPosition);
        }
        Log.d(TAG, "mLastPosition = " + mLastPosition);
    }

    private void fillToGalleryTop() {
        Log.d(TAG, "fillToGalleryTop");
        AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
        int itemMargin = mVerticalSpacing;
        int titleItemMargin = mGroupSpacing;
        // Filling upward stops half a spacing below the top padding, mirroring
        // fillToGalleryBottom.
        int endTopEdge = mSpinnerPadding.top + itemMargin / 2;
        View firstChild = getChildAt(0);
        int curBottom;
        int curPosition;
        int curGroupIndex;
        int colums = singleColumnMode ? 1 : mNumColums;

        if (firstChild != null) {
            curPosition = mFirstPosition - 1;
            // The item above the first data child ends a row when it is in the last column, so it
            // goes one row higher; otherwise it shares the first child's row and takes its bottom.
            // With 4 columns, position 7 in its group gives 7 % 4 = 3, a row end.
            if (curPosition >= 0 && mAdapter.getPositionInGroup(curPosition) % colums == colums - 1) {
                curBottom = firstChild.getTop() - itemMargin;
            } else {
                curBottom = firstChild.getBottom();
            }
        } else {
            // With no children the fill starts from position 0 at the padded bottom and asks any
            // running fling to stop.
            curBottom = getBottom() - getTop() - mSpinnerPadding.bottom;
            curPosition = 0;
            mShouldStopFling = true;
        }
        // A negative position means position 0 is already on screen; only the group-0 title may
        // still be missing above it.
        if (curPosition >= 0) {
            curGroupIndex = mAdapter.getGroupIndexBy(curPosition);
            while (curBottom > endTopEdge && curPosition >= 0 && curGroupIndex >= 0) {
                View newTopChild = null;
                int posInGroup = mAdapter.getPositionInGroup(curPosition);
                Log.d(TAG, "posInGroup = " + posInGroup);
                // The item is the last of its group, so the child above which it goes begins the
                // next group; that group's title is inserted first unless the first child already
                // is a title.
                if (posInGroup + 1 == mAdapter.getDataCountByGroup(curGroupIndex)) {
                    // the end point
                    // 到达这一组的结尾，要单开一行来画titleview
                    if (!isChildrenTitleView.get(firstChild)) {

                        newTopChild = makeAndAddTitleView(curGroupIndex + 1, 0, firstChild.getTop()
                                - titleItemMargin, false);
                        curBottom = newTopChild.getTop() - titleItemMargin;
                        isChildrenTitleView.put(newTopChild, true);
                        if (curBottom <= endTopEdge) {
                            break;
                        }
                    } else {
                        curBottom = firstChild.getTop() - titleItemMargin;
                    }
                } else {
                    int posInGroupNext = posInGroup + 1;
                    // 每一行开始位置，y坐标需要减去itemMargin
                    if ((posInGroupNext) % colums == 0) {
                        curBottom = firstChild.getTop() - itemMargin;
                    } else if (isChildrenTitleView.get(firstChild)) {
                        curBottom = firstChild.getTop() - titleItemMargin;
                    }
                }
                if (curBottom <= endTopEdge) {
                    // 跟构造图的起始显示条件是一样的
                    break;
                }
                // 需要参考 valueItem的mBottom计算, Title也需要统一计算
                newTopChild = makeAndAddView(curPosition, curPosition - mSelectedPosition, curBottom, false);
                isChildrenTitleView.put(newTopChild, false);
                firstChild = newTopChild;
                mFirstPosition = curPosition;
                updateSelectedItemMetadata();
                curPosition--;
                // Stepping past position 0 yields a negative group index, which also ends the
                // loop; with -1, curGroupIndex + 1 names group 0, whose title is then placed on
                // top.
                curGroupIndex = mAdapter.getGroupIndexBy(curPosition);
                // fill title bar
                if (curGroupIndex < 0) {
                    // 已经到达顶部且顶部没有一个标题view, 自动加入一个group 0的标题
                    Log.d(TAG, "curGroupIndex < 0, make first TitleView");
                    newTopChild = makeAndAddTitleView(curGroupIndex + 1, 0,
                            firstChild.getTop() - titleItemMargin, false);
                    curBottom = newTopChild.getTop() - titleItemMargin;
                    isChildrenTitleView.put(newTopChild, true);

                }
            }
        } else {
            // 已经到达顶部且顶部没有一个标题view, 自动加入一个group 0的标题
            if (!isChildrenTitleView.get(firstChild)) {
                View titleView = makeAndAddTitleView(0, 0, firstChild.getTop() - titleItemMargin, false);
                curBottom = titleView.getTop() - titleItemMargin;
                isChildrenTitleView.put(titleView, true);
            }
            Log.d(TAG, "reached gallery top, no child anymore");
        }
    }

    private int getCenterOfGallery() {
        // Centre of the padded area: with height 720 and paddings 20 and 20, this is 340 + 20 =
        // 360.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
    }

    private static int getCenterOfView(View view) {
        return view.getTop() + view.getHeight() / 2;
    }

    /**
     * @param position the data position in the adapter
     * @return index of its view among the children (title views are skipped when counting), or
     *         the child count if the position is not on screen
     */
    private int getChildIndex(int position) {
        // Walks the children, skipping titles and counting data positions from mFirstPosition.
        // With children title, 5, 6, title, 7, position 7 maps to index 4. A miss returns the
        // child count, for which getChildAt gives null, and callers read that null as off-screen.
        int n_h_v_childCount = getChildCount();
        int n_h_v_firstPos = mFirstPosition;
        int n_h_v_index = n_h_v_childCount;

        for (int i = 0; i < n_h_v_childCount; i++) {
            View child = getChildAt(i);

            if (!isChildrenTitleView.get(child)) {

                if (n_h_v_firstPos == position) {
                    n_h_v_index = i;
                    break;
                }
                n_h_v_firstPos += 1;
            }
        }
        return n_h_v_index;
    }

    /**
     * 计算当前展示在屏的分割view的数量；
     */
    private int getScreenTitleViewCount() {
        // Relies on the map holding an entry for each attached child; unboxing a missing entry
        // would throw.
        int n_h_v_childCount = getChildCount();
        int titleCount = 0;
        for (int i = 0; i < n_h_v_childCount; i++) {
            View child = getChildAt(i);
            titleCount = isChildrenTitleView.get(child) ? titleCount + 1 : titleCount;
        }
        return titleCount;
    }

    /**
     * @param position the data position in the adapter
     * @return the child view showing that position, null if position is out of range
     */
    private View getTargetChildView(int position) {
        // The range check compares the position with the child count before mapping it through
        // getChildIndex.
        int childCount = getChildCount();
        if (position >= 0 && position < childCount) {
            return getChildAt(getChildIndex(position));
        }
        return null;
    }

    /**
     * @param groupIndex the group whose title view is added
     */
    private View makeAndAddTitleView(int groupIndex, int selectedOffset, int y, boolean flow_down) {
        // With unchanged data, a title cached for the group is reused and only repositioned;
        // otherwise the adapter builds a new one with no convert view. Either way setUpTitleChild
        // attaches it.
        Log.d(TAG, "makeAndAddTitleView " + groupIndex);

        View child;
        if (!mDataChanged) {
            Log.d(TAG, "try to find cached view at " + groupIndex);
            child = mTiTleViewRecycler.get(groupIndex);
            if (child != null) {
                Log.d(TAG, "found cached view at " + groupIndex);
                // Found it -- we're using an existing child
                // This just needs to be positioned
                int childTop = child.getTop();
                int childBottom = childTop + child.getMeasuredHeight();
                mBottomMost = Math.max(mBottomMost, childBottom);
                mTopMost = Math.min(mTopMost, childTop);
                setUpTitleChild(child, selectedOffset, y, flow_down);
                return child;
            }
        }
        // Nothing found in the recycler -- ask the adapter for a view
        Log.d(TAG, "get new View at " + groupIndex);
        child = ((AliGroupAdapter) mAdapter).getTitleView(groupIndex, null, this);
        // Position the view
        setUpTitleChild(child, selectedOffset, y, flow_down);
        return child;

    }

    /**
     * Always asks the adapter for a fresh view with no convert view; the data recycler is not
     * consulted here.
     */
    private View makeAndAddView(int pos, int selectedOffset, int top, boolean flow_down) {
        Log.d(TAG, "makeAndAddView " + pos);
        View child;
        // Ask the adapter for a view
        Log.d(TAG, "get new View at " + pos);
        child = mAdapter.getView(pos, null, this);
        setUpChild(pos, child, selectedOffset, top, flow_down);
        Log.d(TAG, "getChildCount() " + getChildCount());

        return child;
    }

    /**
     * Moves every child by the same amount; the boolean argument plays no part in the result.
     */
    private void offsetChildrenTopAndBottom(int offset, boolean top) {
        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.offsetTopAndBottom(offset);
        }
    }

    /**
     * Delivers the selection callback that was held back during a fling, then redraws.
     */
    private void onFinishedMovement() {
        if (mSuppressSelectionChanged) {
            mSuppressSelectionChanged = false;
            // We haven't been callbacking during the fling, so do it now
            super.selectionChanged();
        }
        invalidate();
    }

    /**
     * Only acts while the scroller is idle, yet returns true either way, so the up and down key
     * handlers play their sound for each call.
     */
    private boolean scrollFocusChildToFocusFrame(int position, boolean toTop, int duration) {
        int distance = 0;
        if (mFlingRunnable.mScroller.isFinished()) {
            // The target is clamped to the valid item range before any lookup.
            if (position < 0) {
                position = 0;
            }
            if (position >= getCount()) {
                position = getCount() - 1;
            }
            AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
            int topAnchor = getTopAnchor();
            int childCount = getChildCount();
            int firstPos = mFirstPosition;
            int index = getChildIndex(position);
            View targetChild = getChildAt(index);
            Log.d(TAG, "scrollToPosition targetPos = " + position);
            int posInGroup = mAdapter.getPositionInGroup(position);
            Log.d(TAG, "childPos:" + position + ";index:" + index);
            int itemMargin = mVerticalSpacing; // item之间的竖直间距
            int titleItemMargin = mGroupSpacing;
            // For an off-screen target the distance is estimated from the edge child using the
            // last known row and title heights.
            if (targetChild == null) {
                Log.d(TAG, "targetChild is null");
                // Target below the last shown item: with toTop the space after the last child (its
                // top if it is a title, else bottom plus groupSpacing) is brought to the top edge;
                // otherwise one more row below the last child is brought to the bottom edge.
                if (position > mLastPosition) {
                    int previous_bottom = 0;
                    // previous view is titleview, need add more offset
                    if (toTop) {
                        if (isChildrenTitleView.get(getChildAt(childCount - 1))) {
                            previous_bottom = getChildAt(childCount - 1).getTop();
                        } else {
                            previous_bottom = getChildAt(childCount - 1).getBottom()
                                    + titleItemMargin;
                        }
                        distance = mSpinnerPadding.top + itemMargin / 2 - previous_bottom;
                    } else {
                        previous_bottom = getChildAt(getChildCount() - 1).getBottom()
                                + mVerticalSpacing + childHeight;
                        distance = getHeight() - mSpinnerPadding.bottom - itemMargin / 2
                                - previous_bottom;

                    }
                    Log.d(TAG, "targetPos > getLastVisiblePosition()");
                } else {
                    // Target above the first child: its row top is estimated above that child, and
                    // an item in its group's first row also reserves its title. With a title first
                    // child at top 40, row 100, group spacing 20, title 60 and a first-row target,
                    // the estimate is 40 - 120 - 80 = -160.
                    int previous_bottom = 0;
                    if (toTop) {
                        // previous view is titleview, need add more offset
                        if (isChildrenTitleView.get(getChildAt(0))) {
                            if (posInGroup < mNumColums) {// 当前是即将显示的第一行
                                previous_bottom = getChildAt(0).getTop() - (childHeight
                                        + titleItemMargin)
                                        - (titleViewHeight + titleItemMargin);// 默认为：标题

                            } else {
                                previous_bottom = getChildAt(0).getTop() - (childHeight
                                        + titleItemMargin);
                            }

                        } else {
                            if (posInGroup < mNumColums) {// 当前第一项是h_viewType即将显示的第一行
                                previous_bottom = getChildAt(0).getTop()
                                        - (titleItemMargin * 2 + childHeight + titleViewHeight)
                                        - (titleViewHeight + titleItemMargin);
                            } else {
                                previous_bottom = getChildAt(0).getTop()
                                        - (titleItemMargin * 2 + childHeight + titleViewHeight);
                            }
                        }

                        distance = mSpinnerPadding.top + itemMargin / 2 - previous_bottom;
                    } else {
                        if (posInGroup < mNumColums) {
                            previous_bottom = getChildAt(0).getTop()
                                    - (mVerticalSpacing + getChildAt(0).getHeight())
                                    - (titleViewHeight + titleItemMargin);
                        } else {
                            previous_bottom = getChildAt(0).getTop()
                                    - (mVerticalSpacing + getChildAt(0).getHeight());
                        }
                        distance = (mSpinnerPadding.top + itemMargin / 2 - previous_bottom);
                    }
                    Log.d(TAG, "targetPos < mFirstPosition");
                }
            } else {
                // Target on screen. Moving down with toTop puts it one title height, group spacing
                // and half spacing below the top anchor; otherwise a target sticking out at the
                // bottom is aligned to the bottom edge, else its top goes to the top anchor.
                int targetTop = targetChild.getTop();
                int targetBottom = targetChild.getBottom();
                if (position > mSelectedPosition) {
                    // down
                    if (toTop) {
                        // child target view in topanchor
                        index = getChildIndex(position);
                        targetChild = getChildAt(index);
                        distance = topAnchor - targetTop + titleItemMargin + titleViewHeight
                                + itemMargin / 2;
                        Log.d(TAG, "targetPos > mSelectedPosition spanGroup");
                    } else {
                        if (targetBottom + mSpinnerPadding.bottom > getHeight()) {
                            distance = getHeight() - mSpinnerPadding.bottom - itemMargin / 2
                                    - targetChild.getBottom();
                        } else {
                            distance = topAnchor - targetTop;
                        }
                    }
                } else {
                    // up
                    if (posInGroup < mNumColums) {
                        targetTop -= titleViewHeight + titleItemMargin;
                    }
                    if (targetTop < mSpinnerPadding.top + itemMargin / 2) {// Child已经不在可视区
                        distance = mSpinnerPadding.top + itemMargin / 2 - targetTop;
                        Log.d(TAG, "targetTop  < mSpinnerPadding.top : " + targetTop + "<"
                                + mSpinnerPadding.top);
                    }
                }
            }
            // Negative distances move content up and are limited against the last item, positive
            // ones against the first item.
            if (distance < 0) {
                distance = getLimitedMotionScrollAmount(true, distance);
            } else {
                distance = getLimitedMotionScrollAmount(false, distance);
            }
            Log.d(TAG, "scrollToPosition distance = " + distance);
            // The scroll starts before the selection is set, so setSelectedPositionInt sees a
            // running scroller and offsets the focus frame by the pending distance.
            mFlingRunnable.startUsingDistance(distance, duration);
            setSelectedPositionInt(position);
        }
        return true;
    }

    /**
     * Tells the scroll listener that scrolling is idle.
     */
    final void scrollIntoSlots() {
        // Only reports the idle state; children are not repositioned here.
        Log.d(TAG, "scrollIntoSlots");
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    /**
     * Takes a child index, not an adapter position, and scrolls that child's centre to the view's
     * centre; returns false when the index has no child.
     */
    private boolean scrollToChild(int childPosition) {
        View child = getChildAt(childPosition);
        boolean result = false;
        if (child != null) {
            int distance = getCenterOfGallery() - getCenterOfView(child);
            mFlingRunnable.startUsingDistance(distance);
            result = true;
        }
        return result;
    }

    /**
     * Called in key events / menu key down, not smooth when gesture
     *
     * @param position
     * @param toTop whether scroll this item to the top
     * @return true if the scroller was idle and the move was started
     */
    private boolean scrollToPosition(int position, boolean toTop) {
        // Same estimates as scrollFocusChildToFocusFrame, without limiting and with the default
        // duration; returns true only when the scroller was idle.
        int distance = 0;
        boolean scrolled = false;
        if (mFlingRunnable.mScroller.isFinished()) {
            if (position < 0) {
                position = 0;
            }
            if (position >= getCount()) {
                position = getCount() - 1;
            }
            AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
            int childCount = getChildCount();
            int firstPos = mFirstPosition;
            int index = getChildIndex(position);
            View targetChild = getChildAt(index);
            Log.d(TAG, "scrollToPosition targetPos = " + position);
            int posInGroup = mAdapter.getPositionInGroup(position);
            int itemMargin = mVerticalSpacing; // item之间的竖直间距
            int titleItemMargin = mGroupSpacing;
            if (targetChild == null) {
                Log.d(TAG, "targetChild is null");
                if (position > mLastPosition) {
                    int previous_bottom = 0;
                    // previous view is titleview, need add more offset
                    if (toTop) {
                        if (isChildrenTitleView.get(getChildAt(childCount - 1))) {
                            previous_bottom = getChildAt(childCount - 1).getTop();
                        } else {
                            previous_bottom = getChildAt(childCount - 1).getBottom()
                                    + titleItemMargin;
                        }
                        distance = mSpinnerPadding.top + itemMargin / 2 - previous_bottom;
                    } else {
                        previous_bottom = getChildAt(getChildCount() - 1).getBottom()
                                + mVerticalSpacing + childHeight;
                        distance = getHeight() - mSpinnerPadding.bottom - itemMargin / 2
                                - previous_bottom;

                    }
                    Log.d(TAG, "targetPos > getLastVisiblePosition()");
                } else {
                    int previous_bottom = 0;
                    if (toTop) {
                        // previous view is titleview, need add more offset
                        if (isChildrenTitleView.get(getChildAt(0))) {
                            if (posInGroup < mNumColums) {// 当前是即将显示的第一行
                                previous_bottom = getChildAt(0).getTop() - (childHeight
                                        + titleItemMargin)
                                        - (titleViewHeight + titleItemMargin);// 默认为：标题

                            } else {
                                previous_bottom = getChildAt(0).getTop() - (childHeight
                                        + titleItemMargin);
                            }

                        } else {
                            if (posInGroup < mNumColums) {// 当前第一项是h_viewType即将显示的第一行
                                previous_bottom = getChildAt(0).getTop()
                                        - (titleItemMargin * 2 + childHeight + titleViewHeight)
                                        - (titleViewHeight + titleItemMargin);
                            } else {
                                previous_bottom = getChildAt(0).getTop()
                                        - (titleItemMargin * 2 + childHeight + titleViewHeight);
                            }
                        }

                        distance = mSpinnerPadding.top + itemMargin / 2 - previous_bottom;
                    } else {
                        if (posInGroup < mNumColums) {
                            previous_bottom = getChildAt(0).getTop()
                                    - (mVerticalSpacing + getChildAt(0).getHeight())
                                    - (titleViewHeight + titleItemMargin);
                        } else {
                            previous_bottom = getChildAt(0).getTop()
                                    - (mVerticalSpacing + getChildAt(0).getHeight());
                        }
                        distance = (mSpinnerPadding.top + itemMargin / 2 - previous_bottom);
                    }
                    Log.d(TAG, "targetPos < mFirstPosition");
                }
            } else {
                int targetTop = targetChild.getTop();
                int targetBottom = targetChild.getBottom();
                if (position > mSelectedPosition) {
                    // down
                    if (toTop) {
                        // child target view in topanchor
                        int targetChildIndex = getChildIndex(position);
                        int previous_bottom = getChildAt(targetChildIndex).getTop()
                                - titleItemMargin - titleViewHeight;
                        distance = mSpinnerPadding.top + itemMargin / 2 - previous_bottom;
                        Log.d(TAG, "targetPos > mSelectedPosition spanGroup");
                    } else {
                        if (targetBottom + mSpinnerPadding.bottom > getHeight()) {
                            distance = getHeight() - mSpinnerPadding.bottom - itemMargin / 2
                                    - targetChild.getBottom();
                        } else {
                            // Fully visible target: only the selection moves, and the distance
                            // stays 0, which startUsingDistance ignores.
                            setSelectedPositionInt(position);
                        }
                    }
                } else {
                    // up
                    if (posInGroup < mNumColums) {
                        targetTop -= titleViewHeight + titleItemMargin;
                    }
                    if (targetTop < mSpinnerPadding.top + itemMargin / 2) {// Child已经不在可视区
                        distance = mSpinnerPadding.top + itemMargin / 2 - targetTop;
                        Log.d(TAG, "targetTop  < mSpinnerPadding.top : " + targetTop + "<"
                                + mSpinnerPadding.top);
                    }
                }
            }
            Log.d(TAG, "scrollToPosition distance = " + distance);
            // The selection is set before the scroll starts so the focus frame is placed with the
            // pending distance in mind.
            setSelectedPositionInt(position);
            mFlingRunnable.startUsingDistance(distance);
            scrolled = true;
        }
        return scrolled;
    }

    /**
     * Adds the child at the end when filling downward and at index 0 when filling upward, so child
     * order always matches screen order.
     */
    private void setUpChild(int position, View child, int selectedOffset, int top, boolean flow_down) {

        // Respect layout params that are already in the view. Otherwise make some up...
        AliGroupListView.LayoutParams lp = (AliGroupListView.LayoutParams) child.getLayoutParams();
        // Child params must be this class's LayoutParams or null, because of the cast above.
        if (lp == null) {
            lp = (AliGroupListView.LayoutParams) generateDefaultLayoutParams();
        }
        addViewInLayout(child, flow_down ? -1 : 0, lp);

        child.setSelected(selectedOffset == 0);

        // Get measure specs
        int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec, mSpinnerPadding.top
                + mSpinnerPadding.bottom + mVerticalSpacing, lp.height);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, mSpinnerPadding.left
                + mSpinnerPadding.right, lp.width);

        // Measure child
        child.measure(childWidthSpec, childHeightSpec);

        int left = calculateLeft(position, child, true);
        int right = left + child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();
        // Filling down, top is the child's top edge; filling up, it is the child's bottom edge.
        int bottom = flow_down ? top + measuredHeight : top;
        top = flow_down ? top : top - measuredHeight;
        // The anchors are fixed from the first data child measured and are not recomputed when the
        // size changes.
        if (mTopAnchor == -1) {
            mTopAnchor = mAnchorChildOffset * measuredHeight;
            mBottomAnchor = mTopAnchor + measuredHeight * 2 + mVerticalSpacing;
        }

        child.layout(left, top, right, bottom);

        // Stored as the row height used by later off-screen estimates.
        childHeight = bottom - top;
    }

    private void setUpTitleChild(View child, int selectedOffset, int y, boolean flow_down) {

        // Respect layout params that are already in the view. Otherwise make some up...
        AliGroupListView.LayoutParams lp = (AliGroupListView.LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = (AliGroupListView.LayoutParams) generateDefaultLayoutParams();
        }
        // Title views are added in the same order rules as data children.
        addViewInLayout(child, flow_down ? -1 : 0, lp);

        // Titles never take selection or focus, so D-pad focus only lands on data items.
        child.setSelected(false);
        child.setFocusable(false);

        // Get measure specs
        int childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec, mSpinnerPadding.top
                + mSpinnerPadding.bottom + mVerticalSpacing, lp.height);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, mSpinnerPadding.left
                + mSpinnerPadding.right, lp.width);

        // Measure child
        child.measure(childWidthSpec, childHeightSpec);
        // Titles start at the left edge and keep their measured width, unlike data items which
        // calculateLeft centres.
        int left = 0;
        int right = left + child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();
        int bottom = flow_down ? y + measuredHeight : y;
        int top = flow_down ? y : y - measuredHeight;

        child.layout(left, top, right, bottom);
        titleViewHeight = bottom - top;
    }

    private void updateSelectedItemMetadata() {
        Log.d(TAG, "updateSelectedItemMetadata");
        // Finds the child for mSelectedPosition through getChildIndex; if it is not on screen the
        // previous selected child is kept untouched.
        View oldSelectedChild = mSelectedChild;

        View child = getChildAt(getChildIndex(mSelectedPosition));
        if (child == null) {
            Log.d(TAG, "no focus change, exit.");
            return;
        }

        mSelectedChild = child;
        // The previous child loses the selected state and focus before the new one takes them, so
        // at most one data child shows as selected.
        if (oldSelectedChild != null && oldSelectedChild != child) {
            // Make sure its drawable state doesn't contain 'selected'
            oldSelectedChild.setSelected(false);
            oldSelectedChild.clearFocus();
            Log.d(TAG, "oldSelectedChild" + oldSelectedChild + " lose focus");
        }

        // Focus is requested only when the child lacks it, avoiding repeated focus requests during
        // fills.
        if (!child.hasFocus()) {
            // Make sure it is selected
            child.setSelected(true);
            child.setFocusable(true);
            child.requestFocus();
            Log.d(TAG, "child " + child + " requestFocus");
        }
        Log.d(TAG, "child " + child + "has focus");
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Horizontal scroll values treat each item as one unit: extent 1, offset the selected
     * position, range the item count.
     */
    @Override
    protected int computeHorizontalScrollExtent() {
        // Only 1 item is considered to be selected
        return 1;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        // mSelectedPosition doesn't necessarily mean that the child that is
        // selected is visible with the current
        // gallery setup, but that doesn't matter because nothing is using this
        // horizontal scroll bar
        return getSelectedItemPosition();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        // Scroll range is the same as the item count
        return getCount();
    }

    /**
     * The line is drawn before super draws the children, so children cover it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mLine != null) {
            Log.d(TAG, "dispatchDraw draw v line");
            mLine.setBounds(new Rect(mLineLeftOffset, 0, mLineLeftOffset + 10, getBottom()));
            mLine.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Up, down, centre and enter go straight to this view's onKeyDown and onKeyUp instead of a
     * focused child; other keys follow normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up, down and the invoke keys are handled here directly
        int eventCode = event.getKeyCode();
        switch (eventCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return event.dispatch(this);
            default:
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only the selected child mirrors this view's pressed state.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // Show the pressed state on the selected child
        if (mSelectedChild != null) {
            mSelectedChild.setPressed(pressed);
        }
    }

    /**
     * Left empty so the selected state stays under setUpChild and updateSelectedItemMetadata.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        // The gallery takes care of selecting the selected child.
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** getter */
    public int getAnchorChildOffset() {
        return mAnchorChildOffset;
    }

    protected int getBottomAnchor() {
        return mBottomAnchor;
    }

    /**
     * Uses the measured height, since children may not be laid out yet when asked.
     */
    @Override
    int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    /**
     * The selected child is drawn opaque and the rest with mUnselectedAlpha, which is 0 until
     * setUnselectedAlpha is called.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setAlpha(child == mSelectedChild ? 1.0f : mUnselectedAlpha);
        return true;
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    public ViewFocusFrame getFocusView() {
        return mFocusView;
    }

    /**
     * Adjusts the scroll amount by the position of the first or the last item.
     *
     * @param motionToLeft true to check against the last item, false against the first item
     * @param deltaX the wanted scroll amount
     * @return adjusted distance
     */
    int getLimitedMotionScrollAmount(boolean motionToLeft, int deltaX) {
        // Limits a wanted scroll by the extreme item in that direction; if that item is off
        // screen, the wanted amount is returned unchanged.
        int extremeItemPosition = motionToLeft ? mItemCount - 1 : 0;
        int tagetIndex = getChildIndex(extremeItemPosition);
        View extremeChild = getChildAt(tagetIndex);

        if (extremeChild == null) {
            return deltaX;
        }
        int extremeChildCenterY = getCenterOfView(extremeChild);
        int galleryCenterY = getCenterOfGallery();
        int extremeChildTop = extremeChild.getTop();
        int extremeChildBottom = extremeChild.getBottom();

        int extremeChildTopCliped = getTopAnchor();
        int extremeChildBottomCliped = getBottomAnchor();

        int returnValue = 0;

        // For upward motion the limit applies only when the last item's centre is below the
        // gallery centre and content still extends past the bottom; the larger of the two
        // negatives keeps its bottom from passing the bottom anchor. In all other on-screen cases
        // the result is 0.
        if (motionToLeft) {
            if (extremeChildCenterY > galleryCenterY) {
                View lastChild = getChildAt(getChildCount() - 1);
                if (lastChild != null
                        && (lastChild.getBottom() > getHeight() || getLastVisiblePosition() != getCount() - 1)) {
                    int deltaLeft = extremeChildBottomCliped - extremeChildBottom;
                    returnValue = (motionToLeft) ? Math.max(deltaLeft, deltaX) : Math.min(
                            deltaLeft, deltaX);
                    Log.d(TAG, "limit amount = " + (returnValue) + " deltaY = " + deltaX);
                }
            }
        } else {
            // For downward motion the move is capped so the first item's centre reaches the
            // gallery centre: centre 300, gallery 360 and a wanted 200 give 60; if the centre is
            // already at or below, the result is 0.
            if (extremeChildCenterY < galleryCenterY) {
                int deltaRight = galleryCenterY - extremeChildCenterY;
                returnValue = (motionToLeft) ? Math.max(deltaRight, deltaX) : Math.min(deltaRight,
                        deltaX);
            }
        }

        return returnValue;
    }

    /**
     * Returns the view's bounds in screen coordinates, or an empty rect for null; the focus frame
     * uses these.
     */
    public Rect getScreenRect(View view) {
        Rect rect = new Rect();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1]
                    + view.getHeight());
        }
        return rect;
    }

    /** getter */
    protected int getTopAnchor() {
        return mTopAnchor;
    }

    public boolean isSingleRowMode() {
        return singleColumnMode;
    }

    /**
     * Rebuilds all children around the selected item: the selected group's title goes at the
     * selected child's current top, data is filled downward from the selected position, then
     * upward.
     */
    @Override
    void layout(int delta, boolean animate) {
        Log.d(TAG, "layout----------------------");
        // top offset
        int childrenTop = mSpinnerPadding.top + mVerticalSpacing / 2;

        if (mDataChanged) {
            handleDataChanged();
            mDataChanged = false;
            mNeedSync = false;
        }
        // Handle an empty gallery by removing all views.
        if (mItemCount == 0) {
            resetList();
            return;
        } else {
            // Layout is skipped while a scroll runs, since rebuilding would fight the per-frame
            // offsets.
            if (!mFlingRunnable.mScroller.isFinished()) {
                // If shrinking views, layout may be called during a fling
                Log.d(TAG, "mScroller not finish ,layout exit");
                return;
            }
        }

        // Update to the new selected position.
        if (mSelectedPosition >= 0) {
            View targetChild = getChildAt(getChildIndex(mSelectedPosition));
            if (targetChild != null) {
                childrenTop = targetChild.getTop();
            }
        } else if (mNextSelectedPosition >= 0) {
            setSelectedPositionInt(mNextSelectedPosition);
        }

        // All views go in recycler
        mLastPosition = mSelectedPosition - 1;// 从mSelectedPosition开始填充，与mFirstPosition一致
        recycleAllViews();
        // Clear out old views
        detachAllViewsFromParent();
        // All map entries go with the detached children before new ones are added.
        isChildrenTitleView.clear();

        mBottomMost = 0;
        mTopMost = 0;

        // Make selected view and neighbours

        View sel;
        AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
        // Holds the selected item's group index, whose title is placed first.
        int posInGroup = mAdapter.getGroupIndexBy(mSelectedPosition);
        // Load 后 mFirstPosition = mSelectedPosition
        mFirstPosition = mSelectedPosition;
        Log.d(TAG, "in layout makeAndAddView childrenTop=" + childrenTop);

        sel = makeAndAddTitleView(posInGroup, 0, childrenTop, true);
        isChildrenTitleView.put(sel, true);// 默认固定为标题
        fillToGalleryBottom();
        fillToGalleryTop();
        // 不需要缓存了，mFirstPosition = mSelectedPosition,之前在上下滑动时产生的心得缓存都需要清空
        mDataViewRecycler.clear();

        invalidate();
        checkSelectionChanged();

        mDataChanged = false;
        mNeedSync = false;
        setNextSelectedPositionInt(mSelectedPosition);

        // Gives the rebuilt selected child the selected state and focus.
        updateSelectedItemMetadata();
    }

    /**
     * Checks up to one row of following items. Leaving the list returns false without scrolling;
     * entering a new group targets its first row at the current column, capped at that group's
     * last item; in the same group it targets the item below, or the group's last item when the
     * next row is shorter.
     */
    boolean moveDown() {
        // 1, down to next group
        // 2, down to (curRow + 1) in current group
        // 3, down to first item in current row in current group
        AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
        int targetPos = mSelectedPosition;
        int curPos = targetPos;
        int curGroupIndex = mAdapter.getGroupIndexBy(curPos);
        int curGroupDataCount = mAdapter.getDataCountByGroup(curGroupIndex);
        int curPosInGroup = mAdapter.getPositionInGroup(curPos);
        int curRowInGrop = curPosInGroup / mNumColums;
        boolean focusTop = false;
        int i = 1;
        for (; i <= mNumColums; i++) {
            int posInGroupNext = mAdapter.getPositionInGroup(mSelectedPosition + i);
            int newGroupIndex = mAdapter.getGroupIndexBy(mSelectedPosition + i);
            Log.d(TAG, "nextGroupIndex = " + newGroupIndex);
            if (newGroupIndex == -1) {
                // end of list
                return false;
            } else if (newGroupIndex != curGroupIndex) {
                // new group
                int newGroupDataCount = mAdapter.getDataCountByGroup(newGroupIndex);
                int xPoint = mAdapter.getPositionInGroup(mSelectedPosition) % mNumColums;
                targetPos = mSelectedPosition + i;
                int j = 0;
                // Advances from the new group's start by the current column: with 4 columns,
                // column 2 and a 3-item group starting at P, the target is P + 2; with a 2-item
                // group it stops at P + 1.
                for (j = 0; ((j < xPoint) && targetPos < mSelectedPosition + i + newGroupDataCount - 1); j++, targetPos++) {

                }
                focusTop = true;
                break;
            } else if (posInGroupNext / mNumColums > curRowInGrop) {
                // same group
                if (posInGroupNext == curGroupDataCount - 1) {
                    // last row
                    targetPos = mSelectedPosition + i;
                    break;
                }
                targetPos = mSelectedPosition + i;

            }
        }
        // New-group moves pass toTop so the new group's title scrolls up with it.
        return scrollFocusChildToFocusFrame(targetPos, focusTop, mAnimationDuration);
    }

    boolean moveNext() {
        AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
        int position = mSelectedPosition + 1;
        boolean scroll = false;
        if (position < getCount()) {
            int nextGroup = mAdapter.getGroupIndexBy(position);
            // Crossing into another group asks for top alignment so that group's title comes into
            // view.
            scroll = scrollToPosition(position, nextGroup != mAdapter.getGroupIndexBy(mSelectedPosition));
        }
        return scroll;
    }

    boolean movePrevious() {
        AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
        int position = mSelectedPosition - 1;
        boolean scroll = false;
        if (position >= 0) {
            int previousGroup = mAdapter.getGroupIndexBy(position);
            scroll = scrollToPosition(position, previousGroup != mAdapter.getGroupIndexBy(mSelectedPosition));
        }
        return scroll;
    }

    // 切换到上一行
    boolean moveUp() {
        // 1, up to (curRow -1) in current group
        // 2, up to y.max in last group
        // up to the one whose y equals to current row
        AliGroupAdapter mAdapter = (AliGroupAdapter) this.mAdapter;
        // Defaults to the same column one row up. If any of the previous mNumColums items lies in
        // another group, the current item is in its group's first row and the target moves into
        // the previous group's last row.
        int curPos = mSelectedPosition;
        int targetPos = curPos - mNumColums;
        int curGroupIndex = mAdapter.getGroupIndexBy(curPos);
        boolean focusTop = false;
        int i = 1;
        for (; i <= mNumColums; i++) {
            int nextGroupIndex = mAdapter.getGroupIndexBy(curPos - i);
            if (nextGroupIndex == curGroupIndex) {
                // same group & not last row
                continue;
            } else {
                int newCurGroupDataCount = mAdapter.getDataCountByGroup(nextGroupIndex);
                // Despite its name, holds the column of the previous group's last item; the loop
                // below steps back from that item until the current column is reached or passed.
                int lastRowStartPos = (newCurGroupDataCount - 1) % mNumColums;
                int posInGroup = mAdapter.getPositionInGroup(curPos);
                int curRowIndex = posInGroup % mNumColums;
                targetPos = curPos - i;
                int tmp = lastRowStartPos;
                // With 4 columns, a previous group of 6 items (last item in column 1) and the
                // current item in column 0, the target starts at that last item and steps back
                // once to column 0.
                while (tmp > curRowIndex) {
                    targetPos -= 1;
                    tmp--;
                }
                focusTop = true;
                break;
            }
        }
        return scrollFocusChildToFocusFrame(targetPos, focusTop, mAnimationDuration);
    }

    void onCancel() {
        onUp();
    }

    /**
     * A touch stops any fling without reporting idle; the child under the finger is pressed using
     * the position minus mFirstPosition as the child index.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        mFlingRunnable.stop(false);
        mDownTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());
        if (mDownTouchPosition >= 0) {
            mDownTouchView = getChildAt(mDownTouchPosition - mFirstPosition);
            mDownTouchView.setPressed(true);
        }

        // Reset the multiple-scroll tracking state
        mIsFirstScroll = true;
        // Clearing the layout transition lets requestLayout pass through again.
        setLayoutTransition(null);
        return true;
    }

    /**
     * When callbacks during fling are off, any pending re-enable is cancelled and selection stays
     * suppressed until the movement ends.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!mShouldCallbackDuringFling) {
            // We want to suppress selection changes

            // Remove any future code to set mSuppressSelectionChanged = false
            removeCallbacks(mDisableSuppressSelectionChangedRunnable);

            // This will get reset once we scroll into slots
            if (!mSuppressSelectionChanged) {
                mSuppressSelectionChanged = true;
            }
        }

        // Fling the gallery!
        mFlingRunnable.startUsingVelocity((int) -velocityY);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Log.d(TAG, "onFocusChanged");
        // Re-applying the selection on focus gain re-focuses the selected child and moves the
        // focus frame.
        if (gainFocus) {
            setSelectedPositionInt(mSelectedPosition);
        }
    }

    /**
     * All four D-pad directions are always consumed, even at the list ends, so focus never leaves
     * this view through them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int selectedItemPos = getSelectedItemPosition();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return false;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (moveUp()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (moveDown()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (movePrevious()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (moveNext()) {
                    playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            // Only flags the press here; the click happens in onKeyUp.
            case KeyEvent.KEYCODE_ENTER: {
                // Since this isn't called by default, we have to do the
                // processing here already.
                mReceivedInvokeKeyDown = true;
                // fallthrough to default handling
            }
            default:
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mFlingRunnable.mScroller.isFinished();
            default:
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The click needs the matching key down; the selected child shows pressed for the
                // platform press duration before being released.
                if (mReceivedInvokeKeyDown) {
                    if (mItemCount > 0) {
                        dispatchPress(mSelectedChild);

                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dispatchUnpress();
                            }
                        }, ViewConfiguration.getPressedStateDuration());

                        int selectedIndex = getChildIndex(mSelectedPosition);
                        performItemClick(getChildAt(selectedIndex), mSelectedPosition,
                                mAdapter.getItemId(mSelectedPosition));
                    }
                }
                // Clear the flag
                mReceivedInvokeKeyDown = false;
                // The flag is cleared and the key consumed even when no click happened.
                return true;
            default:
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // mInLayout marks that the rebuild runs inside a layout pass.
        mInLayout = true;
        layout(0, false);
        mInLayout = false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A negative down position means no item was touched, so no menu opens.
        if (mDownTouchPosition < 0) {
            return;
        }
        long id = getItemIdAtPosition(mDownTouchPosition);
        dispatchLongPress(mDownTouchView, mDownTouchPosition, id);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Stops the parent from taking over the gesture once dragging begins.
        getParent().requestDisallowInterceptTouchEvent(true);

        // With callbacks during fling off, the first drag step suppresses selection callbacks and
        // schedules their re-enabling after a short delay, which onFling cancels if the drag turns
        // into a fling.
        if (!mShouldCallbackDuringFling) {
            // We want to suppress selection changes

            // Check if we are dragging during a fling for first scroll
            if (mIsFirstScroll) {
                // We are not suppressing selection
                if (!mSuppressSelectionChanged) {
                    mSuppressSelectionChanged = true;
                }
                postDelayed(mDisableSuppressSelectionChangedRunnable, SCROLL_TO_FLING_UNCERTAINTY_TIMEOUT);

                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
            }
        } else {
            if (mSuppressSelectionChanged)
                mSuppressSelectionChanged = false;
        }
        // Track the motion
        trackMotionScroll((int) distanceY * -1);

        mIsFirstScroll = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = false;
        // A tap on an item scrolls that child to the centre; the click is delivered if unselected
        // clicks are allowed or the item is already selected.
        if (mDownTouchPosition >= 0) {
            // triggers specific gesture
            scrollToChild(mDownTouchPosition - mFirstPosition);

            // Only trigger a tap listener here if it is an unselected view
            if (mShouldCallbackOnUnselectedItemClick || mDownTouchPosition == mSelectedPosition) {
                performItemClick(mDownTouchView, mDownTouchPosition,
                        mAdapter.getItemId(mDownTouchPosition));
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Always consumes the event; up and cancel run onUp after the detector has seen the event.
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

    void onUp() {
        // Idle is reported only when no fling is running; a running fling reports idle itself when
        // it ends.
        if (mFlingRunnable.mScroller.isFinished()) {
            scrollIntoSlots();
        }

        dispatchUnpress();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        Log.d(TAG, "requestChildFocus");
        super.requestChildFocus(child, focused);
    }

    /**
     * Layout requests are dropped while a layout transition is set.
     */
    @Override
    public void requestLayout() {

        if (getLayoutTransition() == null) {
            super.requestLayout();
        }
    }

    /**
     * Whether or not to callback on any {@link #getOnItemSelectedListener()} while the items are
     * being flinged. If false, only the final selected item will cause the callback. If true, all
     * items between the first and the final will cause callbacks.
     *
     * @param shouldCallback Whether or not to callback on the listener while the items are being
     *        flinged.
     */
    public void setCallbackDuringFling(boolean shouldCallback) {
        mShouldCallbackDuringFling = shouldCallback;
    }

    /**
     * Whether or not to callback when an item that is not selected is clicked. If false, the item
     * will become selected (and re-centered). If true, the {@link #getOnItemClickListener()} will
     * get the callback.
     *
     * @param shouldCallback Whether or not to callback on the listener when a item that is not
     *        selected is clicked.
     */
    public void setCallbackOnUnselectedItemClick(boolean shouldCallback) {
        mShouldCallbackOnUnselectedItemClick = shouldCallback;
    }

    @Override
    void selectionChanged() {
        // Suppressed callbacks are delivered later by the disable runnable or onFinishedMovement.
        if (!mSuppressSelectionChanged) {
            super.selectionChanged();
        }
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Every other method casts mAdapter to AliGroupAdapter, so any other adapter type is
        // rejected up front.
        if (!(adapter instanceof AliGroupAdapter)) {
            throw new IllegalArgumentException();
        }
        super.setAdapter(adapter);
    }

    public void setAnchorChildOffset(int anchorChildOffset) {
        mAnchorChildOffset = anchorChildOffset;
    }

    public void setAnimationDuration(int animationDuration) {
        mAnimationDuration = animationDuration;
    }

    /**
     * Stores the rect and moves the focus frame only when both the frame and the rect exist.
     */
    protected void setFocusRect(Rect rect) {
        if (mFocusView != null && rect != null) {
            mLastFocusViewRect = rect;
            mFocusView.setFocusRect(rect);
        }
    }

    protected void setFocusRect(View selectChild) {
        if (mFocusView != null) {
            setFocusRect(getScreenRect(selectChild));
        }
    }

    public void setFocusView(ViewFocusFrame focusView) {
        mFocusView = focusView;
    }

    /**
     * Sets how items are aligned in a column, if there is empty space left over after all are shown
     * (if items are smaller than the height of the gridview).
     *
     * @param gravity the gravity value
     */
    public void setGravity(int gravity) {
        // Stores the gravity and requests layout only when the value changes.
        if (mGravity != gravity) {
            mGravity = gravity;
            requestLayout();
        }
    }

    /**
     * Sets the space between items between groups.
     *
     * @param groupSpacing The space between items in pixels.
     */
    public void setGroupSpacing(int groupSpacing) {
        // The group spacing and vertical spacing setters request layout; horizontal spacing and
        // column count wait for the next layout pass.
        mGroupSpacing = groupSpacing;
        requestLayout();
    }

    /**
     * Sets the space between items horizontally.
     *
     * @param horizontalSpacing The space between items in pixels.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
    }

    public void setNumColumns(int columns) {
        mNumColums = columns;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    /**
     * Sets the currently selected item and moves the focus frame to it.
     *
     * @param position The position of the item to select.
     */
    @Override
    public void setSelectedPositionInt(int position) {
        // Besides updating the selection, keeps the next-selected position in step and re-runs
        // focus handling.
        Log.d(TAG, "setSelectedPositionInt");
        super.setSelectedPositionInt(position);
        mNextSelectedPosition = position;
        // Updates any metadata we keep about the selected item.
        updateSelectedItemMetadata();
        View selectedChild = getChildAt(getChildIndex(position));
        int posInGroup = ((AliGroupAdapter) mAdapter).getPositionInGroup(position);
        if (selectedChild != null) {
            // While a scroll runs, the child's current screen rect is shifted by the pending
            // distance, start y minus final y, so the frame lands where the child will end. A
            // distance of 200 moves the rect down by 200.
            if (mFocusView != null && !mFlingRunnable.mScroller.isFinished()) {
                mFlingRunnable.mScroller.computeScrollOffset();
                Rect rect = getScreenRect(selectedChild);
                int curBottom = selectedChild.getTop();
                int childBottom = selectedChild.getBottom();
                int dy = 0;
                if (posInGroup == 1) {
                    Log.d(TAG, "1 " + rect);
                    Log.d(TAG, "getFinalY=" + mFlingRunnable.mScroller.getFinalY() + ";getStartY()=" + mFlingRunnable.mScroller.getStartY() + ";titleViewHeight:"
                            + titleViewHeight);
                    dy = -mFlingRunnable.mScroller.getFinalY() + mFlingRunnable.mScroller.getStartY();
                    rect.offset(0, dy);
                    Log.d(TAG, "2 " + rect);
                    setFocusRect(rect);
                } else if (posInGroup == 0) {
                    // For a group's first item the frame is raised by an extra title height, half
                    // a group spacing and one vertical spacing.
                    dy = -mFlingRunnable.mScroller.getFinalY() + mFlingRunnable.mScroller.getStartY() - titleViewHeight - mGroupSpacing / 2 - mVerticalSpacing;
                    rect.offset(0, dy);
                    setFocusRect(rect);
                } else {
                    dy = mFlingRunnable.mScroller.getFinalY() - mFlingRunnable.mScroller.getStartY();
                    rect.offset(0, -dy);
                    setFocusRect(rect);
                }
                if (curBottom >= getTopAnchor() && childBottom <= getBottomAnchor()) {
                    setFocusRect(rect);
                }
                Log.d(TAG, "setFocusRect in dy = " + dy);
            } else {
                // With no running scroll the frame goes straight to the child's current screen
                // rect.
                setFocusRect(selectedChild);
            }
        }
    }

    public void setSingleRowMode(boolean singleRowMode) {
        singleColumnMode = singleRowMode;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        mUnselectedAlpha = unselectedAlpha;
    }

    /**
     * The drawable is drawn by dispatchDraw on each redraw; this setter does not invalidate.
     */
    public void setVerticalLineDrawable(Drawable drawable, int leftOffset) {
        mLine = drawable;
        mLineLeftOffset = leftOffset;
    }

    /**
     * Sets the space between items vertically.
     *
     * @param verticalSpacing The space between items in pixels.
     */
    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    public boolean showContextMenu() {
        // Only opens while this view is pressed and an item is selected.
        if (isPressed() && mSelectedPosition >= 0) {
            int index = getChildIndex(mSelectedPosition);
            View v = getChildAt(index);
            return dispatchLongPress(v, mSelectedPosition, mSelectedRowId);
        }
        return false;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // A child not mapped to a position gets no menu.
        final int longPressPosition = getPositionForView(originalView);
        if (longPressPosition < 0) {
            return false;
        }
        final long longPressId = mAdapter.getItemId(longPressPosition);
        return dispatchLongPress(originalView, longPressPosition, longPressId);
    }

    /**
     * Negative deltaY moves content up: children shift, those above the top are detached and the
     * bottom is refilled; positive deltaY does the reverse.
     */
    void trackMotionScroll(int deltaY) {
        if (getChildCount() == 0) {
            return;
        }
        if (deltaY == 0) {
            Log.d(TAG, "deltaY is zero, trackMotionScroll return ");
            return;
        }
        boolean toLeft = deltaY < 0;

        offsetChildrenTopAndBottom(deltaY, toLeft);
        detachOffScreenChildren(toLeft);

        if (toLeft) {
            fillToGalleryBottom();
        } else {
            fillToGalleryTop();
        }
        invalidate();
    }

    /**
     * Drives every animated scroll: each frame reads the scroller's new y and passes the change to
     * trackMotionScroll, reposting itself until the scroller finishes or a fill asks it to stop.
     */
    static class FlingRunnable implements Runnable {

        final AliGroupListView listView;
        /**
         * Read by the outer view to test whether a scroll is running.
         */
        android.widget.Scroller mScroller;

        /**
         * Scroller y at the previous frame; the frame delta is this value minus the current y.
         */
        private int mLastFlingY;

        public FlingRunnable(AliGroupListView l) {
            listView = l;
            mScroller = new android.widget.Scroller(l.getContext(), new AccelerateDecelerateInterpolator());
        }

        /**
         * Removes cached data views a little above and below the visible range.
         */
        private void clearSomeViews() {
            // Clears data views cached from two rows above mFirstPosition up to one row above it,
            // and one row's worth starting one row past the current child count.
            int upCachedPos = listView.mFirstPosition - listView.mNumColums * 2;
            int downCachedPos = listView.mFirstPosition + listView.getChildCount() + listView.mNumColums;
            if (upCachedPos < 0) {
                upCachedPos = 0;
            }
            for (int i = upCachedPos; i < listView.mFirstPosition - listView.mNumColums; i++) {
                View view = listView.mDataViewRecycler.get(i);
                if (view != null) {
                    listView.removeDetachedView(view, true);
                    Log.d(AliGroupListView.TAG, "removeDetachedView at upCachedPos" + i);
                }
            }
            for (int i = downCachedPos; i < downCachedPos + listView.mNumColums; i++) {
                View view = listView.mDataViewRecycler.get(i);
                if (view != null) {
                    listView.removeDetachedView(view, true);
                    Log.d(AliGroupListView.TAG, "removeDetachedView at downCachePos" + i);
                }
            }
        }

        /**
         * Forces the scroller to finish, reports idle and re-applies the selection so the focus
         * frame settles on the final child.
         */
        private void endFling(boolean scrollIntoSlots) {
            mScroller.forceFinished(true);

            if (listView.scrollListener != null) {
                listView.scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
            listView.setSelectedPositionInt(listView.mSelectedPosition);// gridview 在up时会校正selectedPosition位置
            if (scrollIntoSlots) {
                listView.scrollIntoSlots();
            }
        }

        /**
         * Removing pending posts keeps only one run cycle queued per scroll.
         */
        private void startCommon() {
            // Remove any pending flings
            listView.removeCallbacks(this);
        }

        @Override
        public void run() {
            // With no items the scroll ends at once.
            if (listView.mItemCount == 0) {
                endFling(true);
                return;
            }
            listView.mShouldStopFling = false;
            final android.widget.Scroller scroller = mScroller;
            boolean more = scroller.computeScrollOffset();
            final int y = scroller.getCurrY();

            int delta = mLastFlingY - y;

            // A positive delta moves content down; each frame is capped at one padded screen
            // height minus 1, so with height 720 and paddings 20 and 20 the cap is 679.
            if (delta > 0) {
                listView.mDownTouchPosition = listView.mFirstPosition;

                // Don't fling more than 1 screen
                delta = Math.min(listView.getHeight() - listView.getPaddingTop()
                        - listView.getPaddingBottom() - 1, delta);
            } else {
                int offsetToLast = listView.getChildCount() - 1;
                listView.mDownTouchPosition = listView.mFirstPosition + offsetToLast;

                // Don't fling more than 1 screen
                delta = Math.max(-(listView.getHeight() - listView.getPaddingTop()
                        - listView.getPaddingBottom() - 1), delta);
            }

            listView.trackMotionScroll(delta);

            // Reposting keeps the animation going one frame at a time on the UI thread.
            if (more && !listView.mShouldStopFling) {
                mLastFlingY = y;
                listView.post(this);
            } else {
                endFling(true);
            }

        }

        /**
         * The scroller runs from 0 to -distance, so the summed frame deltas equal distance; a
         * distance of 100 moves the content down 100 pixels in total.
         */
        public void startUsingDistance(int distance) {
            if (distance == 0)
                return;

            startCommon();

            mLastFlingY = 0;
            mScroller.startScroll(0, 0, 0, -distance, listView.mAnimationDuration);

            listView.post(this);
            if (listView.scrollListener != null) {
                listView.scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }

        /**
         * Same as the one-argument form but with the caller's duration.
         */
        public void startUsingDistance(int distance, int duration) {
            if (distance == 0)
                return;

            startCommon();

            mLastFlingY = 0;
            mScroller.startScroll(0, 0, 0, -distance, duration);

            listView.post(this);
            if (listView.scrollListener != null) {
                listView.scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }

        public void startUsingVelocity(int initialVelocity) {
            if (initialVelocity == 0)
                return;

            startCommon();

            // A negative velocity starts at Integer.MAX_VALUE so y has room to fall within the 0
            // to MAX_VALUE bounds; a positive one starts at 0.
            int initialX = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
            mLastFlingY = initialX;
            mScroller.fling(0, initialX, 0, initialVelocity, 0, Integer.MAX_VALUE, 0,
                    Integer.MAX_VALUE);
            listView.post(this);
            if (listView.scrollListener != null) {
                listView.scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        }

        /**
         * Cancels pending frames and ends the fling, optionally reporting idle again through
         * scrollIntoSlots.
         */
        public void stop(boolean scrollIntoSlots) {
            listView.removeCallbacks(this);
            endFling(scrollIntoSlots);
        }
    }

    /**
     * Layout params type that checkLayoutParams accepts and setUpChild casts child params to; it
     * adds nothing to the base class.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * @param c the application environment.
         * @param attrs the set of attributes from the XML that are used.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * @param w the layout's width.
         * @param h the layout's height.
         */
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        /** Copy constructor. */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
