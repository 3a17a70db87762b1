/*
 * Generated view binding for SpeakRecordNoticeWindow: the constructor fills its view fields from
 * the inflated layout, and unbind clears them again.
 */
package com.branelia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class SpeakRecordNoticeWindow_ViewBinding implements Unbinder {
  private SpeakRecordNoticeWindow target;

  @UiThread
  public SpeakRecordNoticeWindow_ViewBinding(SpeakRecordNoticeWindow target, View source) {
    // Held so unbind can clear this same window's fields; set to null once they are cleared.
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout mismatch shows up at bind time.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.novice_guider_tips_view, "field 'tipsView'", ImageView.class);
    target.guiderLightImg = Utils.findRequiredViewAsType(source, R.id.novice_guider_light_img, "field 'guiderLightImg'", ImageView.class);
    target.guideHandImg = Utils.findRequiredViewAsType(source, R.id.novice_guider_hand_img, "field 'guideHandImg'", ImageView.class);
    target.clickPosition = Utils.findRequiredViewAsType(source, R.id.speak_word_force_click_position, "field 'clickPosition'", ImageView.class);
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", GuideView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakRecordNoticeWindow target = this.target;
    // A second unbind throws instead of quietly clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tipsView = null;
    target.guiderLightImg = null;
    target.guideHandImg = null;
    target.clickPosition = null;
    target.guideView = null;
  }
}
