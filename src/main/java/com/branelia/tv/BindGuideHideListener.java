/*
 * Refreshes the main activity's buttons once the bind-guide fragment hides, reaching the activity
 * through the click listener that created this listener.
 */
package com.branelia.tv;

import com.cyrerex.lib.ui.TvBaseFragment;

class BindGuideHideListener
  implements TvBaseFragment.OnFragmenHideListener
{
  final BindGuideClickListener clickListener;

  BindGuideHideListener(BindGuideClickListener paramBindGuideClickListener)
  {
    this.clickListener = paramBindGuideClickListener;
  }

  @Override
  public void onHide(TvBaseFragment paramTvBaseFragment)
  {
    this.clickListener.activity.updateBtns();
  }
}
