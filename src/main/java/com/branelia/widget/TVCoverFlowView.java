/*
 * Shows a carousel of five covers over a looping list of scene categories, with the middle one
 * also showing a title image. setData only stores the list. setCurIndex wraps the index, and
 * updateView fills the slots from two before to two after the current item, so one of them must be
 * called after new data. Tapping a side cover or pressing left or right moves the current index.
 * Tapping the centre cover or pressing OK calls showCategoryInfo. The centre frame is shown only
 * while the view is selected.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.ImageProxy;

import java.util.ArrayList;

public class TVCoverFlowView extends FrameLayout implements TVKeyDownInterceptListener{
    private ArrayList<SceneCategoryModel> items = new ArrayList<SceneCategoryModel>();

    /**
     * Slots from left to right; cover3 and title3 show the current item.
     */
    private ImageView cover1;
    private ImageView cover2;
    private ImageView cover3;
    private ImageView cover4;
    private ImageView cover5;
    private ImageView title3;
    private View centerLayoutFrame;

    /**
     * Backgrounds cycled by item position; while empty, getCategoryBgId returns 0 and each slot's
     * background is cleared.
     */
    private int[] categoryBgIds = new int[0];
    /**
     * Always a wrapped index into items, or 0 when items is empty.
     */
    private int curIndex;

    public TVCoverFlowView(Context context) {
        super(context);
        init(context);
    }

    public TVCoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TVCoverFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(final Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_cover_flow, null);
        this.addView(view);
        cover1 = (ImageView)view.findViewById(R.id.cover1);
        cover2 = (ImageView)view.findViewById(R.id.cover2);
        cover3 = (ImageView)view.findViewById(R.id.cover3);
        cover4 = (ImageView)view.findViewById(R.id.cover4);
        cover5 = (ImageView)view.findViewById(R.id.cover5);
        title3 = (ImageView)view.findViewById(R.id.title);
        centerLayoutFrame = view.findViewById(R.id.center_layout_frame);

        cover1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each cover click first passes this view to the activity's setFocusView when the
                // host is a TvBaseFragmentActivity.
                if(context instanceof TvBaseFragmentActivity) {
                    ((TvBaseFragmentActivity) context).setFocusView(TVCoverFlowView.this);
                }
                // Moving back two steps makes the tapped leftmost cover the new centre;
                // setCurIndex wraps past the start of the list.
                setCurIndex(curIndex-2);
            }
        });

        cover2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context instanceof TvBaseFragmentActivity) {
                    ((TvBaseFragmentActivity) context).setFocusView(TVCoverFlowView.this);
                }
                setCurIndex(curIndex-1);
            }
        });

        cover4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context instanceof TvBaseFragmentActivity) {
                    ((TvBaseFragmentActivity) context).setFocusView(TVCoverFlowView.this);
                }
                setCurIndex(curIndex+1);
            }
        });

        cover5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(context instanceof TvBaseFragmentActivity) {
                    ((TvBaseFragmentActivity) context).setFocusView(TVCoverFlowView.this);
                }
                setCurIndex(curIndex+2);
            }
        });

        cover3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof TvBaseFragmentActivity) {
                    ((TvBaseFragmentActivity) context).setFocusView(TVCoverFlowView.this);
                }
                showCategoryInfo();
            }
        });
    }

    private void showCategoryInfo() {
    }

    public void setData(ArrayList<SceneCategoryModel> items) {
        // Copies the given list into its own, so later changes to the caller's list don't reach
        // the carousel; null leaves it empty.
        this.items.clear();
        if(items != null) {
            this.items.addAll(items);
        }
    }

    public int getCurIndex() {
        return this.curIndex;
    }

    public void setCurIndex(int position) {
        curIndex = getRealIndex(position);
        updateView();
    }

    public void updateView() {
        // Out-of-range positions are wrapped by getItem and getCategoryBgId: with three items and
        // curIndex 0 the slots show items 1, 2, 0, 1, 2.
        updateItem(curIndex-2, cover1, null);
        updateItem(curIndex-1, cover2, null);
        updateItem(curIndex, cover3, title3);
        updateItem(curIndex+1, cover4, null);
        updateItem(curIndex+2, cover5, null);
    }

    private void updateItem(int position, ImageView cover, ImageView title) {
        SceneCategoryModel mSceneCategoryModel = getItem(position);
        // With no items the images are left as they were, but the background is still set.
        if(mSceneCategoryModel != null) {
            ImageProxy.displayImage(cover, mSceneCategoryModel.focusCoverPath, R.drawable.default_scenecategory_icon);
            if(title != null) {
                ImageProxy.displayImage(title, mSceneCategoryModel.titleImgPath, R.drawable.transparent);
            }
        }
        cover.setBackgroundResource(getCategoryBgId(position));
    }

    private int getRealIndex(int position) {
        // Wraps by repeated subtraction or addition: with 5 items, -2 becomes 3 and 6 becomes 1;
        // an empty list always gives 0.
        int len = items.size();
        if(len == 0) {
            position = 0;
        } else {
            while(position >= len) {
                position = position-len;
            }
            while(position < 0) {
                position = position + len;
            }
        }
        return position;
    }

    private SceneCategoryModel getItem(int position) {
        // Returns null for an empty list so updateItem can skip loading images.
        return items.size() == 0 ? null : items.get(getRealIndex(position));
    }

    private int getCategoryBgId(int position) {
        // no background ids: clear the background instead of looping forever
        if(categoryBgIds.length == 0) {
            return 0;
        }
        // The item index is wrapped again into the background array, so with 5 items and 2
        // backgrounds item 3 uses background 1.
        position = getRealIndex(position);
        while(position >= categoryBgIds.length) {
            position -= categoryBgIds.length;
        }
        return categoryBgIds[position];
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        // Only key-down events act; key-up events return false.
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if(KeyEventUtils.isOk(keyCode)) {
                showCategoryInfo();
                // OK is reported as handled, while left and right move the carousel but still
                // return false.
                return true;
            } else if(KeyEventUtils.isLeft(keyCode)) {
                setCurIndex(curIndex-1);
            } else if(KeyEventUtils.isRight(keyCode)) {
                setCurIndex(curIndex+1);
            } else {
                // Other keys go to FrameLayout's normal dispatch, and its result is returned.
                return super.dispatchKeyEvent(keyEvent);
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Checked on every draw, so the centre frame follows the selected state at the next
        // redraw.
        centerLayoutFrame.setVisibility(this.isSelected() ? View.VISIBLE : View.GONE);
        super.dispatchDraw(canvas);
    }

}
