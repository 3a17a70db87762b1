/*
 * ButterKnife binding that assigns SpeakFragment's video view, gallery and fragment container from
 * a given root view, and clears them on unbind.
 */
package com.branelia.ui.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.TVVideoView;
import com.branelia.widget.TvGallery;

public class SpeakFragment_ViewBinding implements Unbinder {
  private SpeakFragment target;

  @UiThread
  public SpeakFragment_ViewBinding(SpeakFragment target, View source) {
    // Only this two-argument constructor exists, so the caller passes the fragment's inflated view
    // as the lookup root; every id is required to be present with the stated type.
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", TVVideoView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", TvGallery.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakFragment target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.gallery = null;
    target.fragmentLayout = null;
  }
}
