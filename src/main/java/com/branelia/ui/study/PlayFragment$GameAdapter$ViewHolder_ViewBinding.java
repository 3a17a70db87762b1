/*
 * Binds the five views of one game card in the play list to a ViewHolder's fields, and releases
 * them again. The constructor finds each view by id in the inflated item and casts it to its
 * widget type, throwing if one is missing. A call to unbind then sets every bound field back to
 * null.
 */
package com.branelia.ui.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class PlayFragment$GameAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayFragment.GameAdapter.ViewHolder target;

  @UiThread
  public PlayFragment$GameAdapter$ViewHolder_ViewBinding(PlayFragment.GameAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mGameCover = Utils.findRequiredViewAsType(source, R.id.game_cover, "field 'mGameCover'", ImageView.class);
    target.mGamePassFlag = Utils.findRequiredViewAsType(source, R.id.game_pass_flag, "field 'mGamePassFlag'", ImageView.class);
    target.mGameIcon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'mGameIcon'", ImageView.class);
    target.mGameTitle = Utils.findRequiredViewAsType(source, R.id.game_title, "field 'mGameTitle'", TextView.class);
    target.mNoMoreGame = Utils.findRequiredViewAsType(source, R.id.no_more_game, "field 'mNoMoreGame'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayFragment.GameAdapter.ViewHolder target = this.target;
    // A second unbind finds target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameCover = null;
    target.mGamePassFlag = null;
    target.mGameIcon = null;
    target.mGameTitle = null;
    target.mNoMoreGame = null;
  }
}
