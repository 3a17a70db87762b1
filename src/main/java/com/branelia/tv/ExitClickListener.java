/*
 * Exits the app from the main screen. The Gexin service is stopped through BraneliaApp first, and
 * then the activity finishes.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.BraneliaApp;

class ExitClickListener
  implements View.OnClickListener
{
  final TVMainActivityRecycleView activity;

  ExitClickListener(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  @Override
  public void onClick(View paramView)
  {
    BraneliaApp.stopGexinService(this.activity);
    this.activity.finish();
  }
}
