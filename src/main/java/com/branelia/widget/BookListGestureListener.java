/*
 * Turns touch gestures on the horizontal book list into list actions. A press stops any running
 * scroll and selects the touched item, a tap reports that item, and drags or flings move the list.
 * The first scroll or fling of a gesture locks its direction: a vertical lock hands the rest of
 * the gesture back by returning false, and a horizontal lock stops parents from intercepting the
 * touches.
 */
package com.branelia.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BookListGestureListener implements GestureDetector.OnGestureListener {
    final TvHorizontalBookListView listView;
    /**
     * directionLocked is set by the first scroll or fling of a gesture and cleared in onDown;
     * verticalLocked records which way it locked.
     */
    private boolean directionLocked;
    private boolean verticalLocked;

    BookListGestureListener(TvHorizontalBookListView listView) {
        this.listView = listView;
        this.directionLocked = false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        listView.scroller.forceFinished(true);
        listView.curIndex = listView.getTouchedIndex(e);

        listView.postInvalidate();
        directionLocked = false;
        verticalLocked = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (listView.onItemClickListener != null && listView.curIndex >= 0) {
            listView.onItemClickListener.onItemClick(null, null, listView.curIndex, 1);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Example: distanceX 3 with distanceY 10 locks vertical, and every later event of the
        // gesture returns false; distanceX 10 with distanceY 3 locks horizontal. Equal distances
        // count as horizontal.
        if (directionLocked ? verticalLocked : Math.abs(distanceX) < Math.abs(distanceY)) {
            directionLocked = true;
            verticalLocked = true;
            return false;
        } else if (!directionLocked
                && Math.abs(distanceX) >= Math.abs(distanceY)) {
            directionLocked = true;
            listView.requestDisallowInterceptTouchEvent(true);
        }
        listView.move(distanceX);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (directionLocked ? verticalLocked : Math.abs(velocityX) < Math.abs(velocityY)) {
            directionLocked = true;
            verticalLocked = true;
            return false;
        } else if (!directionLocked
                && Math.abs(velocityX) >= Math.abs(velocityY)) {
            directionLocked = true;
            listView.requestDisallowInterceptTouchEvent(true);
        }
        listView.fling(velocityX);
        return true;
    }
}
