/*
 * Row of children where left and right move a selected index, enlarge that child and report the
 * index to a listener. updateItemSelected marks only the child at the index as selected and scales
 * it to 1.1 while the layout itself is selected. It resets the other children to scale 1 and then
 * calls the listener. Up and down are left unconsumed so an outer handler can move focus out of
 * the row.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.utils.GyLog;

public class TVMedalWallTopControlerLayout extends LinearLayout implements TVKeyDownInterceptListener {

    private int curIndex;
    private OnItemSelectedListener mOnItemSelectedListener;

    public TVMedalWallTopControlerLayout(Context context) {
        super(context);
    }

    public TVMedalWallTopControlerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TVMedalWallTopControlerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public TVMedalWallTopControlerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selecting or deselecting the row reapplies the current index, so the enlarged child
        // grows or shrinks back and the listener is called again.
        updateItemSelected(curIndex);
    }

    /**
     * Stores the index without updating children or calling the listener; the next setSelected
     * applies it.
     */
    public void setCurIndex(int index) {
        this.curIndex = index;
    }

    public void setSelectedItem(int index) {
        this.curIndex = index;
        updateItemSelected(index);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }
    private void updateItemSelected(int index) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Children keep their selected state when the row loses selection; only the
            // enlargement depends on the row being selected.
            if (i == index && isSelected()) {
                GyLog.d("TVMedalWallActivity", "----------i----------" + i);
                float scale = 1.1f;
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else {
                view.setScaleX(1.f);
                view.setScaleY(1.f);
            }
            view.setSelected(i == index);
        }
        // The listener is called on every update, including when the index did not change.
        if(mOnItemSelectedListener != null){
            mOnItemSelectedListener.onItemSelected(index);
        }
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        if (KeyEventUtils.isLeft(keyCode) ) {
            // Left and right stop at the first and last child but are consumed even at the ends,
            // so focus never leaves the row sideways.
            if (curIndex > 0) {
                curIndex--;
                updateItemSelected(curIndex);
            }
            return true;
        } else if (KeyEventUtils.isUp(keyCode)) {
            return false;
        } else if (KeyEventUtils.isRight(keyCode) ) {

            if (curIndex < getChildCount() - 1) {
                curIndex++;
                updateItemSelected(curIndex);
            }
            return true;
        } else if (KeyEventUtils.isDown(keyCode)) {
            return false;
        } else {
            return false;
        }
    }

    public interface OnItemSelectedListener{
        void onItemSelected(int index);
    }
}
