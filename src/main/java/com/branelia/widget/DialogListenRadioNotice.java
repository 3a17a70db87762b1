/*
 * A full-screen notice dialog with a single confirm button, opened through the static showDialog.
 * Construction inflates the layout and binds the button, and only then does showDialog attach the
 * click handler, which needs the bound button. A click on confirm runs the caller's listener, if
 * there is one, and then dismisses the dialog. An OK key press turns into a click on whichever
 * view has focus.
 */
package com.branelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

public class DialogListenRadioNotice extends Dialog {

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    private Context mContext;

    /**
     * The listener may be null; confirm then only dismisses.
     */
    public static void showDialog(Context context, View.OnClickListener onConfirmClickListener) {
        DialogListenRadioNotice dialog = new DialogListenRadioNotice(context);

        dialog.setBtnConfirmListener(onConfirmClickListener);

        dialog.show();
    }

    private DialogListenRadioNotice(@NonNull Context context) {
        this(context, 0);
    }

    private DialogListenRadioNotice(@NonNull Context context, @StyleRes int themeResId) {
        // themeResId is not read here, so both private constructors end up with Dialog_Fullscreen.
        super(context, R.style.Dialog_Fullscreen);

        init();
    }

    /**
     * This constructor uses the default theme rather than Dialog_Fullscreen, together with the
     * given cancel settings.
     */
    protected DialogListenRadioNotice(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        init();
    }

    private void init() {
        mContext = getContext();
        View view = LayoutInflaterUtils.inflate(mContext, R.layout.dialog_listen_radio_notice);
        setContentView(view);
        // mBtnConfirm is null until this bind runs, so setBtnConfirmListener relies on init()
        // having finished.
        ButterKnife.bind(this, view);
    }

    private void setBtnConfirmListener(final View.OnClickListener onConfirmClickListener) {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onConfirmClickListener) {
                    onConfirmClickListener.onClick(v);
                }
                // dismiss runs after the caller's listener, so the listener still sees the dialog
                // showing.
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The null check protects the second getCurrentFocus call. super.onKeyDown runs either
        // way, so the key is not consumed here.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEventUtils.isOk(keyCode) && null != getCurrentFocus()) {
            getCurrentFocus().callOnClick();
        }
        return  super .onKeyDown(keyCode, event);
    }

}
