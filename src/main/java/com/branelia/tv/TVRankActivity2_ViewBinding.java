/*
 * ButterKnife binder for TVRankActivity2. The constructor looks up ten views by id: the pager, the
 * focus highlight image, and four tab images each paired with its RelativeLayout container. It
 * assigns them directly to the activity's fields. unbind nulls every field and allows only one
 * successful call.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class TVRankActivity2_ViewBinding implements Unbinder {
  private TVRankActivity2 target;

  @UiThread
  public TVRankActivity2_ViewBinding(TVRankActivity2 target) {
    // The one-argument form searches the activity window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TVRankActivity2_ViewBinding(TVRankActivity2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class. The quoted field name appears in that error.
    target.mRankVp = Utils.findRequiredViewAsType(source, R.id.rank_vp, "field 'mRankVp'", ViewPager.class);
    target.mRankTabFocusBg = Utils.findRequiredViewAsType(source, R.id.rank_tab_focus_bg, "field 'mRankTabFocusBg'", ImageView.class);
    target.mRankTab1 = Utils.findRequiredViewAsType(source, R.id.rank_tab1, "field 'mRankTab1'", ImageView.class);
    target.mTabLayout1 = Utils.findRequiredViewAsType(source, R.id.tab_layout1, "field 'mTabLayout1'", RelativeLayout.class);
    target.mRankTab2 = Utils.findRequiredViewAsType(source, R.id.rank_tab2, "field 'mRankTab2'", ImageView.class);
    target.mTabLayout2 = Utils.findRequiredViewAsType(source, R.id.tab_layout2, "field 'mTabLayout2'", RelativeLayout.class);
    target.mRankTab3 = Utils.findRequiredViewAsType(source, R.id.rank_tab3, "field 'mRankTab3'", ImageView.class);
    target.mTabLayout3 = Utils.findRequiredViewAsType(source, R.id.tab_layout3, "field 'mTabLayout3'", RelativeLayout.class);
    target.mRankTab4 = Utils.findRequiredViewAsType(source, R.id.rank_tab4, "field 'mRankTab4'", ImageView.class);
    target.mTabLayout4 = Utils.findRequiredViewAsType(source, R.id.tab_layout4, "field 'mTabLayout4'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVRankActivity2 target = this.target;
    // Nulling target first makes any repeated unbind throw rather than clear fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases all ten view references so the activity no longer holds them after unbinding.
    target.mRankVp = null;
    target.mRankTabFocusBg = null;
    target.mRankTab1 = null;
    target.mTabLayout1 = null;
    target.mRankTab2 = null;
    target.mTabLayout2 = null;
    target.mRankTab3 = null;
    target.mTabLayout3 = null;
    target.mRankTab4 = null;
    target.mTabLayout4 = null;
  }
}
