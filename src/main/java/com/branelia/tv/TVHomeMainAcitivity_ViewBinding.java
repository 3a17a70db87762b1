/*
 * Attaches TVHomeMainAcitivity's view fields to views found under a root view, and later detaches
 * them. The constructor looks up each view by id under `source`, checks its type and stores it in
 * the matching field on the activity. `unbind` sets every one of those fields back to null and
 * drops the reference to the activity. These calls must happen in order: build the binding after
 * the layout is inflated, then call `unbind` exactly once.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.UserHeaderView;
import com.branelia.widget.recyclerview.GyTvHomeRecyclerView;
import com.branelia.widget.tv.GyTvFocusRelativeLayout;

public class TVHomeMainAcitivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`; a null value marks the binding as already cleared.
   */
  private TVHomeMainAcitivity target;

  @UiThread
  public TVHomeMainAcitivity_ViewBinding(TVHomeMainAcitivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TVHomeMainAcitivity_ViewBinding(TVHomeMainAcitivity target, View source) {
    // The target is stored before any lookup, so `unbind` can later reach the same activity.
    this.target = target;

    // `findRequiredViewAsType` throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error; each assignment below follows the same rule.
    target.bgScrollView = Utils.findRequiredViewAsType(source, R.id.home_main_bg_scroller, "field 'bgScrollView'", HorizontalScrollView.class);
    target.homgBg1 = Utils.findRequiredViewAsType(source, R.id.home_bg1, "field 'homgBg1'", ImageView.class);
    target.homgBg2 = Utils.findRequiredViewAsType(source, R.id.home_bg2, "field 'homgBg2'", ImageView.class);
    target.homgBg3 = Utils.findRequiredViewAsType(source, R.id.home_bg3, "field 'homgBg3'", ImageView.class);
    target.homgBg4 = Utils.findRequiredViewAsType(source, R.id.home_bg4, "field 'homgBg4'", ImageView.class);
    target.homgBg5 = Utils.findRequiredViewAsType(source, R.id.home_bg5, "field 'homgBg5'", ImageView.class);
    target.mHomeUserLayout = Utils.findRequiredViewAsType(source, R.id.home_user_layout, "field 'mHomeUserLayout'", RelativeLayout.class);
    target.mUserHeaderView = Utils.findRequiredViewAsType(source, R.id.user_avatar_layout, "field 'mUserHeaderView'", UserHeaderView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name_txt, "field 'mUserName'", TextView.class);
    target.mUserVipDateLayout = Utils.findRequiredViewAsType(source, R.id.vip_date_and_buy_layout, "field 'mUserVipDateLayout'", RelativeLayout.class);
    target.mBuyVipBtn = Utils.findRequiredViewAsType(source, R.id.buy_vip_btn, "field 'mBuyVipBtn'", ImageView.class);
    target.mUserVipEndTimeShow = Utils.findRequiredViewAsType(source, R.id.vip_end_time_txt, "field 'mUserVipEndTimeShow'", TextView.class);
    target.mHomeTopLayout = Utils.findRequiredViewAsType(source, R.id.home_top_layout, "field 'mHomeTopLayout'", GyTvFocusRelativeLayout.class);
    // The home list is bound as the custom recycler type, so the layout must declare that exact
    // class under this id.
    target.mRvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'mRvHome'", GyTvHomeRecyclerView.class);
    target.mMedalLevelTxt = Utils.findRequiredViewAsType(source, R.id.medal_level_txt, "field 'mMedalLevelTxt'", TextView.class);
    target.mMedalLevelImg = Utils.findRequiredViewAsType(source, R.id.medal_level_img, "field 'mMedalLevelImg'", ImageView.class);
    target.mHomeUserLevelLayout = Utils.findRequiredViewAsType(source, R.id.home_user_level_layout, "field 'mHomeUserLevelLayout'", RelativeLayout.class);
    target.mHomeStarNum = Utils.findRequiredViewAsType(source, R.id.home_star_num, "field 'mHomeStarNum'", TextView.class);
    target.mHomeStarLayout = Utils.findRequiredViewAsType(source, R.id.home_star_layout, "field 'mHomeStarLayout'", RelativeLayout.class);
    target.mHomeAcheiveLayout = Utils.findRequiredViewAsType(source, R.id.home_acheive_layout, "field 'mHomeAcheiveLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before the views are released, so a second call
    // hits the null check and throws instead of repeating the work.
    TVHomeMainAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so they can be collected
    // once the binding is cleared.
    target.bgScrollView = null;
    target.homgBg1 = null;
    target.homgBg2 = null;
    target.homgBg3 = null;
    target.homgBg4 = null;
    target.homgBg5 = null;
    target.mHomeUserLayout = null;
    target.mUserHeaderView = null;
    target.mUserName = null;
    target.mUserVipDateLayout = null;
    target.mBuyVipBtn = null;
    target.mUserVipEndTimeShow = null;
    target.mHomeTopLayout = null;
    target.mRvHome = null;
    target.mMedalLevelTxt = null;
    target.mMedalLevelImg = null;
    target.mHomeUserLevelLayout = null;
    target.mHomeStarNum = null;
    target.mHomeStarLayout = null;
    target.mHomeAcheiveLayout = null;
  }
}
