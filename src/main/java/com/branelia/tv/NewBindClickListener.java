/*
 * Opens the new-bind fragment in the main activity's fragment_layout container when clicked, after
 * logging analytics event "ac5". A NewBindHideListener is attached before the fragment is shown,
 * so the activity's buttons are refreshed through updateBtns when the fragment hides.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.fragment.TVNewBindFragment;
import com.branelia.testglstudenthd.R;
import com.branelia.util.JhAnalyseManager;
import com.cyrerex.lib.ui.TvBaseFragment;

class NewBindClickListener
  implements View.OnClickListener
{
  final TVMainActivityRecycleView activity;

  NewBindClickListener(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  @Override
  public void onClick(View paramView)
  {
    JhAnalyseManager.onEvent("ac5");
    TvBaseFragment localTvBaseFragment = new TVNewBindFragment();
    localTvBaseFragment.setOnFragmenHideListener(new NewBindHideListener(this));
    this.activity.showInfoFragment(R.id.fragment_layout, localTvBaseFragment);
  }
}
