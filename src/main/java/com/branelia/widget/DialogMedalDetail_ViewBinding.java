/*
 * Binds eight views of a DialogMedalDetail to its fields by id and nulls them again in unbind().
 * The one-argument constructor searches the dialog window's decor view. Each lookup in the
 * two-argument constructor throws if its id is missing or the view has the wrong type. unbind()
 * clears the target reference first, so calling it twice throws instead of clearing again.
 */
package com.branelia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class DialogMedalDetail_ViewBinding implements Unbinder {
  private DialogMedalDetail target;

  @UiThread
  public DialogMedalDetail_ViewBinding(DialogMedalDetail target) {
    // The search covers the whole window tree, so ids anywhere in the dialog's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogMedalDetail_ViewBinding(DialogMedalDetail target, View source) {
    this.target = target;

    // These views must exist before DialogMedalDetail.init attaches listeners and setters change
    // their visibility.
    target.medalImg = Utils.findRequiredViewAsType(source, R.id.medal_img, "field 'medalImg'", ImageView.class);
    target.outsideAreaLayout = Utils.findRequiredViewAsType(source, R.id.outside_area_layout, "field 'outsideAreaLayout'", FrameLayout.class);
    target.medalDetailLightImgbg1 = Utils.findRequiredViewAsType(source, R.id.medal_detail_light_imgbg1, "field 'medalDetailLightImgbg1'", ImageView.class);
    target.medalDetailLightImgbg2 = Utils.findRequiredViewAsType(source, R.id.medal_detail_light_imgbg2, "field 'medalDetailLightImgbg2'", ImageView.class);
    target.medalDetailBgStar1 = Utils.findRequiredViewAsType(source, R.id.medal_detail_bg_star1, "field 'medalDetailBgStar1'", ImageView.class);
    target.medalDetailBgStar2 = Utils.findRequiredViewAsType(source, R.id.medal_detail_bg_star2, "field 'medalDetailBgStar2'", ImageView.class);
    target.medalDetailMedalBg = Utils.findRequiredViewAsType(source, R.id.medal_detail_medal_bg, "field 'medalDetailMedalBg'", ImageView.class);
    // Besides the seven views bound the same way for DialogGetMedalList, this dialog also binds
    // the encyclopedia button.
    target.tv_encyclopedia = Utils.findRequiredViewAsType(source, R.id.medal_go_encyclopedia_btn, "field 'tv_encyclopedia'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogMedalDetail target = this.target;
    // Thrown on the second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medalImg = null;
    target.outsideAreaLayout = null;
    target.medalDetailLightImgbg1 = null;
    target.medalDetailLightImgbg2 = null;
    target.medalDetailBgStar1 = null;
    target.medalDetailBgStar2 = null;
    target.medalDetailMedalBg = null;
    target.tv_encyclopedia = null;
  }
}
