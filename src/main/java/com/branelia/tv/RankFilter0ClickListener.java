/*
 * Switches the rank screen to tab 0 through selectTab when the bound filter view is clicked.
 */
package com.branelia.tv;

import android.view.View;

class RankFilter0ClickListener
  implements View.OnClickListener
{
  final TVRankActivity activity;

  RankFilter0ClickListener(TVRankActivity paramTVRankActivity)
  {
    this.activity = paramTVRankActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.selectTab(0);
  }
}
