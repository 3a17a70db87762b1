/*
 * Calls updateBtns on the main activity when the new-bind fragment hides, reaching the activity
 * through the NewBindClickListener that created this listener.
 */
package com.branelia.tv;

import com.cyrerex.lib.ui.TvBaseFragment;

class NewBindHideListener
  implements TvBaseFragment.OnFragmenHideListener
{
  final NewBindClickListener clickListener;

  NewBindHideListener(NewBindClickListener paramNewBindClickListener)
  {
    this.clickListener = paramNewBindClickListener;
  }

  @Override
  public void onHide(TvBaseFragment paramTvBaseFragment)
  {
    this.clickListener.activity.updateBtns();
  }
}
