/*
 * Shows a fullscreen dialog with an error image when flag is zero or less and a success image
 * otherwise. It closes on a click on the image, on an OK key-down, or automatically two seconds
 * after construction. Only the click path runs the callback; the timed and key closings do not.
 * init builds the views from the three-argument constructor, which needs the context to be a
 * BaseFragmentActivity because the timed close is posted on that activity's handler.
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
import android.widget.ImageView;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class GameWordLinkOkSongPopupwindow extends Dialog {

    private Context mContext;

    @ResId(R.id.image_okandsong)
    private ImageView mImageView;
    private int flag;
    private CallBcak callBcak;
    public interface CallBcak{
        public void doAction();
    }
    public GameWordLinkOkSongPopupwindow(@NonNull Context context) {
        this(context, 0);
    }

    public GameWordLinkOkSongPopupwindow(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Dialog_Fullscreen);
    }

    protected GameWordLinkOkSongPopupwindow(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public GameWordLinkOkSongPopupwindow(Context mContext,int flag,CallBcak callBcak){
        this(mContext);
        this.mContext = mContext;
        this.flag=flag;
        this.callBcak=callBcak;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.widget_wordlink_oksong, null);
        setContentView(view);
        Injector.inject(this,view);
        // Example: a flag of 0 or -3 shows the error image, and a flag of 1 shows the success
        // image.
        if(flag<=0){
            mImageView.setImageResource(R.drawable.wordlink_error);
        }else{
            mImageView.setImageResource(R.drawable.wordlink_success);
        }
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first and the callback run after it; a null callback is
                // skipped.
                GameWordLinkOkSongPopupwindow.this.dismiss();
                if(callBcak!=null)callBcak.doAction();
            }
        });
        ((BaseFragmentActivity) mContext).getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GameWordLinkOkSongPopupwindow.this.dismiss();
            }
        }, 2000L);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean result=false;
        // An OK key-down closes the dialog and consumes the event. Every other event, Back
        // included, goes to the default Dialog handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEventUtils.isOk(keyCode)){
            dismiss();
            result=true;
        }else{
            result=super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
