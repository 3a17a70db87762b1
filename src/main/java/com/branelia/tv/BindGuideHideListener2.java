/*
 * Runs when the bind guide fragment hides. It reaches the main activity through the click listener
 * that opened the fragment and refreshes its buttons.
 */
package com.branelia.tv;

import com.cyrerex.lib.ui.TvBaseFragment;

class BindGuideHideListener2 implements TvBaseFragment.OnFragmenHideListener{
	final BindGuideClickListener2 tab;
	BindGuideHideListener2(BindGuideClickListener2 tab){
		this.tab = tab;
	}
	@Override
	public void onHide(TvBaseFragment fragment) {
		tab.activity.updateBtns();
	}
}
