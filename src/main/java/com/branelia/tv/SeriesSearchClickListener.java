/*
 * Logs analytics event "ac40" and then opens the series search screen from the main activity when
 * the bound view is clicked.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;

class SeriesSearchClickListener
  implements View.OnClickListener
{
  final TVMainActivityRecycleView activity;

  SeriesSearchClickListener(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  @Override
  public void onClick(View paramView)
  {
    JhAnalyseManager.onEvent("ac40");
    this.activity.startActivity(TVSeriesSearchActivity.class);
  }
}
