/*
 * Reacts to a fragment hiding by calling refreshBindState on the activity reached through the
 * MainNew2Wrapper it was built with.
 */
package com.branelia.tv;

import com.cyrerex.lib.ui.TvBaseFragment;

class HideListenerNew2
  implements TvBaseFragment.OnFragmenHideListener
{
  final MainNew2Wrapper wrapper;

  HideListenerNew2(MainNew2Wrapper paramMainNew2Wrapper)
  {
    this.wrapper = paramMainNew2Wrapper;
  }

  @Override
  public void onHide(TvBaseFragment paramTvBaseFragment)
  {
    this.wrapper.activity.refreshBindState();
  }
}
