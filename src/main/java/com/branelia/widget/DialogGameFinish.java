/*
 * A full-screen popup that plays a frame animation and offers a camera button, and any tap on the
 * full view or any key press closes it. The constructor inflates the layout, fills the annotated
 * views by injection, wires the listeners and starts the animation. dismiss stops that animation
 * and then notifies the dismiss callback. The camera button only forwards to
 * CameraInterface.saveIcon, so saving is left to the caller.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class DialogGameFinish extends PopupWindow{
    private Context mContext;
    private CameraInterface mCameraInterface;
    private GameFinishDismissInterface dismissInterface;

    @ResId(R.id.game_finidh_ain)
    private ImageView mAni;
    @ResId(R.id.game_finish_fullview)
    private View fullView;
    @ResId(R.id.game_finish_camera)
    private ImageView camera;
    @ResId(R.id.game_finish_camera_hint)
    private TextView cameraTxt;

    public interface GameFinishDismissInterface{
        void gameFinishDismiss();
    }

    public interface CameraInterface{
        void saveIcon();
    }

    /**
     * Hides both the camera icon and its hint. The fields are only filled by injection inside
     * initView, so call this after construction.
     */
    public void setCameraGone(){
        camera.setVisibility(View.GONE);
        cameraTxt.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // The popup closes first, then the animation stops, then the callback runs. The callback
        // is called without a null check, so a GameFinishDismissInterface must be passed to the
        // constructor.
        super.dismiss();
        if(null != ad){
            ad.stop();
        }
        dismissInterface.gameFinishDismiss();
    }

    /**
     * Animation taken from mAni's drawable in initView; null when the image view has no drawable.
     */
    private AnimationDrawable ad;

    public DialogGameFinish(Context context, CameraInterface ci, GameFinishDismissInterface gfdi){
        super();
        mContext = context;
        mCameraInterface = ci;
        dismissInterface = gfdi;
        initView();

    }

    private void initView(){
        View rootView = LayoutInflaterUtils.inflate(mContext,R.layout.dialog_game_finish,null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Injection must come after inflating and before any listener is set, because fullView,
        // camera and mAni stay null until the ResId fields are filled from rootView.
        Injector.inject(this, rootView);

        fullView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraInterface.saveIcon();
            }
        });

        //帧动画
        ad = (AnimationDrawable)mAni.getDrawable();
        // The cast above assumes the layout's image holds an animation-list drawable.
        if(null != ad){
            ad.start();
        }
        //设置可以获得焦点
        setFocusable(true);
        //设置弹窗外可点击
        setBackgroundDrawable(new ColorDrawable(0));

        //监听物理键
        rootView.setFocusableInTouchMode(true);
        // rootView must be focusable in touch mode for this key listener to receive events.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Closes on every key event, down or up, and consumes it.
                dismiss();
                return true;
            }
        });

    }
}
