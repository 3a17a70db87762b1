/*
 * Looks up the activity's grid, medal image, level name text and medal layout by id, assigns them
 * to its fields, and clears them on unbind. The one-argument constructor searches the window's
 * decor view, so setContentView must have run first. A missing view, or one of another type, makes
 * the lookup fail.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvFocusGridView;
import com.branelia.widget.tv.GyTvFocusLinearLayout;

public class TVLevelDetailActivity_ViewBinding implements Unbinder {
  private TVLevelDetailActivity target;

  @UiThread
  public TVLevelDetailActivity_ViewBinding(TVLevelDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TVLevelDetailActivity_ViewBinding(TVLevelDetailActivity target, View source) {
    this.target = target;

    target.mLevelDetailGv = Utils.findRequiredViewAsType(source, R.id.level_detail_gv, "field 'mLevelDetailGv'", GyTvFocusGridView.class);
    target.mLevelDetailMedalShow = Utils.findRequiredViewAsType(source, R.id.level_detail_medal_show, "field 'mLevelDetailMedalShow'", ImageView.class);
    target.mLittleLevelNameTxt = Utils.findRequiredViewAsType(source, R.id.little_level_name_txt, "field 'mLittleLevelNameTxt'", TextView.class);
    target.mLevelMedalShowLayout = Utils.findRequiredViewAsType(source, R.id.level_medal_show_layout, "field 'mLevelMedalShowLayout'", GyTvFocusLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVLevelDetailActivity target = this.target;
    // Unbinding twice throws because target is cleared on the first call; the view fields are then
    // nulled so the activity holds no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelDetailGv = null;
    target.mLevelDetailMedalShow = null;
    target.mLittleLevelNameTxt = null;
    target.mLevelMedalShowLayout = null;
  }
}
