/*
 * Posted task that selects the first item in the selection screen's grid and makes the grid the
 * focus view.
 */
package com.branelia.tv;

class SelectFirstRunnable implements Runnable{
	final TvSelectionActivity activity;
	SelectFirstRunnable(TvSelectionActivity tvSelectionActivity){
		this.activity=tvSelectionActivity;
	}
	@Override
	public void run() {
			activity.mGridView.setSelection(0);
			activity.setFocusView(activity.mGridView);
	}
}
