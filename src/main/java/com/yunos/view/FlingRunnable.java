package com.yunos.view;

import android.widget.AbsListView.OnScrollListener;

import com.yunos.magicsquare.interpolator.AliTweenInterpolator;

/**
 * Responsible for fling behavior.
 */
class FlingRunnable implements Runnable {
    /** Tracks the decay of a fling scroll */
    android.widget.Scroller mScroller;
    /** X value reported by mScroller on the previous fling */
    private int mLastFlingX;
    /** The list this runnable scrolls */
    final AliHorizontalListView listView;

    public FlingRunnable(AliHorizontalListView view) {
        listView = view;
        mScroller = new android.widget.Scroller(listView.getContext(), AliTweenInterpolator.SCROLL_INTERPOLATOR);
    }

    /**
     * forceFinished leaves the scroller's position where it is. Off-screen children on both sides
     * are dropped and the selection is reapplied.
     */
    final void endFling(boolean scrollIntoSlots) {
        listView.mPendingTargetPos = -1;
        /* * Force the scroller's status to finished (without setting its position to the end) */
        mScroller.forceFinished(true);
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_IDLE);
        }
        listView.detachOffScreenChildren(false);
        listView.detachOffScreenChildren(true);
        listView.setSelectedPositionInt(listView.mSelectedPosition);
        if (scrollIntoSlots) {
            listView.scrollIntoSlots();
        }
    }

    private void startCommon() {
        // Remove any pending flings
        listView.removeCallbacks(this);
    }

    public void run() {
        // With no items there is nothing to scroll, so the fling ends and snaps.
        if (listView.mItemCount == 0) {
            // Nothing to do. Stop the fling to save resources.
            endFling(true);
            return;
        }
        // Cleared every frame. A fill that finds no children sets it again to end the fling.
        listView.mShouldStopFling = false;
        android.widget.Scroller scroller = mScroller;
        boolean more = scroller.computeScrollOffset();
        final int x = scroller.getCurrX();
        // Flip sign to convert finger direction to list items direction
        // (e.g. finger moving right means list is moving left)
        int delta = mLastFlingX - x;
        // Positive delta moves content right. Each frame is capped at one padded width in either
        // direction, so fills never face a gap wider than the screen.
        if (delta > 0) {
            listView.mDownTouchPosition = listView.mFirstPosition;
            // Don't fling more than 1 screen
            delta = Math.min(listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight(), delta);
        } else {
            int offsetToLast = listView.getChildCount() - 1;
            listView.mDownTouchPosition = listView.mFirstPosition + offsetToLast;
            // Don't fling more than 1 screen
            delta = Math.max(-(listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight()), delta);
        }
        listView.trackMotionScroll(delta);
        if (more && !listView.mShouldStopFling) {
            mLastFlingX = x;
            listView.post(this);
        } else {
            endFling(false);
        }
    }

    /**
     * The scroller runs from 0 to -deltaX, so the summed mLastFlingX - x equals deltaX. For deltaX
     * 300, x goes 0 to -300. Zero is ignored.
     */
    public void startUsingDistance(int deltaX, int duration) {
        if (deltaX != 0) {
            startCommon();
            mLastFlingX = 0;
            mScroller.startScroll(0, 0, -deltaX, 0, duration);
            listView.post(this);
            if (listView.scrollListener != null) {
                listView.scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }
    }

    public void startUsingVelocity(int initialVelocity) {
        if (initialVelocity != 0) {
            startCommon();
            // A negative velocity starts at Integer.MAX_VALUE so x can fall within the 0..MAX
            // range. A positive one starts at 0.
            int initialX = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
            mLastFlingX = initialX;
            mScroller.fling(initialX, 0, initialVelocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            listView.post(this);
            if (listView.scrollListener != null) {
                listView.scrollListener.onScrollStateChanged(null, OnScrollListener.SCROLL_STATE_FLING);
            }
        }
    }

    public void stop(boolean scrollIntoSlots) {
        listView.mPendingTargetPos = -1;
        // Pending frames are removed before ending so no queued run resumes the fling.
        listView.removeCallbacks(this);
        endFling(scrollIntoSlots);
    }
}
