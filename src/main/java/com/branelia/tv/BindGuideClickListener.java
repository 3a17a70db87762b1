/*
 * Opens the bind-guide fragment when its view is clicked on the main screen. It logs analytics
 * event "ac34", builds a TvBindGuideFragment and attaches a BindGuideHideListener, so hiding the
 * fragment makes the activity refresh its buttons through updateBtns.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.fragment.TvBindGuideFragment;
import com.branelia.testglstudenthd.R;
import com.branelia.util.JhAnalyseManager;

class BindGuideClickListener
  implements View.OnClickListener
{
  final TVMainActivityRecycleView activity;

  BindGuideClickListener(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  @Override
  public void onClick(View paramView)
  {
    JhAnalyseManager.onEvent("ac34");
    TvBindGuideFragment localTvBindGuideFragment = TvBindGuideFragment.newInstance(true, true, -1, 2);
    localTvBindGuideFragment.setOnFragmenHideListener(new BindGuideHideListener(this));
    this.activity.showInfoFragment(R.id.fragment_layout, localTvBindGuideFragment);
  }
}
