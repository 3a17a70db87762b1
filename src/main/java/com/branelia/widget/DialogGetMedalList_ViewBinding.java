/*
 * Binds seven views of a DialogGetMedalList to its fields by id, and clears them again. The
 * one-argument constructor searches the dialog window's decor view. The two-argument constructor
 * does the lookups, and each lookup throws if the id is missing or the view has another type.
 * unbind() may run only once: it drops the target reference first and then nulls every bound
 * field.
 */
package com.branelia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class DialogGetMedalList_ViewBinding implements Unbinder {
  private DialogGetMedalList target;

  @UiThread
  public DialogGetMedalList_ViewBinding(DialogGetMedalList target) {
    // The decor view holds the whole window tree, so an id placed anywhere in the dialog's content
    // is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogGetMedalList_ViewBinding(DialogGetMedalList target, View source) {
    this.target = target;

    // Lookups run in field order, so a missing id stops binding partway and leaves the later
    // fields unset.
    target.medalImg = Utils.findRequiredViewAsType(source, R.id.medal_img, "field 'medalImg'", ImageView.class);
    target.outsideAreaLayout = Utils.findRequiredViewAsType(source, R.id.outside_area_layout, "field 'outsideAreaLayout'", FrameLayout.class);
    target.medalDetailLightImgbg1 = Utils.findRequiredViewAsType(source, R.id.medal_detail_light_imgbg1, "field 'medalDetailLightImgbg1'", ImageView.class);
    target.medalDetailLightImgbg2 = Utils.findRequiredViewAsType(source, R.id.medal_detail_light_imgbg2, "field 'medalDetailLightImgbg2'", ImageView.class);
    target.medalDetailBgStar1 = Utils.findRequiredViewAsType(source, R.id.medal_detail_bg_star1, "field 'medalDetailBgStar1'", ImageView.class);
    target.medalDetailBgStar2 = Utils.findRequiredViewAsType(source, R.id.medal_detail_bg_star2, "field 'medalDetailBgStar2'", ImageView.class);
    target.medalDetailMedalBg = Utils.findRequiredViewAsType(source, R.id.medal_detail_medal_bg, "field 'medalDetailMedalBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogGetMedalList target = this.target;
    // A second unbind() lands here, because the first call set target to null before it cleared
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medalImg = null;
    target.outsideAreaLayout = null;
    target.medalDetailLightImgbg1 = null;
    target.medalDetailLightImgbg2 = null;
    target.medalDetailBgStar1 = null;
    target.medalDetailBgStar2 = null;
    target.medalDetailMedalBg = null;
  }
}
