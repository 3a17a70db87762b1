/*
 * Dismisses the given exit popup when the bound view is clicked; the click only closes the popup
 * and leaves the activity running.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.widget.ExitAppPopup;

class DialogDismissClickListener
  implements View.OnClickListener
{
  final TVMainActivityRecycleView activity;
  final ExitAppPopup dialog;

  DialogDismissClickListener(TVMainActivityRecycleView paramTVMainActivityRecycleView, ExitAppPopup paramExitAppPopup)
  {
    this.activity = paramTVMainActivityRecycleView;
    this.dialog = paramExitAppPopup;
  }

  @Override
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
