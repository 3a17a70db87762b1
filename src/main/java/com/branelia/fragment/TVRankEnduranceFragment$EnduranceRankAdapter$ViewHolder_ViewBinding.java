/*
 * Looks up the nine views of one endurance ranking row by id inside the given row view and stores
 * each in the matching field of the row holder. The constructor must run before the holder's
 * fields are read, since each field is filled only here. Calling unbind nulls all nine fields
 * again, and a second call to unbind throws.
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

public class TVRankEnduranceFragment$EnduranceRankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TVRankEnduranceFragment.EnduranceRankAdapter.ViewHolder target;

  @UiThread
  public TVRankEnduranceFragment$EnduranceRankAdapter$ViewHolder_ViewBinding(
      TVRankEnduranceFragment.EnduranceRankAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view found is not of the
    // given class. The quoted field name goes into that error message.
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", LinearLayout.class);
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    target.mUserHeaderView = Utils.findRequiredViewAsType(source, R.id.user_avatar_layout, "field 'mUserHeaderView'", UserHeaderView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mMilitaryIv = Utils.findRequiredViewAsType(source, R.id.military_iv, "field 'mMilitaryIv'", ImageView.class);
    target.mMilitaryLevel = Utils.findRequiredViewAsType(source, R.id.military_level_txt, "field 'mMilitaryLevel'", TextView.class);
    target.mRankItemLevel = Utils.findRequiredViewAsType(source, R.id.rank_item_level, "field 'mRankItemLevel'", LinearLayout.class);
    target.mEnduranceDays = Utils.findRequiredViewAsType(source, R.id.endurance_days, "field 'mEnduranceDays'", TextView.class);
    target.mGuabiNum = Utils.findRequiredViewAsType(source, R.id.guabi_num, "field 'mGuabiNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVRankEnduranceFragment.EnduranceRankAdapter.ViewHolder target = this.target;
    // The null target works as a flag that unbind has already run, so calling unbind twice fails
    // loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so any later unbind call sees null and
    // throws.
    this.target = null;

    target.mItemLayout = null;
    target.mRank = null;
    target.mUserHeaderView = null;
    target.mName = null;
    target.mMilitaryIv = null;
    target.mMilitaryLevel = null;
    target.mRankItemLevel = null;
    target.mEnduranceDays = null;
    target.mGuabiNum = null;
  }
}
