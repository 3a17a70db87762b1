/*
 * Opens the bind guide fragment in the main screen's fragment area when clicked, after logging an
 * analytics event. When that fragment hides, BindGuideHideListener2 refreshes the main screen's
 * buttons.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.fragment.TvBindGuideFragment;
import com.branelia.testglstudenthd.R;
import com.branelia.util.JhAnalyseManager;

class BindGuideClickListener2 implements View.OnClickListener{
	final TVMainActivityNew activity;
	BindGuideClickListener2(TVMainActivityNew mainActivityNew){
		this.activity = mainActivityNew;
	}
	@Override
	public void onClick(View view) {
		JhAnalyseManager.onEvent("ac34");
		TvBindGuideFragment fragment = TvBindGuideFragment.newInstance(true, true, -1, 2);
		fragment.setOnFragmenHideListener(new BindGuideHideListener2(this));
		activity.showInfoFragment(R.id.fragment_layout, fragment);
	}
}
