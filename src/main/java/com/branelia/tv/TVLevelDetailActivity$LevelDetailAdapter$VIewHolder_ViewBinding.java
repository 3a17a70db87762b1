/*
 * Binds the three image views of one grid cell holder by resource id, then clears them again on
 * unbind. The constructor must get the cell's inflated root view. findRequiredViewAsType fails
 * when an id is absent or the view has another type.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class TVLevelDetailActivity$LevelDetailAdapter$VIewHolder_ViewBinding implements Unbinder {
  private TVLevelDetailActivity.LevelDetailAdapter.VIewHolder target;

  @UiThread
  public TVLevelDetailActivity$LevelDetailAdapter$VIewHolder_ViewBinding(
      TVLevelDetailActivity.LevelDetailAdapter.VIewHolder target, View source) {
    this.target = target;

    target.bookCover = Utils.findRequiredViewAsType(source, R.id.level_detail_book_cover, "field 'bookCover'", ImageView.class);
    target.passFlag = Utils.findRequiredViewAsType(source, R.id.level_detail_pass_flag_img, "field 'passFlag'", ImageView.class);
    target.medalImg = Utils.findRequiredViewAsType(source, R.id.level_detail_medal_img, "field 'medalImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVLevelDetailActivity.LevelDetailAdapter.VIewHolder target = this.target;
    // A second unbind throws because target was nulled by the first. The holder's fields are then
    // nulled so it keeps no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookCover = null;
    target.passFlag = null;
    target.medalImg = null;
  }
}
