/*
 * Binds the confirm button of a DialogListenRadioNotice by id and nulls it again in unbind(),
 * which throws if it is called a second time.
 */
package com.branelia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class DialogListenRadioNotice_ViewBinding implements Unbinder {
  private DialogListenRadioNotice target;

  @UiThread
  public DialogListenRadioNotice_ViewBinding(DialogListenRadioNotice target) {
    // Looks the button up anywhere in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogListenRadioNotice_ViewBinding(DialogListenRadioNotice target, View source) {
    this.target = target;

    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogListenRadioNotice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so a repeated call throws at the check above.
    this.target = null;

    target.mBtnConfirm = null;
  }
}
