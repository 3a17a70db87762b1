/*
 * Launch screen that shows a cover image and then moves on to TVHomeMainAcitivity. `onCreate`
 * starts a background service, checks two permissions and sets up the push SDK, either right away
 * or in the permission callback. It also sets up analytics and, on channel "2", opens a splash ad.
 * A delayed `timerClockTask` opens the home screen after `countTime` ms. A successful ad cancels
 * that timer, and closing the ad opens the home screen instead; a failed ad restarts the timer.
 * Every path to home finishes this activity.
 */
package com.branelia.tv;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.db.android.api.listener.AdListener;
import com.db.android.api.type.SplashAd;
import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.BraneliaApp;
import com.branelia.network.api.AdertApis;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.bean.UserBean;
import com.branelia.network2.response.BaseRsp;
import com.branelia.service.GexinPushService;
import com.branelia.service.GexinReceiverService;
import com.branelia.service.MooerService;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class TVLaunchActivity extends TvBaseFragmentActivity {


    private static final String TAG = "TVLaunchActivity";

    //启动画面
    @ResId(R.id.cover)
    ImageView launchImg;

    /**
     * Chosen at random from `modelList` in `updateView`, then passed to the home screen as
     * "extra0" when the cover is clicked.
     */
    private HDLaunchAdInfoModel adInfo;

    /**
     * Filled by a successful `requestLauchImg` response; `doClickOK` does nothing unless it holds
     * at least one entry.
     */
    ArrayList<HDLaunchAdInfoModel> modelList;

    private boolean isFirstInstall = false;

    /**
     * Delay in ms before the timer opens the home screen; cut to 1000 when app start took longer
     * than 2000 ms.
     */
    long countTime = 2000;
    /**
     * Request code that `onRequestPermissionsResult` uses to pick out this request's answer.
     */
    private static final int REQUEST_PERMISSION = 0;

    private Class userPushService = GexinPushService.class;

    private SplashAd mSplashAd;//当贝启动广告
    /**
     * True only after the splash ad reports a successful open; a failed open resets it to false.
     */
    boolean isShowDangbeiAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        Injector.inject(this);
        MooerService.startService(this);
        // A click on the cover goes through `doClickOK`, which ignores it unless ad data and a
        // user are both present.
        launchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClickOK();
            }
        });

        PackageManager pkgManager = getPackageManager();

        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // `&&` binds tighter than `||`, so this reads (SDK ≥ 23 and no write permission) or no
        // phone-state permission; on SDK 21 with only the write permission missing, the push SDK
        // is set up directly.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GexinReceiverService.class);
        }


        // 检查 libgetuiext2.so 是否存在
        File file = new File(getApplicationInfo().nativeLibraryDir + File.separator + "libgetuiext2.so");
        // Only logs whether the push native library file exists in the app's native library
        // folder; nothing depends on the result.
        GyLog.e(TAG, "libgetuiext2.so exist = " + file.exists());

        GyAnalyseProxy.initInLaunchActivity(this);

        JhAnalyseManager.init(getApplicationContext());

        // The splash ad is opened only when the build channel is "2".
        if (AppEnvironment.CHANNEL.equals("2")) {
            loadDangbeiSplashAd();
        }


        if (AppParams.getInstance().getUserBean() != null) {
        }


        /**
         * 将广告打开时间缩短
         */
        if (BraneliaApp.appInitTime > 2000) {
            // With a start time of 2500 ms, the cover shows for 1000 ms rather than 2000.
            countTime = 1000;
        }
        requestData();
        // Unless something cancels it, this opens the home screen after `countTime` ms.
        getHandler().postDelayed(timerClockTask, countTime);
        addLevelView(0, launchImg);
        setFocusView(launchImg);
    }

    private void requestData() {
        // The request runs only for a logged-in user; both callbacks are empty, so the outcome
        // changes nothing here.
        UserBean userBean = AppParams.getInstance().getUserBean();
        if (userBean != null) {
            RetrofitClient.getCommonApis().updateStuAskTime_v6().enqueue(new QmCallback<BaseRsp>() {
                @Override
                public void onSuccess(BaseRsp baseData) {

                }

                @Override
                public void onFailed(BaseRsp failData, Throwable error) {

                }
            });
        }
    }

    private void requestPermission() {
        // Both permissions go in one request, so `grantResults` comes back in this same order.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Both branches set up push the same way, so the SDK starts whether or not the
            // permissions were granted; a denial only adds the error log.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
                PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GexinReceiverService.class);
            } else {
                GyLog.e(TAG, "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some functions will not work");
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
                PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GexinReceiverService.class);
            }
        } else {
            // Other request codes are passed to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    private void loadDangbeiSplashAd() {
        mSplashAd = new SplashAd(this);
        // The listener is attached before `open`, so the open result reaches `mAdListener`.
        mSplashAd.setmListener(mAdListener);
        mSplashAd.open();
    }

    private AdListener mAdListener = new AdListener() {


        //关闭启动页面的广告
        @Override
        public void onAdCloseed() {
            GyLog.d("123456", "mAdListener--onAdCloseed");
            // Closing the ad is what opens the home screen once the timer has been cancelled by a
            // successful open.
            jumpToMainActivity();
        }

        //启动页面的广告
        @Override
        public void onAdOpened(boolean isSuccess) {
            GyLog.d("123456", "mAdListener--onAdOpened");
            if (isSuccess) {
                // After a successful open, the timer is cancelled so the ad stays up until it
                // closes, and the cover is hidden behind it.
                getHandler().removeCallbacks(timerClockTask);
                isShowDangbeiAd = true;
                GyLog.d("123456", "mAdListener--onAdOpened_______________success");
                launchImg.setVisibility(View.GONE);
            } else {
                isShowDangbeiAd = false;
                GyLog.d("123456", "mAdListener--onAdOpened_______________failed");
                launchImg.setVisibility(View.VISIBLE);
                // After a failed open, the timer is removed before being posted again, so only one
                // is pending and the full delay restarts from now.
                getHandler().removeCallbacks(timerClockTask);
                getHandler().postDelayed(timerClockTask, countTime);

            }
        }

        /**
         * 点击广告内容区域触发.
         */
        @Override
        public void onAdClick() {
            GyLog.d("123456", "mAdListener--onAdClick");
        }
    };

    void doClickOK() {
        // The click works only when ad data was loaded and a user is present; otherwise the
        // pending timer still opens the home screen.
        if (modelList != null && modelList.size() > 0 && AppParams.getInstance().getUser() != null) {
            // The timer is cancelled so it cannot start a second home screen after this one.
            getHandler().removeCallbacks(timerClockTask);

            GyLog.d(TAG, "adInfo " + (adInfo == null));
            Intent intent = new Intent(this, TVHomeMainAcitivity.class);
            intent.putExtra("extra0", adInfo);
            AnimationUtils.startActivity(this, intent, AnimationUtils.AnimationType.HORIZONTAL);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        if (launchImg != null) {
            // Switching to a black drawable replaces the loaded cover image when the activity is
            // destroyed.
            launchImg.setImageResource(R.drawable.black);
        }
        if (mSplashAd != null) {
            mSplashAd.onClear();
        }
        super.onDestroy();
    }

    Runnable timerClockTask = new Runnable() {
        @Override
        public void run() {
            // Both the timer and the ad-close callback reach the home screen through this method.
            jumpToMainActivity();
        }
    };

    void jumpToMainActivity() {
        // Unlike `doClickOK`, this opens the home screen without the "extra0" ad extra.
        startActivity(TVHomeMainAcitivity.class, AnimationUtils.AnimationType.HORIZONTAL);
        finish();
    }

    void updateView() {
        if (modelList != null && modelList.size() > 0) {
            Random random = new Random();
            // `nextInt(size)` returns a value from 0 to size−1; with 3 entries, the index is 0, 1
            // or 2.
            int pos = random.nextInt(modelList.size());
            adInfo = modelList.get(pos);

            ImageProxy.displayImage(launchImg, adInfo.coverpath);
        }
    }

    private void requestLauchImg() {
        AdertApis.getLaunchAdInfo(new HttpCallback<HDLaunchAdInfoResponse>() {
            @Override
            public void onSuccess(HDLaunchAdInfoResponse baseData) {
                // When the response reports success, `modelList` takes the returned data, which
                // can be null or empty, and the cover changes only if that list has entries; a
                // failure leaves the default cover.
                if (baseData.isSuccess()) {
                    modelList = baseData.data;
                    if (modelList != null && modelList.size() > 0) {
                        updateView();
                    }
                }
            }

            @Override
            public void onFailed(HDLaunchAdInfoResponse failData, Throwable error) {

            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (AppEnvironment.CHANNEL.equals("2") && mSplashAd != null) {
        }
        if (KeyEventUtils.isOk(event.getKeyCode())) {
            if (AppEnvironment.CHANNEL.equals("2") && mAdListener != null && isShowDangbeiAd) {
            }
        }
        // Every key event still goes to the base dispatch, whatever the channel or ad state.
        return super.dispatchKeyEvent(event);
    }
}
