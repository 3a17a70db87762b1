/*
 * Copies the eight views of one ranking row into the fields of a row view holder, looking each one
 * up by id inside the inflated row, and clears those fields again on unbind. The constructor must
 * run on the UI thread with the row's own view as source. A missing id, or a view of another type,
 * makes the lookup throw rather than leave a null field.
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

public class TVRankWorksFragment$WorksRankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TVRankWorksFragment.WorksRankAdapter.ViewHolder target;

  @UiThread
  public TVRankWorksFragment$WorksRankAdapter$ViewHolder_ViewBinding(TVRankWorksFragment.WorksRankAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", LinearLayout.class);
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    target.mUserHeaderView = Utils.findRequiredViewAsType(source, R.id.user_avatar_layout, "field 'mUserHeaderView'", UserHeaderView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mMilitaryIv = Utils.findRequiredViewAsType(source, R.id.military_iv, "field 'mMilitaryIv'", ImageView.class);
    target.mMilitaryLevel = Utils.findRequiredViewAsType(source, R.id.military_level_txt, "field 'mMilitaryLevel'", TextView.class);
    target.mRankItemLevel = Utils.findRequiredViewAsType(source, R.id.rank_item_level, "field 'mRankItemLevel'", LinearLayout.class);
    target.mWorksNum = Utils.findRequiredViewAsType(source, R.id.works_num, "field 'mWorksNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVRankWorksFragment.WorksRankAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes unbind single-use: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder keeps no references to the row's views.
    target.mItemLayout = null;
    target.mRank = null;
    target.mUserHeaderView = null;
    target.mName = null;
    target.mMilitaryIv = null;
    target.mMilitaryLevel = null;
    target.mRankItemLevel = null;
    target.mWorksNum = null;
  }
}
