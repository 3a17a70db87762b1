package com.cyrerex.lib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflater封装工具
 * */
public class LayoutInflaterUtils {
	/**
	 * 加载一个item视图
	 * @param context Context
	 * @param resource R.layout?
	 * */
	public static View inflate(Context context, int resource){
		return inflate(context, resource, null);
	}
	
	/**
	 * 加载一个item视图
	 * @param context Context
	 * @param resouce R.layout?
	 * @param root  父View,有的时候会自动加进去
	 * */
	public static View inflate(Context context, int resouce, ViewGroup root){
        // Returns null on any inflate or adapt failure, so callers must check for null.
        View view = null;
        try {
        	// With a non-null root the view is attached and root itself is returned, so only the
        	// children added by this inflate are scaled.
        	int oldCount = root != null ? root.getChildCount() : 0;
        	view = LayoutInflater.from(context).inflate(resouce, root);
        	adaptInflated(view, root, oldCount);

        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
	}
	
	/**
	 * 加载一个item视图
	 * @param context Context
	 * @param resouce R.layout?
	 * @param root  父View
	 * @param attachToRoot 是否添加到根节点
	 * */
	public static View inflate(Context context, int resouce, ViewGroup root, boolean attachToRoot){
        View view = null;
        try {
        	// Every inflated view is scaled once here; scaling the result again would apply the
        	// factor twice.
        	int oldCount = root != null ? root.getChildCount() : 0;
        	view = LayoutInflater.from(context).inflate(resouce, root, attachToRoot);
        	adaptInflated(view, root, oldCount);
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
	}

	private static void adaptInflated(View view, ViewGroup root, int oldCount) {
		if (root != null && view == root) {
			for (int i = oldCount; i < root.getChildCount(); i++) {
				TvViewAdaptUtils.adaptView(root.getChildAt(i));
			}
		} else {
			TvViewAdaptUtils.adaptView(view);
		}
	}
}
