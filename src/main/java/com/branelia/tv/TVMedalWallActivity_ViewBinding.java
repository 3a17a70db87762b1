/*
 * ButterKnife binder for TVMedalWallActivity. The constructor finds five views in the source view
 * by id and stores them, cast, in the activity's fields. unbind sets those fields back to null.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.TVMedalWallTopControlerLayout;
import com.branelia.widget.tv.TVMedalWallViewPager;

public class TVMedalWallActivity_ViewBinding implements Unbinder {
  private TVMedalWallActivity target;

  @UiThread
  public TVMedalWallActivity_ViewBinding(TVMedalWallActivity target) {
    // Without an explicit source view, lookups search the whole window starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TVMedalWallActivity_ViewBinding(TVMedalWallActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // quoted field in the message.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.medal_wall_top_control_layout, "field 'topLayout'", TVMedalWallTopControlerLayout.class);
    target.mBtnFestival = Utils.findRequiredViewAsType(source, R.id.btn_festival, "field 'mBtnFestival'", Button.class);
    target.mBtnAchieve = Utils.findRequiredViewAsType(source, R.id.btn_achieve, "field 'mBtnAchieve'", Button.class);
    target.mBtnHonor = Utils.findRequiredViewAsType(source, R.id.btn_honor, "field 'mBtnHonor'", Button.class);
    target.mVpMedalWall = Utils.findRequiredViewAsType(source, R.id.vp_medal_wall, "field 'mVpMedalWall'", TVMedalWallViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVMedalWallActivity target = this.target;
    // target is cleared before the fields, so a second unbind call hits this check and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.mBtnFestival = null;
    target.mBtnAchieve = null;
    target.mBtnHonor = null;
    target.mVpMedalWall = null;
  }
}
