/*
 * Butter Knife binding for the ranking fragment. The constructor fills the fragment's five view
 * fields from the inflated layout, and unbind, which the fragment calls from onDestroyView, sets
 * them back to null.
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

public class TVRankMilitaryFragment_ViewBinding implements Unbinder {
  private TVRankMilitaryFragment target;

  @UiThread
  public TVRankMilitaryFragment_ViewBinding(TVRankMilitaryFragment target, View source) {
    this.target = target;

    // Required lookups throw if an id is absent or the view has another type, so the layout must
    // contain all five ids.
    target.mMyRankRankingTxt = Utils.findRequiredViewAsType(source, R.id.my_rank_ranking_txt, "field 'mMyRankRankingTxt'", TextView.class);
    target.mMyRankGrowCountTxt = Utils.findRequiredViewAsType(source, R.id.my_rank_grow_count_txt, "field 'mMyRankGrowCountTxt'", TextView.class);
    target.mMyRankLayout = Utils.findRequiredViewAsType(source, R.id.my_rank_layout, "field 'mMyRankLayout'", LinearLayout.class);
    target.mRankmilitaryRv = Utils.findRequiredViewAsType(source, R.id.rank_military_rv, "field 'mRankmilitaryRv'", RecyclerView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVRankMilitaryFragment target = this.target;
    // Calling unbind twice throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyRankRankingTxt = null;
    target.mMyRankGrowCountTxt = null;
    target.mMyRankLayout = null;
    target.mRankmilitaryRv = null;
    // After this mMyRankLayout is null, which the fragment's response callback checks before
    // touching the own-rank views.
    target.mBg = null;
  }
}
