/*
 * Generated binding for MedalRankAdapter.ViewHolder. The constructor looks up each row view by id
 * in the inflated item and assigns it to the matching holder field. unbind later clears those same
 * fields. The holder's constructor creates it through ButterKnife.bind, so every row view is set
 * before the adapter fills the row.
 */
package com.branelia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.UserHeaderView;

public class TVRankMedalFragment$MedalRankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TVRankMedalFragment.MedalRankAdapter.ViewHolder target;

  @UiThread
  public TVRankMedalFragment$MedalRankAdapter$ViewHolder_ViewBinding(TVRankMedalFragment.MedalRankAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing from the item layout or
    // the view has another type. The quoted field name is used only in that error message, so a
    // layout change fails when the holder is built rather than on first use.
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", LinearLayout.class);
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    target.mUserHeaderView = Utils.findRequiredViewAsType(source, R.id.user_avatar_layout, "field 'mUserHeaderView'", UserHeaderView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mMilitaryIv = Utils.findRequiredViewAsType(source, R.id.military_iv, "field 'mMilitaryIv'", ImageView.class);
    target.mMilitaryLevel = Utils.findRequiredViewAsType(source, R.id.military_level_txt, "field 'mMilitaryLevel'", TextView.class);
    target.mRankItemLevel = Utils.findRequiredViewAsType(source, R.id.rank_item_level, "field 'mRankItemLevel'", LinearLayout.class);
    target.mGoldNum = Utils.findRequiredViewAsType(source, R.id.gold, "field 'mGoldNum'", TextView.class);
    target.mSilverNum = Utils.findRequiredViewAsType(source, R.id.silver, "field 'mSilverNum'", TextView.class);
    target.mCopperNum = Utils.findRequiredViewAsType(source, R.id.copper, "field 'mCopperNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVRankMedalFragment.MedalRankAdapter.ViewHolder target = this.target;
    // The target is read and nulled before its fields are cleared, so a second unbind call hits
    // this check and throws instead of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemLayout = null;
    target.mRank = null;
    target.mUserHeaderView = null;
    target.mName = null;
    target.mMilitaryIv = null;
    target.mMilitaryLevel = null;
    target.mRankItemLevel = null;
    target.mGoldNum = null;
    target.mSilverNum = null;
    target.mCopperNum = null;
  }
}
