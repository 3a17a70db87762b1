/*
 * An on-screen number keypad shown as a full-screen PopupWindow. The constructor inflates the
 * keypad layout, sizes the popup to the screen, injects the twelve buttons and routes every click
 * to onClick. onClick maps each button id to a KEY_ code of OnKeyListener. The digit buttons
 * report 0 to 9 and delete reports 101. OK only dismisses the popup and does not notify the
 * listener.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.AppEnvironmentUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class DialogNumberKeyboard extends PopupWindow implements View.OnClickListener{

    @ResId(R.id.num_1)
    private Button num1;

    @ResId(R.id.num_2)
    private Button num2;

    @ResId(R.id.num_3)
    private Button num3;

    @ResId(R.id.num_4)
    private Button num4;

    @ResId(R.id.num_5)
    private Button num5;

    @ResId(R.id.num_6)
    private Button num6;

    @ResId(R.id.num_7)
    private Button num7;

    @ResId(R.id.num_8)
    private Button num8;

    @ResId(R.id.num_9)
    private Button num9;

    @ResId(R.id.num_0)
    private Button num0;

    @ResId(R.id.num_del)
    private Button numDel;

    @ResId(R.id.num_ok)
    private Button numOk;

    private Context context;

    /**
     * Null until setOnKeyListener is called; onClick ignores every button while it is null.
     */
    private OnKeyListener onKeyListener;


    /**
     * Digit codes equal their digit, so the 7 button delivers 7. KEY_DEL is 101, outside 0 to 9,
     * so it cannot be mistaken for a digit.
     */
    public interface OnKeyListener{
        int KEY_NUM0 = 0;
        int KEY_NUM1 = 1;
        int KEY_NUM2 = 2;
        int KEY_NUM3 = 3;
        int KEY_NUM4 = 4;
        int KEY_NUM5 = 5;
        int KEY_NUM6 = 6;
        int KEY_NUM7 = 7;
        int KEY_NUM8 = 8;
        int KEY_NUM9 = 9;
        int KEY_DEL = 101;

        void onKeyDown(int key);
    }

    public DialogNumberKeyboard(Context context){
        this.context = context;
        init();
    }


    private void init() {
        View view = LayoutInflaterUtils.inflate(context,R.layout.view_number_keyboard,null);
        setContentView(view);

        // Width and height come from the screen size, so the popup covers the whole screen over a
        // transparent background.
        setWidth(AppEnvironmentUtils.getScreenWidth(context));
        setHeight(AppEnvironmentUtils.getScreenHeight(context));

        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        // Touches outside the popup do not dismiss it.
        this.setOutsideTouchable(false);

        // Injection must run before the setOnClickListener calls below, which use the injected
        // fields.
        Injector.inject(this,view);

        num0.setOnClickListener(this);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
        num8.setOnClickListener(this);
        num9.setOnClickListener(this);
        // OK and delete share this one listener with the digits; onClick tells them apart by view
        // id.
        numOk.setOnClickListener(this);
        numDel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The null check wraps the whole switch, so while no listener is set, OK does not dismiss
        // either.
        if(onKeyListener!=null){
            switch (view.getId()){
                case R.id.num_0:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_NUM0);
                    break;
                }
                case R.id.num_1:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_NUM1);
                    break;
                }
                case R.id.num_2:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_NUM2);
                    break;
                }
                case R.id.num_3:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_NUM3);
                    break;
                }
                case R.id.num_4:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_NUM4);
                    break;
                }
                case R.id.num_5:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_NUM5);
                    break;
                }
                case R.id.num_6:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_NUM6);
                    break;
                }
                case R.id.num_7:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_NUM7);
                    break;
                }
                case R.id.num_8:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_NUM8);
                    break;
                }
                case R.id.num_9:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_NUM9);
                    break;
                }
                case R.id.num_del:{
                    onKeyListener.onKeyDown(OnKeyListener.KEY_DEL);
                    break;
                }
                case R.id.num_ok:{
                    // OK closes the popup but sends no key code to the listener.
                    dismiss();
                    break;
                }
            }
        }
    }

    /**
     * Can be replaced at any time, because each click reads the current value.
     */
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }


}
