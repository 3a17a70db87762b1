/*
 * Generated binding for TVRankMedalFragment. The constructor assigns each leaderboard and "my
 * rank" view found in the inflated fragment layout to its field. unbind nulls them all. The
 * fragment creates this through ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView.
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

public class TVRankMedalFragment_ViewBinding implements Unbinder {
  private TVRankMedalFragment target;

  @UiThread
  public TVRankMedalFragment_ViewBinding(TVRankMedalFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or has the wrong view type, so every
    // field is non-null once the constructor returns.
    target.mMyRankRankingTxt = Utils.findRequiredViewAsType(source, R.id.my_rank_ranking_txt, "field 'mMyRankRankingTxt'", TextView.class);
    target.mMyRankGoldMedalNumTxt = Utils.findRequiredViewAsType(source, R.id.my_rank_gold_medal_num_txt, "field 'mMyRankGoldMedalNumTxt'", TextView.class);
    target.mMyRankSilverMedalNumTxt = Utils.findRequiredViewAsType(source, R.id.my_rank_silver_medal_num_txt, "field 'mMyRankSilverMedalNumTxt'", TextView.class);
    target.mMyRankCopperMedalNumTxt = Utils.findRequiredViewAsType(source, R.id.my_rank_copper_medal_num_txt, "field 'mMyRankCopperMedalNumTxt'", TextView.class);
    target.mMyRankLayout = Utils.findRequiredViewAsType(source, R.id.my_rank_layout, "field 'mMyRankLayout'", LinearLayout.class);
    target.mRankMedalRv = Utils.findRequiredViewAsType(source, R.id.rank_medal_rv, "field 'mRankMedalRv'", RecyclerView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVRankMedalFragment target = this.target;
    // Nulling the target first makes a second unbind throw here. The cleared fields are what the
    // fragment's network callback checks before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyRankRankingTxt = null;
    target.mMyRankGoldMedalNumTxt = null;
    target.mMyRankSilverMedalNumTxt = null;
    target.mMyRankCopperMedalNumTxt = null;
    target.mMyRankLayout = null;
    target.mRankMedalRv = null;
    target.mBg = null;
  }
}
