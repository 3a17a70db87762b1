/*
 * Fills the fragment's five view fields by looking up required views by id in its inflated layout,
 * and nulls them again on unbind. The fragment gets this binding from ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView. After that, mMyRankLayout is null, which is what
 * the fragment's network callback checks before touching views. A second unbind throws.
 */
package com.branelia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class TVRankEnduranceFragment_ViewBinding implements Unbinder {
  private TVRankEnduranceFragment target;

  @UiThread
  public TVRankEnduranceFragment_ViewBinding(TVRankEnduranceFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view's class does not
    // match.
    target.mMyRankRankingTxt = Utils.findRequiredViewAsType(source, R.id.my_rank_ranking_txt, "field 'mMyRankRankingTxt'", TextView.class);
    target.mMyRankStudyDaysTxt = Utils.findRequiredViewAsType(source, R.id.my_rank_study_days_txt, "field 'mMyRankStudyDaysTxt'", TextView.class);
    target.mMyRankLayout = Utils.findRequiredViewAsType(source, R.id.my_rank_layout, "field 'mMyRankLayout'", LinearLayout.class);
    target.mRankEnduranceRv = Utils.findRequiredViewAsType(source, R.id.rank_endurance_rv, "field 'mRankEnduranceRv'", RecyclerView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVRankEnduranceFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyRankRankingTxt = null;
    target.mMyRankStudyDaysTxt = null;
    target.mMyRankLayout = null;
    target.mRankEnduranceRv = null;
    target.mBg = null;
  }
}
