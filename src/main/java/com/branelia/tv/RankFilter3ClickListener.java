/*
 * Switches the rank screen to tab 3 through selectTab when the bound filter view is clicked.
 */
package com.branelia.tv;

import android.view.View;

class RankFilter3ClickListener
  implements View.OnClickListener
{
  final TVRankActivity activity;

  RankFilter3ClickListener(TVRankActivity paramTVRankActivity)
  {
    this.activity = paramTVRankActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.selectTab(3);
  }
}
