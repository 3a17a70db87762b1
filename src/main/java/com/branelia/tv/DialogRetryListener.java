/*
 * Retries the visitor login from a dialog button: the dialog is dismissed first, then the main
 * activity sends the login request again.
 */
package com.branelia.tv;

import android.content.DialogInterface;

class DialogRetryListener
  implements DialogInterface.OnClickListener
{
  final TVMainActivityRecycleView activity;

  DialogRetryListener(TVMainActivityRecycleView paramTVMainActivityRecycleView)
  {
    this.activity = paramTVMainActivityRecycleView;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.requestVistorLogin();
  }
}
