/*
 * Binds PlayFragment's single game list view from a root view and clears it on unbind; the lookup
 * fails if game_gallery_hlv is absent or is not a GyTvFocusHorListView.
 */
package com.branelia.ui.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvFocusHorListView;

/**
 * Binds the PlayFragment game list from the given root. The id is required and throws if absent.
 */
public class PlayFragment_ViewBinding implements Unbinder {
  private PlayFragment target;

  @UiThread
  public PlayFragment_ViewBinding(PlayFragment target, View source) {
    this.target = target;

    target.mGameGalleryHlv = Utils.findRequiredViewAsType(source, R.id.game_gallery_hlv, "field 'mGameGalleryHlv'", GyTvFocusHorListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayFragment target = this.target;
    // Unbinding twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field lets the view tree be freed while the fragment itself lives on.
    target.mGameGalleryHlv = null;
  }
}
