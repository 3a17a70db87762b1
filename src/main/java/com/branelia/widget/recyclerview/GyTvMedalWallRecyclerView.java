/*
 * A horizontal TV row whose selection is a child index rather than an adapter position, moved by
 * left and right keys through onKeyDownIntercept. setCurrentView marks the target child selected
 * and focused and clears the selected state of every other attached child.
 */
package com.branelia.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.TVKeyDownInterceptListener;

public class GyTvMedalWallRecyclerView extends RecyclerView implements TVKeyDownInterceptListener {

    /**
     * Null until the first key arrives; that key only selects the child at curIndex.
     */
    private View currentView;
    private int curIndex;

    private LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    public GyTvMedalWallRecyclerView(Context context) {
        super(context);
    }

    public GyTvMedalWallRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GyTvMedalWallRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Only forwards to View.setSelected; the tracked child selection is unchanged.
     */
    public void setSelected(boolean isSelected){

        super.setSelected(isSelected);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);

        mAdapter = adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);

        mLayoutManager = layout;
    }

    private void setCurrentView(View view) {




        // When view is null, every attached child is deselected.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View v = getChildAt(i);
            if (view == null || v != view) {
                if (v != null) {
                    v.setSelected(false);
                }
            }
        }

        currentView = view;

        if (currentView != null) {
            currentView.setSelected(true);
            currentView.requestFocus();
        }

        postInvalidate();
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        // While there is no current view, a key selects the child at curIndex and is consumed.
        if (currentView == null) {
            setCurrentView(getChildAt(curIndex));
            return true;
        }

        // child first!!!
        if (currentView instanceof TVKeyDownInterceptListener) {
            boolean isChildDealed = ((TVKeyDownInterceptListener) currentView).onKeyDownIntercept(keyCode, keyEvent);
            if (isChildDealed) {
                return true;
            }
        }

        if (KeyEventUtils.isLeft(keyCode)) {


            // curIndex counts attached children, so getChildAt and getChildCount bound the range;
            // at either end the key is not consumed, so the caller can move focus out of the row.
            if (curIndex > 0) {
                curIndex -- ;
                setCurrentView(getChildAt(curIndex));
                return true;
            }
        } else if (KeyEventUtils.isUp(keyCode)) {
            // nothing
        } else if (KeyEventUtils.isRight(keyCode)) {


            if (curIndex < getChildCount() - 1) {
                curIndex ++;
                setCurrentView(getChildAt(curIndex));
                return true;
            }
        } else if (KeyEventUtils.isDown(keyCode)) {


        }
        // Up, down and keys pressed at the row's ends return false.
        return false;
    }


}
