/*
 * ButterKnife binder for TVReadRecordActivity. The constructor finds eleven views by id in the
 * source view and assigns them to the activity's fields: the day grid, the month control row with
 * its previous and next images and its year-month text, the star count, three count texts, the
 * record RecyclerView and the empty-state text. unbind clears the same eleven fields, and it can
 * succeed only once per binder.
 */
package com.branelia.tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.TVStudyRecordDateGridView;

public class TVReadRecordActivity_ViewBinding implements Unbinder {
  private TVReadRecordActivity target;

  @UiThread
  public TVReadRecordActivity_ViewBinding(TVReadRecordActivity target) {
    // The one-argument constructor binds against the window's decor view, which needs the content
    // view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TVReadRecordActivity_ViewBinding(TVReadRecordActivity target, View source) {
    this.target = target;

    // Fields are assigned directly, so each bound field in TVReadRecordActivity must be accessible
    // from this package. A lookup fails with an exception if an id is absent or has a different
    // view type.
    target.mGrid = Utils.findRequiredViewAsType(source, R.id.daygrid, "field 'mGrid'", TVStudyRecordDateGridView.class);
    target.mTopMonthControlLayout = Utils.findRequiredViewAsType(source, R.id.top_month_control_layout, "field 'mTopMonthControlLayout'", LinearLayout.class);
    target.mPremonth = Utils.findRequiredViewAsType(source, R.id.premonth, "field 'mPremonth'", ImageView.class);
    target.mYearMonth = Utils.findRequiredViewAsType(source, R.id.yearmonth, "field 'mYearMonth'", TextView.class);
    target.mNextmonth = Utils.findRequiredViewAsType(source, R.id.nextmonth, "field 'mNextmonth'", ImageView.class);
    target.userStarCount = Utils.findRequiredViewAsType(source, R.id.user_star_count_txt, "field 'userStarCount'", TextView.class);
    target.mTextTimes = Utils.findRequiredViewAsType(source, R.id.texttimes, "field 'mTextTimes'", TextView.class);
    target.mTextSentences = Utils.findRequiredViewAsType(source, R.id.textsentences, "field 'mTextSentences'", TextView.class);
    target.mTextWords = Utils.findRequiredViewAsType(source, R.id.textwords, "field 'mTextWords'", TextView.class);
    target.recordRv = Utils.findRequiredViewAsType(source, R.id.read_record_rv, "field 'recordRv'", RecyclerView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVReadRecordActivity target = this.target;
    // target is set to null before the fields are cleared, so calling unbind again throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity holds no references to the eleven bound views.
    target.mGrid = null;
    target.mTopMonthControlLayout = null;
    target.mPremonth = null;
    target.mYearMonth = null;
    target.mNextmonth = null;
    target.userStarCount = null;
    target.mTextTimes = null;
    target.mTextSentences = null;
    target.mTextWords = null;
    target.recordRv = null;
    target.mEmptyTv = null;
  }
}
