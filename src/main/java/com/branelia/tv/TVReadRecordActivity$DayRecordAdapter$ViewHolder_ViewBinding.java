/*
 * Binds the day-record list's row holder: the constructor looks up six required child views in the
 * row and stores them in the holder's fields, and unbind drops its holder reference before
 * clearing each field, so a second unbind throws instead of silently doing nothing.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class TVReadRecordActivity$DayRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TVReadRecordActivity.DayRecordAdapter.ViewHolder target;

  @UiThread
  public TVReadRecordActivity$DayRecordAdapter$ViewHolder_ViewBinding(TVReadRecordActivity.DayRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a field description for the error ButterKnife raises when the id is
    // missing or the view has another type, so a row layout lacking any of these ids fails here,
    // when the holder is built.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", LinearLayout.class);
    target.mItem = Utils.findRequiredViewAsType(source, R.id.item, "field 'mItem'", LinearLayout.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.texttitle, "field 'mTextTitle'", TextView.class);
    target.mTextIndex = Utils.findRequiredViewAsType(source, R.id.textindex, "field 'mTextIndex'", TextView.class);
    target.mTextScore = Utils.findRequiredViewAsType(source, R.id.textscore, "field 'mTextScore'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVReadRecordActivity.DayRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mItem = null;
    target.mTextTitle = null;
    target.mTextIndex = null;
    target.mTextScore = null;
    target.mMore = null;
  }
}
