/*
 * Serves as the TV home screen: it wires up the top buttons, fills a two-row horizontally
 * scrolling grid with banner ads and a category list from the server, and routes a launch ad
 * passed in the intent. On create it either logs in as a visitor first or, when a visitor user is
 * already stored, requests data directly; the visitor path only calls requestData after a
 * successful login, so every data request runs with a stored user. Shared fields carry state
 * between lifecycle calls: bindedPhone arrives over EventBus, lastShowId and oldDevideId remember
 * values seen on earlier resumes, and exitApp tracks whether the back key already opened the exit
 * dialog. Request callbacks clear and refill the adapter's lists and then notify it through
 * setData.
 */
package com.branelia.tv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.BraneliaApp;
import com.branelia.dataprovider.AdvertDataProvider;
import com.branelia.event.BindPhoneEvent;
import com.branelia.fragment.TVNewBindFragment;
import com.branelia.fragment.TvBindGuideFragment;
import com.branelia.manager.PurcharseAdCacheManager;
import com.branelia.network.api.HDPushApis;
import com.branelia.network.api.HDSceneNewApis;
import com.branelia.network.api.HDUserInfoApis;
import com.branelia.network.api.HDVistorApis;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.network.model.HDUserModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.branelia.network.response.HDLoginResponse;
import com.branelia.network.response.SceneSortListResponse;
import com.branelia.pay.ThirdPayFactory;
import com.branelia.testglstudenthd.R;
import com.branelia.upload.UploadTaskManager;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.DialogUtils;
import com.branelia.utility.GyNormalUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.DialogExitApp;
import com.branelia.widget.tv.GyTvFocusHorScrollView;
import com.branelia.widget.tv.HomeAdapterNew;
import com.branelia.widget.tv.TVRecyclerView;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新版TV首页
 */
public class TVMainActivityRecycleView extends TvBaseFragmentActivity {

    @ResId(R.id.version_name)
    TextView versionName;

    @ResId(R.id.home_btn_gift)
    Button btnGift;
    @ResId(R.id.home_btn_vip)
    private Button btnVip;

    @ResId(R.id.home_btn_search)
    private Button btnSearch;

    @ResId(R.id.home_btn_collect)
    private Button btnCollect;

    @ResId(R.id.home_btn_history)
    private Button btnHistory;

    @ResId(R.id.home_btn_bind)
    private Button btnBind;

    @ResId(R.id.recycleview)
    private TVRecyclerView tvRecycleView;

    @ResId(R.id.horscrollview)
    private GyTvFocusHorScrollView horScrollView;

    /**
     * Holds two lists, bannerAdModels and sceneCategoryModels; the request callbacks clear and
     * refill each list before notifying the adapter.
     */
    HomeAdapterNew adapter;

    /**
     * When true, the next onResume reloads banners and user info once and then resets this flag to
     * false.
     */
    private boolean needRefreshData = false;
    /**
     * Set from BindPhoneEvent; updateBtns reads it to decide whether to hide the gift button or to
     * check the stored show id.
     */
    private boolean bindedPhone = false;

    /**
     * The device id recorded on the previous resume. It is null on the first resume, so that
     * resume only records the id; a later change triggers a new visitor login.
     */
    private String oldDevideId;

    /**
     * showId is read from shared preferences in updateBtns. lastShowId starts as null so the first
     * check only records the value, and any later difference reloads the banners.
     */
    private String showId;
    private String lastShowId = null;

    /**
     * True after a back press has opened the exit dialog; dispatchKeyEvent resets it on any
     * non-back key.
     */
    private boolean exitApp = false;

    /**
     * Launch ad read from the intent extra "extra0" in onPageStart; null when the activity was
     * started without one.
     */
    private HDLaunchAdInfoModel mAdInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before Injector.inject, because injection resolves the annotated
        // fields from the inflated views and initView then uses them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tv_main_recycleview);
        Injector.inject(this);

        // Registered here so BindPhoneEvent reaches onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setJhPageId("st");

        initView();

        // Without a visitor user, requestVistorLogin calls requestData itself after a successful
        // login, so both branches end up loading the same data.
        if(AppParams.getInstance().getVistorUser() == null){
            requestVistorLogin();
        }
        else {
            requestData();
        }

        // These run on both branches; requestUserInfo returns without doing anything while no user
        // is stored, and false keeps the loading indicator hidden.
        requestCheckVersion(true);
        requestUserInfo(false);

        // Runs after the views are set up because its routes can open fragments into
        // fragment_layout or start other activities.
        onPageStart();
        UploadTaskManager.getInstance().resumeUpload();
        GyAnalyseProxy.onEvent(TVMainActivityRecycleView.this, "AppLaunch");

        ThirdPayFactory.initInMainActivity(this);
    }

    @Subscribe
    public void onEvent(BindPhoneEvent event){
        GyLog.d("TVMainActivityNew","bindPhoneEvenet --------" + event.binded);
        // Only stores the flag; updateBtns applies it on the next resume or when a bind fragment
        // hides.
        bindedPhone = event.binded;
    }

    @Override
    protected void onDestroy() {
        // Payment cleanup and EventBus unregistration happen before super.onDestroy, matching the
        // setup done in onCreate.
        ThirdPayFactory.releaseOnMainActivityDestory(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume so that returning from other screens refreshes the gift button and
        // the banner list.
        updateBtns();

        if(needRefreshData){
            needRefreshData = false;
            requestBannerList();
            requestUserInfo(true);
        }

        AdvertDataProvider.updateAderts();

        // Compares with the id stored on the previous resume; for example, a stored "A" and a
        // current "B" starts a new visitor login. With a null stored id nothing happens.
        if (null!=oldDevideId && !oldDevideId.equals(AppEnvironment.getDeviceId())){
            GyLog.e("------------------------------oldDevideId:"+oldDevideId+", curDevideId:"+AppEnvironment.getDeviceId());
            requestVistorLogin();
        }
        // Always recorded, so the next resume compares against the current id.
        oldDevideId = AppEnvironment.getDeviceId();

    }

    private void initView(){

        // The gift button stays hidden until a banner response carries a non-null bindGift.
        btnGift.setVisibility(View.GONE); // 默认隐藏
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JhAnalyseManager.onEvent("ac34");
                TvBindGuideFragment fragment = TvBindGuideFragment.newInstance(true, true, -1, 2);
                // When the fragment hides, updateBtns rechecks the bind state and the stored show
                // id, which can hide the gift button or reload the banners.
                fragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {
                    @Override
                    public void onHide(TvBaseFragment fragment) {
                        updateBtns();
                    }
                });
                showInfoFragment(R.id.fragment_layout, fragment);
            }
        });

        // Logs an analytics event with ref "0" and then opens the VIP purchase flow with argument
        // 0.
        btnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> jhMap = new HashMap<>();
                jhMap.put("ref", "0");
                JhAnalyseManager.onEvent("ac1", jhMap);
                showBuyVip(0);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JhAnalyseManager.onEvent("ac40");
                startActivity(TVSeriesSearchActivity.class);
            }
        });

        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JhAnalyseManager.onEvent("ac42");
                TVCollectionActivity.launchActivity(TVMainActivityRecycleView.this);
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JhAnalyseManager.onEvent("ac2");
                startActivity(TVHistoryActivity.class, AnimationUtils.AnimationType.HORIZONTAL);
            }
        });

        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JhAnalyseManager.onEvent("ac5");
                // Same hide handling as the gift fragment, so the home buttons reflect any bind
                // made in this fragment.
                TvBaseFragment fragment = new TVNewBindFragment();
                fragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {
                    @Override
                    public void onHide(TvBaseFragment fragment) {
                        updateBtns();
                    }
                });
                showInfoFragment(R.id.fragment_layout, fragment);
            }
        });

        adapter = new HomeAdapterNew(this);
        // Two rows laid out along a horizontal scroll, so items fill column by column across the
        // two rows.
        RecyclerView.LayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        tvRecycleView.setLayoutManager(manager);
        tvRecycleView.setAdapter(adapter);
        // The adapter also receives the RecyclerView itself in addition to being set as its
        // adapter.
        adapter.bindRecyclerView(tvRecycleView);

        setSystemKeyDispath(true);

        horScrollView.setShowEffect(false);
        // The horizontal scroll view loops its items and shows no effect.
        horScrollView.setItemLoop(true);

        // Registers the grid as level 1 and the scroll view as level 2 with the base activity; the
        // grid then takes the initial focus.
        addLevelView(1,tvRecycleView);
        addLevelView(2,horScrollView);

        setFocusView(tvRecycleView);

        // The %d format requires getUserId to return an integer type; the same formatting is
        // repeated after login and after user info reload.
        versionName.setText(String.format("设备ID: %d", AppParams.getInstance().getUserId()));
    }

    /**
     * A non-empty linkurl takes precedence and opens a web page; otherwise pushtype picks the
     * target, and values other than 2 to 5 do nothing. For types 4 and 5, content must parse as a
     * number or Integer.valueOf and Long.valueOf throw NumberFormatException.
     */
    private void onPageStart(){
        if(getIntent() != null) {
            mAdInfoModel = (HDLaunchAdInfoModel)getIntent().getSerializableExtra("extra0");
            if(mAdInfoModel != null){
                if (!TextUtils.isEmpty(mAdInfoModel.linkurl)){
                    WebPageActivity.launchActivity(this,mAdInfoModel.linkurl,mAdInfoModel);
                } else {
                    switch (mAdInfoModel.pushtype) {
                        case 2: // vip
                            showBuyVip(3);
                            break;
                        case 3: // 绑定
                            showInfoFragment(R.id.fragment_layout, new TVNewBindFragment());
                            break;
                        case 4: // 完整故事
                            // A non-VIP user sees the purchase flow only when the ad has a
                            // positive money value; an ad with money 0 opens the story directly.
                            if (!AppParams.getInstance().isVip() && (mAdInfoModel.money > 0)) {
                                showBuyVip(2);
                            } else {
                                HDSeriesSceneInfoModel seriesSceneInfoModel = GyNormalUtils.getSeriesSceneInfo(TVMainActivityRecycleView.this, 0L, Integer.valueOf(mAdInfoModel.content));
                                TVWatchStoryActivity.launchActivity4SingleStory(TVMainActivityRecycleView.this, "launch", "", Long.valueOf(mAdInfoModel.content), seriesSceneInfoModel);
                            }
                            break;
                        case 5: // 系列课
                            TVSeriesDetailActivity.launchActivity(TVMainActivityRecycleView.this, Long.valueOf(mAdInfoModel.content));
                            break;
                    }
                }
            }
        }
    }


    void setData(){
        // Both request callbacks refresh through here after replacing a list, so every change
        // redraws the whole data set.
        adapter.notifyDataSetChanged();
    }

    /**
     * A bound phone hides the gift button and returns focus to the grid. Otherwise the stored bind
     * show id is compared with the one seen last time; for example, the sequence null, "x", "y"
     * reloads the banners only on the change from "x" to "y".
     */
    void updateBtns() {
        if(bindedPhone){
            btnGift.setVisibility(View.GONE);
            setFocusView(tvRecycleView);
        } else {
            showId = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
            if(lastShowId != null && !lastShowId.equals(showId)){
                requestBannerList();
            }
            lastShowId = showId;
        }
    }

    /**
     * Follows the same routing as onPageStart and adds analytics events. Every VIP route here
     * opens the purchase flow with argument 0, while the launch path uses 3 or 2.
     */
    private void onClickedBanner(HDLaunchAdInfoModel item){
        Map<String, String> bannerMap = new HashMap<>();
        bannerMap.put("id", item.title);
        JhAnalyseManager.onEvent("ac37", bannerMap);

        if (!TextUtils.isEmpty(item.linkurl)){
            Map<String, String> jhMap = new HashMap<>();
            jhMap.put("id", item.title);
            jhMap.put("type", "广告");
            JhAnalyseManager.onEvent("ac45", jhMap);
            WebPageActivity.launchActivity(this, item.linkurl, item);
        } else {
            switch (item.pushtype) {
                case 2: // vip
                    showBuyVip(0);
                    break;
                case 3: // 绑定
                    showInfoFragment(R.id.fragment_layout, new TVNewBindFragment());
                    break;
                case 4: // 完整故事
                    if (!AppParams.getInstance().isVip() && (item.money > 0)) {
                        Map<String, String> jhMap = new HashMap<>();
                        jhMap.put("ref", "0");
                        JhAnalyseManager.onEvent("ac1", jhMap);
                        showBuyVip(0);
                    } else {
                        HDSeriesSceneInfoModel seriesSceneInfoModel = GyNormalUtils.getSeriesSceneInfo(TVMainActivityRecycleView.this, 0L, Integer.valueOf(item.content));
                        Map<String, String> jhMap = new HashMap<>();
                        jhMap.put("id", item.title);
                        jhMap.put("type", "频道");
                        JhAnalyseManager.onEvent("ac45", jhMap);
                        TVWatchStoryActivity.launchActivity4SingleStory(TVMainActivityRecycleView.this, "banner", item.title, Integer.parseInt(item.content), seriesSceneInfoModel);
                    }
                    break;
                case 5: // 系列课
                    Map<String, String> jhMap = new HashMap<>();
                    jhMap.put("id", item.title);
                    jhMap.put("type", "频道");
                    JhAnalyseManager.onEvent("ac45", jhMap);
                    TVSeriesDetailActivity.launchActivity(TVMainActivityRecycleView.this, Long.valueOf(item.content));
                    break;
            }
        }
    }

    /**
     * Opens the series detail for the category's sortId after logging the same event type used for
     * banner channels.
     */
    private void onClickedStorySort(SceneCategoryModel item){
        Map<String, String> jhMap = new HashMap<>();
        jhMap.put("id", item.title);
        jhMap.put("type", "频道");
        JhAnalyseManager.onEvent("ac45", jhMap);
        TVSeriesDetailActivity.launchActivity(TVMainActivityRecycleView.this, item.sortId);
    }

    /**
     * Starts three independent requests: the purchase ad list, whose data is kept in
     * PurcharseAdCacheManager, then the banner list, then the category list. Each callback hides
     * the loading indicator on its own.
     */
    void requestData(){

        HDSceneNewApis.getTVPurcharseAdList_v5(new HttpCallback<HDLaunchAdInfoResponse>() {
            @Override
            public void onSuccess(HDLaunchAdInfoResponse baseData) {
                showLoading(false);
                // Only a successful response replaces the cached purchase ad info; a failure keeps
                // whatever was cached before.
                if(baseData.isSuccess()) {
                    PurcharseAdCacheManager.getInstance().setPurcharseAdInfo(baseData.data);
                }
            }

            @Override
            public void onFailed(HDLaunchAdInfoResponse failData, Throwable error) {
                showLoading(false);
            }
        });
        requestBannerList();
        requestSortList(true);
    }

    private void requestBannerList() {
        showLoading(true);
        HDSceneNewApis.getTVBannerAdList_v5(new HttpCallback<HDLaunchAdInfoResponse>() {
            @Override
            public void onSuccess(HDLaunchAdInfoResponse baseData) {
                showLoading(false);

                // bindGift only ever shows the gift button here; hiding it again is left to
                // initView and updateBtns.
                if(baseData.bindGift != null){
                    btnGift.setVisibility(View.VISIBLE);
                }

                // A successful response replaces all banners; a failed one keeps the previous list
                // on screen.
                if (baseData.isSuccess()) {
                    adapter.bannerAdModels.clear();
                    adapter.bannerAdModels.addAll(baseData.data);
                    setData();
                }
            }

            @Override
            public void onFailed(HDLaunchAdInfoResponse failData, Throwable error) {
                showLoading(false);
            }
        });
    }

    /**
     * Does nothing while no user is stored. A refresh asks for page 1 with a page size of 200, and
     * the response always replaces the whole category list.
     */
    private void requestSortList(boolean refresh) {
        if (AppParams.getInstance().getUser() != null) {
            int pageIndex;
            if (refresh) {
                pageIndex = 1;
            } else {
                int curDataSize = adapter.sceneCategoryModels.size();
                // For example, 200 loaded items give 200/200 + 1 + 0 = 2, and 250 items give 1 + 1
                // + 1 = 3.
                pageIndex = curDataSize / 200 + 1 + (curDataSize % 200 > 0 ? 1 : 0);
            }
            showLoading(true);
            HDSceneNewApis.getSortList(pageIndex, 200, new HttpCallback<SceneSortListResponse>() {
                @Override
                public void onSuccess(SceneSortListResponse baseData) {
                    showLoading(false);
                    if (baseData.isSuccess()) {
                        adapter.sceneCategoryModels.clear();
                        adapter.sceneCategoryModels.addAll(baseData.sceneCategoryModels);
                        setData();
                    }

                }

                @Override
                public void onFailed(SceneSortListResponse failData, Throwable error) {
                    showLoading(false);

                }
            });
        }
    }


    /**
     * The user is captured before the request. On success, its showId and token are copied onto
     * the returned model before it replaces the stored user and is saved, so those two fields
     * carry over. The loading indicator is toggled only when showLoading is true.
     */
    private void requestUserInfo(final boolean showLoading) {
        final HDUserModel user = AppParams.getInstance().getUser();
        if(user != null){
            if(showLoading) {
                showLoading(true);
            }
            HDUserInfoApis.getStuInfo(new HttpCallback<HDLoginResponse>() {
                @Override
                public void onSuccess(HDLoginResponse baseData) {
                    if(showLoading) {
                        showLoading(false);
                    }

                    if (baseData.isSuccess()) {
                        HDUserModel userModel = baseData.getUser();
                        userModel.showId = user.showId;
                        userModel.token = user.token;
                        AppParams.getInstance().setUser(userModel);
                        AppParams.getInstance().saveAppParams();
                        // Refreshes the buttons and the id label from the newly stored user.
                        updateBtns();
                        versionName.setText(String.format("设备ID: %d", AppParams.getInstance().getUserId()));
                    }
                }
                @Override
                public void onFailed(HDLoginResponse baseData, Throwable error) {
                    if(showLoading) {
                        showLoading(false);
                    }
                }
            });
        }
    }

    /**
     * Skipped when the device id is empty, and in that case no failure dialog appears. The stored
     * class level is incremented before it is sent, so a missing value of 0 is sent as 1; the
     * gender defaults to "男".
     */
    void requestVistorLogin(){
        if(!TextUtils.isEmpty(AppEnvironment.getDeviceId())){
            showLoading(true);

            int classLevel = SharedPreferencesUtils.getInt("app_user_class_level", 0);
            classLevel += 1;
            String genderStr = SharedPreferencesUtils.getString("app_user_sex","男");

            HDVistorApis.login(classLevel, genderStr, new HttpCallback<HDLoginResponse>() {
                @Override
                public void onSuccess(HDLoginResponse baseData) {
                    showLoading(false);
                    if(baseData.isSuccess()){
                        // The response user becomes both the visitor user and the current user.
                        // After saving, the home data loads and the push client id is sent to the
                        // server.
                        AppParams.getInstance().setVistorUser(baseData.user);
                        AppParams.getInstance().setUser(baseData.user);
                        AppParams.getInstance().saveAppParams();
                        requestData();
                        HDPushApis.modifyStuClientid(AppParams.getInstance().getClientId(), null);
                        versionName.setText(String.format("设备ID: %d", AppParams.getInstance().getUserId()));
                    }
                    else{
                        // （通知提醒）提示必须登陆
                        showVistorLoginFailDialog();
                    }
                }
                @Override
                public void onFailed(HDLoginResponse baseData, Throwable error) {
                    showLoading(false);
                    // （通知提醒）提示必须登陆
                    showVistorLoginFailDialog();
                }
            });
        }
    }

    /**
     * Retry dismisses the dialog and logs in again, which can show this dialog once more if that
     * login also fails; cancelling the dialog finishes the activity.
     */
    void showVistorLoginFailDialog(){
        Dialog dialog = DialogUtils.showSysDialog(this, getString(R.string.notfiy_title), getString(R.string.notify_need_vistor_login), getString(R.string.notify_try_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestVistorLogin();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TVMainActivityRecycleView.this.finish();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any non-back key clears the flag, so the next back press opens the exit dialog again.
        if (!KeyEventUtils.isBack(event.getKeyCode())) {
            exitApp = false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键时弹出退出确认框
        if (KeyEventUtils.isBack(keyCode) && !exitApp) {
            exitApp = true;
            showExitAppDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancel only dismisses the dialog and leaves exitApp set; the exit button stops the push
     * service and finishes this activity. The dialog is shown centered over the window's root
     * view.
     */
    private void showExitAppDialog() {
        final DialogExitApp dialog = new DialogExitApp(this);
        dialog.setOnCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnOutButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BraneliaApp.stopGexinService(TVMainActivityRecycleView.this);
                finish();
            }
        });
        dialog.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }
}
