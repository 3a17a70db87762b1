/*
 * Logs analytics event "ac2" and then opens the history screen from the main activity with a
 * horizontal transition animation when the bound view is clicked.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;
import com.branelia.utility.AnimationUtils;

class HistoryClickListener
  implements View.OnClickListener
{
  final TVMainActivityRecycleView activity;

  HistoryClickListener(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  @Override
  public void onClick(View paramView)
  {
    JhAnalyseManager.onEvent("ac2");
    this.activity.startActivity(TVHistoryActivity.class, AnimationUtils.AnimationType.HORIZONTAL);
  }
}
