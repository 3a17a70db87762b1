/*
 * A ListView for remote-control use that, with a TvAdapter, keeps the current row in the adapter
 * rather than relying on ListView's selection. onKeyDownIntercept first offers the key to the
 * selected row's tag. It then handles OK, rate-limited up and down moves, and passes other keys to
 * ListView. setSelection writes the row to both ListView and the adapter, and
 * getSelectedItemPosition reads it back from the adapter, so the two stay in step.
 */
package com.branelia.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.branelia.adapter.TvAdapter;
import com.branelia.utility.KeyEventUtils;

public class TVListView2 extends ListView implements TVKeyDownInterceptListener {

    private OnItemClickListener onItemClickListener;
    private boolean touchMode = true;
    /**
     * Uptime of the last up or down press that was not dropped; repeats within 200 ms of it are
     * dropped.
     */
    private long lastTime = 0;

    public TVListView2(Context context) {
        super(context);
        init();
    }

    public TVListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TVListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        super.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setSelected(boolean selected) {
        // Same mode switch as TVListView: while selected, isInTouchMode returns false and the
        // current row is highlighted.
        this.touchMode = !selected;
        int len = this.getChildCount();
        for (int i = 0; i < len; i++) {
            View item = this.getChildAt(i);
            item.setSelected(false);
            item.setFocusable(false);
        }
        if (selected) {
            int curIndex = this.getSelectedItemPosition();
            if (curIndex < 0) curIndex = 0;
            this.setSelection(curIndex);
            View selectView = this.getSelectedView();
            if (selectView != null) {
                selectView.setSelected(true);
            }
        }
    }

    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
    }

    @Override
    public boolean isInTouchMode()//触摸模式下为true 否则 false
    {
        return touchMode;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys arriving through normal dispatch are ignored; onKeyDownIntercept is the entry
        // point.
        return false;
    }

    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        boolean dealed = false;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            View itemSelectedView = this.getSelectedView();
            // A row can handle keys itself by setting a TVKeyDownInterceptListener as its view's
            // tag; only a true result stops the list from handling the key.
            if (itemSelectedView != null && itemSelectedView.getTag() != null && itemSelectedView.getTag() instanceof TVKeyDownInterceptListener) {
                dealed = ((TVKeyDownInterceptListener) itemSelectedView.getTag()).onKeyDownIntercept(keyCode, keyEvent);
                if(dealed) {
                    return true;
                }
            }
            // Without a TvAdapter, only a row's own tag listener can handle keys.
            if(getAdapter() == null || !(getAdapter() instanceof TvAdapter)) {
                return false;
            }
            int curIndex = ((TvAdapter)getAdapter()).getCurPos();
            if(KeyEventUtils.isOk(keyCode)) {
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, this.getSelectedView(), this.getSelectedItemPosition(), 1);
                }
                dealed = true;
            } else if(KeyEventUtils.isUp(keyCode)) {
                // A press within 200 ms of the last one is consumed without moving, so a held key
                // moves at most one row per 200 ms.
                if(SystemClock.uptimeMillis() - lastTime < 200) {
                    return true;
                }
                // The time is recorded even when the list is already at an end, so that press
                // still starts a new 200 ms window.
                lastTime = SystemClock.uptimeMillis();
                // At the first row, up is not handled and false is returned.
                if(curIndex > 0) {
                    this.setSelection(curIndex-1);
                    dealed = true;
                }
            } else if(KeyEventUtils.isDown(keyCode)) {
                if(SystemClock.uptimeMillis() - lastTime < 200) {
                    return true;
                }
                lastTime = SystemClock.uptimeMillis();
                // Example: with 4 rows and the current row at 3, down is not handled and false is
                // returned.
                if(curIndex < this.getAdapter().getCount()-1) {
                    this.setSelection(curIndex+1);
                    dealed = true;
                }
            } else {
                dealed = super.dispatchKeyEvent(keyEvent);
            }
        }
        return dealed;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // The adapter's current position is updated too, so getSelectedItemPosition and the next
        // key press start from this row.
        if(getAdapter() != null && getAdapter() instanceof TvAdapter) {
             ((TvAdapter)getAdapter()).setSelection(position);
        }
    }

    @Override
    public int getSelectedItemPosition() {
        if(getAdapter() != null && getAdapter() instanceof TvAdapter) {
            // setSelected and the OK handler both read this, so with a TvAdapter they use the
            // adapter's position rather than ListView's.
            return ((TvAdapter)getAdapter()).getCurPos();
        } else {
            return super.getSelectedItemPosition();
        }
    }
}
