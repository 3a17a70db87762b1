/*
 * Shows a fullscreen dialog with a cover image loaded from a path, a word's text, a rotation
 * animation on one image and a button that speaks the word through the owning activity. The two
 * public constructors that take the activity store the path, the word and an optional callback,
 * then call init, which builds all views at construction time rather than in onCreate. A key
 * listener closes the dialog on an OK key-down. The overridden dismiss runs the callback after
 * each dismissal, so closing by key, by cancel or from code all reach the same hook.
 */
package com.branelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class FanPaiSuccessPopupwindow extends Dialog {

    public interface TurnOverCallBack {
        public void doAction();
    }

    @ResId(R.id.root_viewgroup)
    private ViewGroup viewGroup;
    @ResId(R.id.card_voicelayout)
    private LinearLayout mVoiceLayout;
    @ResId(R.id.cover)
    private ImageView coverView;
    @ResId(R.id.play_word)
    private ImageView playWord;
    @ResId(R.id.word)
    private TextView wordView;
    @ResId(R.id.guang)
    private ImageView guang;
    Animation anim = null;

    /**
     * Used by init for inflation and by playWord for speech; only the constructors that take a
     * TtsBaseActivity set it.
     */
    private TtsBaseActivity context;
    private String coverpath;
    private String wordtitle;
    /**
     * Optional; when null, dismissal runs no extra action.
     */
    private TurnOverCallBack callBack;

    public FanPaiSuccessPopupwindow(@NonNull Context context) {
        this(context, 0);
    }

    public FanPaiSuccessPopupwindow(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Dialog_Fullscreen);
    }

    protected FanPaiSuccessPopupwindow(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The fields are assigned before init because init reads the context, the cover path and the
     * word.
     */
    public FanPaiSuccessPopupwindow(TtsBaseActivity context,String coverpath,String wordtitle,TurnOverCallBack callBack){
        this(context);
        this.context = context;
        this.callBack=callBack;
        this.coverpath=coverpath;
        this.wordtitle=wordtitle;
        init();
    }

    public FanPaiSuccessPopupwindow(TtsBaseActivity context,String coverpath,String wordtitle){
        this(context);
        this.context = context;
        this.coverpath=coverpath;
        this.wordtitle=wordtitle;
        init();
    }

    private void init() {
        View view= LayoutInflater.from(context).inflate(R.layout.widget_fanpai_scuess,null);
        setContentView(view);
        // Injection must follow setContentView so the annotated view fields are filled from the
        // inflated layout before the code below uses them.
        Injector.inject(this,view);

        TvViewAdaptUtils.adaptView(view);
        anim = AnimationUtils.loadAnimation(context, R.anim.turnover_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        // Replaces any interpolator set in the animation resource, so the rotation runs at a
        // constant speed.
        anim.setInterpolator(lir);
        ImageProxy.displayImage(coverView,coverpath);
        wordView.setText(wordtitle);
        playWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWord(wordtitle);
            }
        });

        playWord.requestFocus();
        startAnim();
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result=false;
                // An OK key-down closes the dialog and consumes the event. Back keeps the default
                // dialog handling; every other key event is passed to onKeyDown.
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEventUtils.isOk(keyCode)) {
                    FanPaiSuccessPopupwindow.this.dismiss();
                    result = true;
                } else if (keyCode != KeyEvent.KEYCODE_BACK) {
                    result = FanPaiSuccessPopupwindow.this.onKeyDown(keyCode, event);
                }
                return result;
            }
        });
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // dismiss, which also runs the callback, is called only while the dialog is still
                // showing.
                if (FanPaiSuccessPopupwindow.this.isShowing()) {
                    FanPaiSuccessPopupwindow.this.dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every call, after the dialog has been dismissed.
        if(callBack!=null){
            callBack.doAction();
        }
    }

    //开启光效旋转动画
    private void startAnim(){
        if (anim != null) {
            guang.startAnimation(anim);
        }
    }

    private void playWord(String word){
        // A null word is skipped; the activity's speak method does the speaking.
        if(word!=null){
            context.speak(word);
        }
    }

    /**
     * 按下确认键时点击当前获得焦点的控件
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // An OK key-down clicks whichever view has focus, so a remote's OK key acts like a touch
        // on that control. The event is still passed to Dialog.onKeyDown afterwards and its result
        // is returned.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEventUtils.isOk(keyCode)) {
            View cur=FanPaiSuccessPopupwindow.this.getCurrentFocus();
            if (cur != null)
                cur.callOnClick();
        }
        return super.onKeyDown(keyCode, event);
    }
}
