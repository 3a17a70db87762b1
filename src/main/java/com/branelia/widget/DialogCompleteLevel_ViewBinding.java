/*
 * Copies each view of the completion dialog, looked up by id in a source view, into the dialog's
 * package-visible fields; findRequiredViewAsType fails when a view is missing or of another type.
 * unbind nulls the same fields and can run only once per binding.
 */
package com.branelia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class DialogCompleteLevel_ViewBinding implements Unbinder {
  private DialogCompleteLevel target;

  @UiThread
  public DialogCompleteLevel_ViewBinding(DialogCompleteLevel target) {
    // Uses the dialog window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogCompleteLevel_ViewBinding(DialogCompleteLevel target, View source) {
    this.target = target;

    target.starContainerLayout = Utils.findRequiredViewAsType(source, R.id.star_container_layout, "field 'starContainerLayout'", RelativeLayout.class);
    target.medalImg = Utils.findRequiredViewAsType(source, R.id.medal_img, "field 'medalImg'", ImageView.class);
    target.continueStudyImageview = Utils.findRequiredViewAsType(source, R.id.continue_study_imageview, "field 'continueStudyImageview'", ImageView.class);
    target.starNumTxt = Utils.findRequiredViewAsType(source, R.id.get_star_num_txt, "field 'starNumTxt'", TextView.class);
    target.centerStarImg = Utils.findRequiredViewAsType(source, R.id.center_star_img, "field 'centerStarImg'", ImageView.class);
    target.lightImg1 = Utils.findRequiredViewAsType(source, R.id.step_notice_light_imgbg1, "field 'lightImg1'", ImageView.class);
    target.lightImg2 = Utils.findRequiredViewAsType(source, R.id.step_notice_light_imgbg2, "field 'lightImg2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogCompleteLevel target = this.target;
    // A second unbind throws; target is cleared first, so a repeat call is always detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected; the dialog must not use them
    // afterward.
    target.starContainerLayout = null;
    target.medalImg = null;
    target.continueStudyImageview = null;
    target.starNumTxt = null;
    target.centerStarImg = null;
    target.lightImg1 = null;
    target.lightImg2 = null;
  }
}
