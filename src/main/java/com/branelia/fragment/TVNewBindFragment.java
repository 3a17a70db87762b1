/*
 * Shows a QR code that encodes this TV user's id for binding a phone. The bitmap is rendered on a
 * worker thread and set on the main thread, and qrBitmap tracks it for recycling. A type-15
 * PushEvent stores the new bind id, shows the success layout and posts BindPhoneEvent(true); two
 * seconds later the fragment either closes or returns to the QR view. Logout clears the stored id
 * and posts BindPhoneEvent(false). EventBus registration starts in onViewCreated and ends in
 * onDestroy.
 */
package com.branelia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.event.BindPhoneEvent;
import com.branelia.event.PushEvent;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.InputUtils;
import com.branelia.utility.JhAnalyseManager;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;
import com.cyrerex.zxing.ZxingUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TVNewBindFragment extends TvBaseFragment {

    @ResId(R.id.version_name)
    private TextView versionName;
    @ResId(R.id.qrcode_img)
    ImageView qrcode_img;
    @ResId(R.id.bind_id_showtxt)
    private TextView bindIdShowTxt;
    @ResId(R.id.bind_suc_notice)
    private ImageView bindSucNotice;
    @ResId(R.id.logout_btn)
    private ImageView logoutBtn;
    @ResId(R.id.bind_success_img)
    private ImageView bindSuccessImg;
    @ResId(R.id.bind_fragment_layout)
    private RelativeLayout bindFragmentLayout;
    @ResId(R.id.bind_success_layout)
    View bindSuccessLayout;


    String showId;
    /**
     * Read from the "extra0" argument and true by default; it decides whether a successful bind
     * closes the fragment or returns to the QR view.
     */
    boolean autoFinish = true;
    /**
     * The bitmap currently shown on qrcode_img, or null; recycled here when replaced and in
     * onDestroy.
     */
    Bitmap qrBitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            autoFinish = getArguments().getBoolean("extra0", true);
        }
        setJhPageId("ljbd");
        AppConst.SYSTEM_KEYBOARD = false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_bind, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Injector.inject(this, view);

        showId = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"), "");

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JhAnalyseManager.onEvent("ac35");
                logout();
            }
        });
        // A null listener still makes the layout clickable, so taps on it are absorbed instead of
        // reaching the views behind it.
        bindFragmentLayout.setOnClickListener(null);
        updateView();
        // EventBus rejects a second registration of the same subscriber, so the guard covers a
        // recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void showQrcode(ImageView iv) {
        iv.getMeasuredWidth();
        final String text = "bindTv?tvuserid=" + AppParams.getInstance().getUserId();
        new Thread(){
            @Override
            public void run() {
                // Built off the main thread at size 470; a null result leaves the current image in
                // place.
                final Bitmap bitmap = ZxingUtils.createQrcodeBitmap(getActivity(), 470, text);
                if (bitmap != null) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // If the fragment became inactive during rendering, the new bitmap is
                            // recycled instead of shown, since onDestroy may already have run.
                            if (isFragmentActive()) {
                                qrcode_img.setImageBitmap(bitmap);
                                // The previous bitmap is recycled only after the new one is set,
                                // and never when it is the same object.
                                if (qrBitmap != null && qrBitmap != bitmap) {
                                    qrBitmap.recycle();
                                }
                                qrBitmap = bitmap;
                            } else {
                                bitmap.recycle();
                            }
                        }
                    });
                }
            }
        }.start();
    }
    void updateView()
    {
        // Starts from no level views, so repeated calls add qrcode_img at level 1 only once.
        clearAllLevelView();

        // Version name N, channel C and user id 42 give "VN(C)-42".
        versionName.setText(String.format("V%s(%s)-%d",  AppEnvironment.VERSION_NAME, AppEnvironment.CHANNEL,AppParams.getInstance().getUserId()));

        // showId is only logged; the QR state below is applied whether or not an id is stored.
        GyLog.e("showId ===>> " + TextUtils.isEmpty(showId));
            bindFragmentLayout.setBackgroundResource(R.drawable.bind_new_bg);
            qrcode_img.setVisibility(View.VISIBLE);
            bindSuccessImg.setVisibility(View.GONE);
            bindSucNotice.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
            bindIdShowTxt.setVisibility(View.GONE);
            showQrcode(qrcode_img);
            addLevelView(1, qrcode_img);
            setFocusView(qrcode_img);
    }
    void logout()
    {
       // Cancel has no listener and only dismisses the dialog; confirming records ac36 and
       // unbinds.
       AlertDialog logoutAlert = new AlertDialog.Builder(getParentActivity())
               .setTitle("注销")
               .setMessage("确定解除绑定账号吗？")
               .setNegativeButton("取消",null)
               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       JhAnalyseManager.onEvent("ac36");
                       unbindShowId();
                   }
               })
               .create();
        logoutAlert.show();
    }
    @Override
    public void setFocusView(View focusView) {
        super.setFocusView(focusView);
    }

    /**
     * Clears the stored id, redraws the QR state and tells other subscribers the phone is no
     * longer bound.
     */
    void unbindShowId()
    {
        showId = "";
        SharedPreferencesUtils.putString(SharedPreferencesUtils.getPrivateKey("bind_showid"), showId);
        updateView();
        EventBus.getDefault().post(new BindPhoneEvent(false));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // While the success layout is visible every key is swallowed, so the two-second timer
        // alone decides what happens next.
        if(isFragmentActive() && bindSuccessImg != null) {
            if (bindSuccessLayout.getVisibility() == View.VISIBLE) {
                //绑定成功页面
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushEvent e) {
        if (e.type == 15) {
            GyLog.d("绑定手机成功");
            // A missing bindshowid yields null, and the event is dropped without changing the
            // stored id or the view.
            String bindShowId = e.dataJson.optString("bindshowid", null);
            if (bindShowId == null) {
                GyLog.d("服务器返回的bindshowid为null");
                return;
            }
            showId = bindShowId;
            SharedPreferencesUtils.putString(SharedPreferencesUtils.getPrivateKey("bind_showid"), showId);
            JhAnalyseManager.onEvent("ac31");
                bindSuccessLayout.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new BindPhoneEvent(true));
                // After 2000 ms either the fragment closes, or the success layout is hidden and
                // updateView shows the QR code again.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (autoFinish) {
                            finishSelf();
                        } else {
                            bindSuccessLayout.setVisibility(View.GONE);
                            updateView();
                        }

                    }
                }, 2000);


        }
    }

    @Override
    public void onDestroy() {
        // A render still in progress recycles its own bitmap through the isFragmentActive check,
        // so only the shown bitmap is freed here.
        InputUtils.hideInputMethod(getActivity());
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
