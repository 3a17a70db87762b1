/*
 * A RecyclerView that joins the TV key-intercept protocol but handles no keys itself.
 */
package com.branelia.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.widget.TVKeyDownInterceptListener;

import java.util.ArrayList;

public class TVNewRecyclerView extends RecyclerView implements TVKeyDownInterceptListener {


    private ArrayList<HDSceneInfoModel> items = new ArrayList<HDSceneInfoModel>();// 数据


    private int curIndex = -1;
    public TVNewRecyclerView(Context context) {
        super(context);
    }

    public TVNewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVNewRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Always returns false, so every key is left to whoever called this listener.
     */
    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        return false;
    }


}
