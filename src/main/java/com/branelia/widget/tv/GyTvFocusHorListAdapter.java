/*
 * Abstract data source for a horizontal focus list: subclasses provide the items, their views,
 * data binding and unbinding, per-item sizes, and a hook that restyles a view as current or not.
 * The base keeps only the current index, starting at 0.
 */
package com.branelia.widget.tv;

import android.view.View;

public abstract class GyTvFocusHorListAdapter {

	private int currentIndex=0;
	
	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	



	public abstract int getCount();
	public abstract View getView(int position);
	public abstract void bindData(View view, int position);
	public abstract void unbindData(View view, int position);
	public abstract void updateView(View view,int position,boolean isCurrentItem);
	public abstract ItemParam getViewSize(int position);
	
	/**
	 * Holder for one item's size and its four margins. Every field defaults to 0 until a subclass
	 * fills it in getViewSize.
	 */
	public static class ItemParam{
		public int width;
		public int height;
		public int marginLeft;
		public int marginRight;
		public int marginTop;
		public int marginBottom;
	}
	
}
