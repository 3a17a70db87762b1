/*
 * Full-screen focusable popup asking whether to leave the app, built from an inflated layout whose
 * cancel and exit images are injected into fields by resource id. Callers attach click handlers to
 * the two images, and the cancel image takes focus at construction, so key navigation starts on
 * it.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.AppEnvironmentUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class ExitAppPopup extends PopupWindow {

    private Context context;

    @ResId(R.id.exitapp_cancel_img)
    private ImageView cancelImage;

    @ResId(R.id.exitapp_out_img)
    private  ImageView exitImage;

    public ExitAppPopup(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflaterUtils.inflate(context, R.layout.dialog_exitapp);
        // Injection must come before requestFocus below and before either listener setter, because
        // those dereference the injected image fields.
        Injector.inject(this, view);
        setContentView(view);

        initWindow();
        cancelImage.requestFocus();
    }

    private void initWindow() {
        setWidth(AppEnvironmentUtils.getScreenWidth(context));
        setHeight(AppEnvironmentUtils.getScreenHeight(context));
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucent_dialog)));
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Passing null does not clear the handler; it dismisses the popup instead, and
        // setExitListener does the same.
        if(listener != null) {
            cancelImage.setOnClickListener(listener);
        } else {
            this.dismiss();
        }
    }

    public void setExitListener(View.OnClickListener listener) {
        if(listener != null) {
            exitImage.setOnClickListener(listener);
        } else {
            this.dismiss();
        }
    }
}
