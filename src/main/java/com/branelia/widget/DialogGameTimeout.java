/*
 * A screen-sized popup that offers a retry button after a game times out. The retry button runs
 * the caller's listener, if there is one, and then closes the popup. Taps on the background are
 * swallowed. OK on key-down closes it, and every other key is consumed and ignored.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.AppEnvironmentUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class DialogGameTimeout extends PopupWindow{
    private Context context;
    private View.OnClickListener listener;

    @ResId(R.id.btn_again)
    private View btnAgain;

    public DialogGameTimeout(Context c, View.OnClickListener listener){
        super();
        context = c;
        this.listener  = listener;
        initView();

    }

    private void initView(){
        View rootView = LayoutInflaterUtils.inflate(context, R.layout.dialog_game_timeout2,null);
        setContentView(rootView);
        // Sized to the screen's pixel size from AppEnvironmentUtils rather than MATCH_PARENT.
        setWidth(AppEnvironmentUtils.getScreenWidth(context));
        setHeight(AppEnvironmentUtils.getScreenHeight(context));
        setFocusable(true);
        //设置弹窗外可点击
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucent_dialog)));
        //设置弹窗外不可点击
        setOutsideTouchable(false);
        // Injection fills btnAgain from rootView and must precede the listener setup below.
        Injector.inject(this, rootView);

        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the popup still closes.
                if(listener != null){
                    listener.onClick(v);
                }
                dismiss();
            }
        });

        //背景点击时，无动作
        rootView.setOnClickListener(new View.OnClickListener() {
            // An empty listener makes the root clickable, so background taps are consumed here and
            // do nothing.
            @Override
            public void onClick(View v) {

            }
        });

        //设置可以获得焦点
        setFocusable(true);

        //设置弹窗外可点击
        setBackgroundDrawable(new ColorDrawable(0));

        //监听物理键
        rootView.setFocusableInTouchMode(true);
        // Returning true for every key keeps back and all other keys from the popup's default
        // handling; only OK on key-down closes it.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The translucent background set earlier is replaced by the transparent one just
                // above, because the last setBackgroundDrawable call wins.
                if(KeyEventUtils.isOk(keyCode)){
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}
