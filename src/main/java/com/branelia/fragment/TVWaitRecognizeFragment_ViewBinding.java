/*
 * Copies the connected and disconnected recognize images from the fragment's layout into its two
 * fields and sets them to null on unbind. A second unbind throws IllegalStateException because
 * target is cleared first.
 */
package com.branelia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class TVWaitRecognizeFragment_ViewBinding implements Unbinder {
  private TVWaitRecognizeFragment target;

  @UiThread
  public TVWaitRecognizeFragment_ViewBinding(TVWaitRecognizeFragment target, View source) {
    this.target = target;

    // The quoted text appears only in the exception message thrown when the id is missing or the
    // view is not an ImageView.
    target.connectedImage = Utils.findRequiredViewAsType(source, R.id.connect_recognize_img, "field 'recgImg'", ImageView.class);
    target.disconnectedImage = Utils.findRequiredViewAsType(source, R.id.disconnect_recognize_img, "field 'disconnectImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TVWaitRecognizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectedImage = null;
    target.disconnectedImage = null;
  }
}
