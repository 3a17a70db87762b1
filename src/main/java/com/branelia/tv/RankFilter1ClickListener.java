/*
 * Switches the rank screen to tab 1 through selectTab when the bound filter view is clicked.
 */
package com.branelia.tv;

import android.view.View;

class RankFilter1ClickListener
  implements View.OnClickListener
{
  final TVRankActivity activity;

  RankFilter1ClickListener(TVRankActivity paramTVRankActivity)
  {
    this.activity = paramTVRankActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.selectTab(1);
  }
}
