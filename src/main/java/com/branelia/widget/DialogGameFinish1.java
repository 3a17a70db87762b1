/*
 * A Dialog-based version of the game-finish screen that reuses the same layout and is built on
 * DialogMedalDetail with a full-screen style. The listener constructor inflates and injects the
 * layout, hides the camera icon and hint, and sets a static image. A tap on the full view or an OK
 * key-down closes it, and each dismiss runs the supplied callback.
 */
package com.branelia.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class DialogGameFinish1 extends DialogMedalDetail{
    private Context mContext;
    private GameFinishDismissInterface dismissInterface;

    public interface GameFinishDismissInterface{
        void gameFinishDismiss();
    }

    @ResId(R.id.game_finidh_ain)
    private ImageView mAni;

    @ResId(R.id.game_finish_fullview)
    private View fullView;

    @ResId(R.id.game_finish_camera)
    private ImageView camera;
    @ResId(R.id.game_finish_camera_hint)
    private TextView cameraTxt;

    public DialogGameFinish1(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * themeResId is ignored; R.style.Dialog_Fullscreen is always passed to the superclass.
     */
    public DialogGameFinish1(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Dialog_Fullscreen);
    }

    public DialogGameFinish1(Context context, GameFinishDismissInterface listener){
        // Chains to the one-argument constructor, which leaves mContext unset, so initView may
        // only run after mContext is assigned here.
        this(context);
        mContext = context;
        dismissInterface = listener;
        initView();
    }

    private void initView(){
        View rootView = LayoutInflaterUtils.inflate(mContext,R.layout.dialog_game_finish,null);
        setContentView(rootView);
        Injector.inject(this, rootView);

        fullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        camera.setVisibility(View.GONE);
        cameraTxt.setVisibility(View.GONE);

        // Only sets the image resource; unlike the popup version, no frame animation is started.
        mAni.setImageResource(R.drawable.spell_gamefinish_gril);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            // Only OK on key-down closes the dialog; other keys go to the superclass.
            if(KeyEventUtils.isOk(keyCode)){
                dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The callback runs after every dismiss, so use the listener constructor, which is the
        // only one that sets dismissInterface.
        dismissInterface.gameFinishDismiss();
    }

}
