/*
 * Connects LessonListFragment's two annotated view fields to views in the inflated layout, and
 * later releases them. The constructor looks up each id and casts it, failing with an exception
 * when a required view is missing. unbind nulls both fields and the target, so a second unbind
 * throws.
 */
package com.branelia.ui.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvFocusHorListView;

public class LessonListFragment_ViewBinding implements Unbinder {
  private LessonListFragment target;

  @UiThread
  public LessonListFragment_ViewBinding(LessonListFragment target, View source) {
    this.target = target;

    target.lessonCover = Utils.findRequiredViewAsType(source, R.id.lesson_cover, "field 'lessonCover'", RelativeLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", GyTvFocusHorListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lessonCover = null;
    target.listview = null;
  }
}
