package com.branelia.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 首页横向列表的item间距: every item but the first gets the space on its left.
 */
public class HomeRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public HomeRecyclerViewItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
