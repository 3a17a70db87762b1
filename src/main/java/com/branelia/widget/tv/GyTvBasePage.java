/*
 * Base for pages that own an inflated layout: the constructor stores the context and inflates the
 * resource from getLayoutViewId() into parentView with no parent, and the inner listener raises a
 * view above its siblings when it gains focus.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.view.View;

import com.cyrerex.lib.utils.LayoutInflaterUtils;

public abstract class GyTvBasePage {
	
	protected Context mContext;
	protected String TAG = this.getClass().getSimpleName();
	protected View parentView;
	protected View currentItemView = null;	//当前被选中的view项目
	
	public GyTvBasePage(Context context){
		mContext = context;
		// getLayoutViewId() runs inside this constructor, before subclass field initializers, so
		// it must return a value that does not depend on subclass fields.
		parentView = LayoutInflaterUtils.inflate(context, getLayoutViewId(), null);
	}
	
	/**
	 * 返回页面对应的layout id
	 * @return
	 */
	public abstract int getLayoutViewId();
	
	protected class MyOnFocusChangeListener implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				v.bringToFront();
			}
		}
	}
}
