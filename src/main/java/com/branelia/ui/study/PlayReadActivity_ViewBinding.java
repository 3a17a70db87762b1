/*
 * ButterKnife view binding for PlayReadActivity: the constructors look up four views by id and
 * assign them to the activity's fields, and unbind sets those fields back to null.
 */
package com.branelia.ui.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class PlayReadActivity_ViewBinding implements Unbinder {
  private PlayReadActivity target;

  @UiThread
  public PlayReadActivity_ViewBinding(PlayReadActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayReadActivity_ViewBinding(PlayReadActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or wrong view type fails here with the quoted field
    // name.
    target.cardlayout = Utils.findRequiredViewAsType(source, R.id.cardlayout, "field 'cardlayout'", RelativeLayout.class);
    target.curtotal = Utils.findRequiredViewAsType(source, R.id.curtotal, "field 'curtotal'", TextView.class);
    target.coverview = Utils.findRequiredView(source, R.id.coverview, "field 'coverview'");
    target.fragmentlayout = Utils.findRequiredViewAsType(source, R.id.fragmentlayout, "field 'fragmentlayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayReadActivity target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardlayout = null;
    target.curtotal = null;
    target.coverview = null;
    target.fragmentlayout = null;
  }
}
