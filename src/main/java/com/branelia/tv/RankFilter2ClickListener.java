/*
 * Switches the rank screen to tab 2 through selectTab when the bound filter view is clicked.
 */
package com.branelia.tv;

import android.view.View;

class RankFilter2ClickListener
  implements View.OnClickListener
{
  final TVRankActivity activity;

  RankFilter2ClickListener(TVRankActivity paramTVRankActivity)
  {
    this.activity = paramTVRankActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.selectTab(2);
  }
}
