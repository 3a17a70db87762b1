/*
 * A ListView for remote-control use whose keys arrive through onKeyDownIntercept instead of normal
 * key dispatch. setSelected switches it between touch mode and a key mode that highlights the
 * current row. In key mode, OK fires the stored item click listener, and other keys go to
 * ListView's own key handling. TVListAdapter is a BaseAdapter base that holds the list it feeds.
 */
package com.branelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.branelia.utility.KeyEventUtils;

public class TVListView extends ListView implements TVKeyDownInterceptListener {

    /**
     * Kept so OK can fire the same listener that ListView calls on taps.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Returned by isInTouchMode; it is false while the list is selected, so ListView treats it as
     * key-driven and shows the selected row.
     */
    private boolean touchMode = true;
    private TVListAdapter tvListAdapter;

    public TVListView(Context context) {
        super(context);
        init();
    }

    public TVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TVListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    public void setTvListAdapter(TVListAdapter adapter) {
        this.tvListAdapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        super.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setSelected(boolean selected) {
        this.touchMode = !selected;
        // Every visible row is cleared and made unfocusable first, so at most the current row
        // shows as selected.
        int len = this.getChildCount();
        for (int i = 0; i < len; i++) {
            View item = this.getChildAt(i);
            item.setSelected(false);
            item.setFocusable(false);
        }
        if (selected) {
            int curIndex = this.getSelectedItemPosition();
            // With no current selection the first row is chosen.
            if (curIndex < 0) curIndex = 0;
            this.setSelection(curIndex);
            View selectView = this.getSelectedView();
            if (selectView != null) {
                selectView.setSelected(true);
            }
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
    }

    @Override
    public void setSelectionFromTop(int position, int y) {
        super.setSelectionFromTop(position, y);
    }

    @Override
    public boolean isInTouchMode()//触摸模式下为true 否则 false
    {
        return touchMode;
    }

    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false without dispatching, so keys sent through the view tree do nothing here;
        // onKeyDownIntercept is the only way into ListView's key handling.
        return false;
    }

    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        boolean dealed = false;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if(KeyEventUtils.isOk(keyCode)) {
                if(onItemClickListener != null) {
                    // The id passed is always 1, not the row's adapter id.
                    onItemClickListener.onItemClick(this, this.getSelectedView(), this.getSelectedItemPosition(), 1);
                }
                dealed = true;
            } else {
                // Arrow and other keys use ListView's own dispatch, which moves the selection for
                // arrow keys.
                dealed = super.dispatchKeyEvent(keyEvent);
            }
        }
        return dealed;
    }

    public static abstract class TVListAdapter extends BaseAdapter {
        private TVListView listView;

        public TVListAdapter(TVListView listView) {
            this.listView = listView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

}
