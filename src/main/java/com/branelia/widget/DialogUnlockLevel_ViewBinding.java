/*
 * Binds the five views of DialogUnlockLevel by id and clears them again. The one-argument
 * constructor searches the dialog window's decor view. ButterKnife.bind(this, view) in the dialog
 * uses the two-argument constructor with the inflated content view.
 */
package com.branelia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;

public class DialogUnlockLevel_ViewBinding implements Unbinder {
    private DialogUnlockLevel target;

    @UiThread
    public DialogUnlockLevel_ViewBinding(DialogUnlockLevel target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogUnlockLevel_ViewBinding(DialogUnlockLevel target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type, so a layout mismatch shows up at bind time.
        target.mOutsideAreaLayout = Utils.findRequiredViewAsType(source, R.id.outside_area_layout, "field 'mOutsideAreaLayout'", RelativeLayout.class);
        target.mLevelUnlockDescribeTxt = Utils.findRequiredViewAsType(source, R.id.level_unlock_describe_txt, "field 'mLevelUnlockDescribeTxt'", TextView.class);
        target.mLevelUnlockLevelTxt = Utils.findRequiredViewAsType(source, R.id.level_unlock_level_txt, "field 'mLevelUnlockLevelTxt'", TextView.class);
        target.mAlipayQrcodeImg = Utils.findRequiredViewAsType(source, R.id.alipay_qrcode_img, "field 'mAlipayQrcodeImg'", ImageView.class);
        target.mWxQrcodeImg = Utils.findRequiredViewAsType(source, R.id.wx_qrcode_img, "field 'mWxQrcodeImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogUnlockLevel target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOutsideAreaLayout = null;
        target.mLevelUnlockDescribeTxt = null;
        target.mLevelUnlockLevelTxt = null;
        target.mAlipayQrcodeImg = null;
        target.mWxQrcodeImg = null;
    }
}
