/*
 * Butter Knife binding for a rank row's view holder. The constructor looks up each row view by
 * resource id under the row root and stores it in the matching holder field. unbind reverses this
 * by dropping the holder reference and nulling those fields. The holder's constructor reaches this
 * class through ButterKnife.bind.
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

public class TVRankMilitaryFragment$MilitaryRankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TVRankMilitaryFragment.MilitaryRankAdapter.ViewHolder target;

  @UiThread
  public TVRankMilitaryFragment$MilitaryRankAdapter$ViewHolder_ViewBinding(TVRankMilitaryFragment.MilitaryRankAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes the constructor
    // throw, with the quoted field description in the message.
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", LinearLayout.class);
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    target.mUserHeaderView = Utils.findRequiredViewAsType(source, R.id.user_avatar_layout, "field 'mUserHeaderView'", UserHeaderView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mMilitaryIv = Utils.findRequiredViewAsType(source, R.id.military_iv, "field 'mMilitaryIv'", ImageView.class);
    target.mMilitaryLevel = Utils.findRequiredViewAsType(source, R.id.military_level_txt, "field 'mMilitaryLevel'", TextView.class);
    target.mRankItemLevel = Utils.findRequiredViewAsType(source, R.id.rank_item_level, "field 'mRankItemLevel'", LinearLayout.class);
    target.mGrowCountNumTxt = Utils.findRequiredViewAsType(source, R.id.growcount_num_txt, "field 'mGrowCountNumTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVRankMilitaryFragment.MilitaryRankAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the holder once
    // unbind returns.
    this.target = null;

    target.mItemLayout = null;
    target.mRank = null;
    target.mUserHeaderView = null;
    target.mName = null;
    target.mMilitaryIv = null;
    target.mMilitaryLevel = null;
    target.mRankItemLevel = null;
    target.mGrowCountNumTxt = null;
  }
}
