/*
 * Finishes the main activity when the dialog it is attached to is cancelled, for example by the
 * back key.
 */
package com.branelia.tv;

import android.content.DialogInterface;

class DialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final TVMainActivityRecycleView activity;

  DialogCancelListener(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.activity.finish();
  }
}
