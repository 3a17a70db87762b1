/*
 * Copies the fragment's five bound views out of its inflated layout into its fields and sets them
 * back to null on unbind. These are the own-rank texts and layout, the ranking RecyclerView and
 * the background layout. A missing id or a wrong view type makes construction throw. Because
 * unbind clears target first, a second unbind throws IllegalStateException; the fragment calls it
 * once, from onDestroyView.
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

public class TVRankWorksFragment_ViewBinding implements Unbinder {
  private TVRankWorksFragment target;

  @UiThread
  public TVRankWorksFragment_ViewBinding(TVRankWorksFragment target, View source) {
    this.target = target;

    target.mMyRankRankingTxt = Utils.findRequiredViewAsType(source, R.id.my_rank_ranking_txt, "field 'mMyRankRankingTxt'", TextView.class);
    target.mMyRankGrowCountTxt = Utils.findRequiredViewAsType(source, R.id.my_rank_grow_count_txt, "field 'mMyRankGrowCountTxt'", TextView.class);
    target.mMyRankLayout = Utils.findRequiredViewAsType(source, R.id.my_rank_layout, "field 'mMyRankLayout'", LinearLayout.class);
    target.mRankWorksRv = Utils.findRequiredViewAsType(source, R.id.rank_works_rv, "field 'mRankWorksRv'", RecyclerView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVRankWorksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyRankRankingTxt = null;
    target.mMyRankGrowCountTxt = null;
    target.mMyRankLayout = null;
    target.mRankWorksRv = null;
    target.mBg = null;
  }
}
