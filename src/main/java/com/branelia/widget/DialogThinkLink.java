/*
 * Shows a full-screen dialog with a text block whose English part can be read aloud through the
 * owning TtsBaseActivity. Only the two constructors taking a TtsBaseActivity store the activity
 * and type and call init, which inflates the layout, injects the @ResId fields and wires the
 * clicks; the other constructors leave them unset. Tapping the hint layout speaks the text from
 * setContent, tapping the outer layout runs the optional callback and closes the dialog, and
 * dismiss stops speech first.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class DialogThinkLink extends Dialog {

    /**
     * Hook run by a click on the outer layout just before the dialog closes; the OK key path does
     * not call it.
     */
    public interface MyCallBack {
        void doAction();
    }

    private TtsBaseActivity context;

    @ResId(R.id.thinklink_infolayout)
    private ViewGroup rootLayout;
    @ResId(R.id.thinklink_hint_layout)
    private RelativeLayout layout;
    @ResId(R.id.thinklink_info)
    private TextView contentTv;
    @ResId(R.id.thinklink_voice)
    private ImageView voiceIv;
    /**
     * Layout variant chosen at construction; only the value 1 changes the hint layout's background
     * and size.
     */
    private int type;
    private MyCallBack callBack;

    /**
     * English text kept for speech; null until setContent is called.
     */
    private String content;

    public DialogThinkLink(@NonNull Context context) {
        this(context, 0);
    }

    public DialogThinkLink(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Dialog_Fullscreen);
    }

    protected DialogThinkLink(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogThinkLink(TtsBaseActivity context, int type) {
        this(context);
        this.context = context;
        this.type = type;
        // Must come after the context field is set, because init inflates with it and initView
        // reads its resources.
        init();
    }

    public DialogThinkLink(TtsBaseActivity context, int type, MyCallBack callBack) {
        this(context);
        this.context = context;
        this.type = type;
        this.callBack = callBack;
        init();
    }

    protected void init() {
        View view = LayoutInflaterUtils.inflate(context, R.layout.dialog_thinklink, null);
        setContentView(view);
        Injector.inject(this, view);
        initView();
    }

    @Override
    public void dismiss() {
        context.stopSpeak();
        super.dismiss();
    }

    private void initView() {
        if (type == 1) {
            layout.setBackgroundResource(R.drawable.buydialog_bg1);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = (int) context.getResources().getDimension(R.dimen.px_992);
            params.height = (int) context.getResources().getDimension(R.dimen.px_366);
            layout.setLayoutParams(params);
        }
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.speak(content);
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.doAction();
                }
                // The hint layout consumes its own clicks, so they never reach this listener and
                // only taps outside it close the dialog.
                DialogThinkLink.this.dismiss();
            }
        });
    }

    public void setContent(String englishStr, String chineseStr) {
        // Only the English part is spoken: setContent("cat", "mao") shows cat and mao on two lines
        // but speaks cat.
        content = englishStr;
        contentTv.setText(englishStr + "\n" + chineseStr);
    }

    private View.OnClickListener getListener(final View.OnClickListener listener) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        };
        return clickListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result = false;

        // OK closes on its down event without running callBack; every other key or action goes to
        // the default Dialog handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEventUtils.isOk(keyCode)) {
            dismiss();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
