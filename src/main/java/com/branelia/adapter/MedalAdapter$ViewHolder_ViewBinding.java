/*
 * Binds the two image fields of a medal row holder to views found by id in the row view, and
 * clears them again on unbind. The constructor must run first, and unbind works only once: a
 * second call finds the target already cleared and throws.
 */
package com.branelia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class MedalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MedalAdapter.ViewHolder target;

  @UiThread
  public MedalAdapter$ViewHolder_ViewBinding(MedalAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemBg = Utils.findRequiredViewAsType(source, R.id.iv_item_bg, "field 'itemBg'", ImageView.class);
    target.itemMedalCover = Utils.findRequiredViewAsType(source, R.id.item_medal_img, "field 'itemMedalCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedalAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBg = null;
    target.itemMedalCover = null;
  }
}
