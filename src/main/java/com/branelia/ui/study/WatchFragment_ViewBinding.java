/*
 * Assigns WatchFragment's video player, pause button, control bar, seek bar and time label from a
 * root view, and nulls them again on unbind. Each lookup must find a view of the declared type, or
 * construction fails naming that field, so the layout must contain all five ids.
 */
package com.branelia.ui.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.TVVideoView;

/**
 * Binds the WatchFragment views from the given root. Each id is required and throws if absent.
 */
public class WatchFragment_ViewBinding implements Unbinder {
  private WatchFragment target;

  @UiThread
  public WatchFragment_ViewBinding(WatchFragment target, View source) {
    this.target = target;

    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", TVVideoView.class);
    target.pauseBtn = Utils.findRequiredViewAsType(source, R.id.pauseBtn, "field 'pauseBtn'", ImageView.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'controlLayout'", LinearLayout.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.timeStr = Utils.findRequiredViewAsType(source, R.id.timeStr, "field 'timeStr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchFragment target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment must not use these fields until a new binding is made.
    target.videoview = null;
    target.pauseBtn = null;
    target.controlLayout = null;
    target.seekbar = null;
    target.timeStr = null;
  }
}
