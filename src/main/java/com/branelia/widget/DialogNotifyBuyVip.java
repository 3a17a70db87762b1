/*
 * A full-screen prompt with a button to buy VIP. init() inflates the layout, injects the @ResId
 * fields, and gives the buy button focus and the selected state. Because of that focus, onKeyDown
 * can turn an OK key press into a click on the button. A tap on the outside area dismisses the
 * dialog, and the buy listener runs before the dialog dismisses.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class DialogNotifyBuyVip extends Dialog {
    private Context context;

    @ResId(R.id.outside_area_layout)
    private RelativeLayout outSideLayout;

    @ResId(R.id.goto_buyvip)
    private TextView buyVipBtn;

    private int sceneId;

    public DialogNotifyBuyVip(@NonNull Context context) {
        this(context, 0);
    }

    public DialogNotifyBuyVip(@NonNull Context context, @StyleRes int themeResId) {
        // themeResId is not read; Dialog_Fullscreen is always used.
        super(context, R.style.Dialog_Fullscreen);
        this.init(context);
    }

    protected DialogNotifyBuyVip(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init(Context context) {
        this.context = context;

        View view = LayoutInflaterUtils.inflate(context,R.layout.dialog_notify_buy_vip);
        // Injection fills outSideLayout and buyVipBtn from the inflated view, and both are used
        // straight after.
        Injector.inject(this,view);
        setContentView(view);

        outSideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // With focus on the button, getCurrentFocus in onKeyDown returns it, so OK clicks it
        // without any navigation first.
        buyVipBtn.requestFocus();
        buyVipBtn.setSelected(true);
    }

    /**
     * Replaces any earlier click listener on the button. The listener may be null, and the click
     * then only dismisses.
     */
    public void setOnBuyBtnClickLisetner(final View.OnClickListener lisetner){
        buyVipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lisetner!=null){
                    lisetner.onClick(view);
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // super.onKeyDown runs after the synthetic click, so the key still gets default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEventUtils.isOk(keyCode) && null != getCurrentFocus()) {
            getCurrentFocus().callOnClick();
        }
        return  super .onKeyDown(keyCode, event);
    }
}
