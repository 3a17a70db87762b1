/*
 * Logs analytics event "ac42" and then opens the collection screen from the main activity when the
 * bound view is clicked.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;

class CollectionClickListener
  implements View.OnClickListener
{
  final TVMainActivityRecycleView activity;

  CollectionClickListener(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  @Override
  public void onClick(View paramView)
  {
    JhAnalyseManager.onEvent("ac42");
    TVCollectionActivity.launch(this.activity);
  }
}
