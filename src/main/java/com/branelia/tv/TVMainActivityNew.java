/*
 * Runs the TV home screen: it gets a visitor account if none is cached, loads purchase ads, up to
 * three banners and the channel categories, and shows them in one focusable horizontal list with
 * banners first and categories after. Banner clicks, category clicks and a launch ad passed in the
 * intent all open a web page, the VIP purchase view, the bind fragment, a single story or a series
 * page, with the target chosen by the same link/pushtype rules. The bind state (from an EventBus
 * event) and the stored bind id decide when banners are fetched again. The back key opens an exit
 * dialog instead of leaving at once.
 */
package com.branelia.tv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.db.android.api.listener.AdListener;
import com.db.android.api.type.SplashAd;
import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.BraneliaApp;
import com.branelia.adapter.HomeAdapter;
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
import com.branelia.network.response.GyBaseResponse;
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
import com.branelia.widget.tv.GyTvFocusHorListItemClickListener;
import com.branelia.widget.tv.GyTvFocusHorListView;
import com.branelia.widget.tv.GyTvFocusHorScrollView;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.ToastUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class TVMainActivityNew extends TvBaseFragmentActivity {
    @ResId(R.id.horlistview)
    private GyTvFocusHorListView horListView;
    @ResId(R.id.horscrollview)
    private GyTvFocusHorScrollView horScrollView;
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

    /**
     * Holds two lists that back the one horizontal list: bannerAdModels fills the first positions
     * and sceneCategoryModels the rest.
     */
    HomeAdapter adapter;
    /**
     * Device id seen at the last login check; onResume compares it with the current id to decide
     * whether to log in again.
     */
    private String oldDevideId;

    private boolean needRefreshData = false;// 是否需要刷新数据
    /**
     * Updated only by the BindPhoneEvent subscriber; while true, updateBtns hides the gift button
     * and skips the banner refresh check.
     */
    private boolean bindedPhone = false;
    private String showId;// 绑定的号码
    /**
     * Stays null until updateBtns first runs, so that first run only records the stored id and
     * never triggers a banner request.
     */
    private String lastShowId = null;
    /**
     * Launch ad passed in through the intent; it is read once in onPageStart.
     */
    private HDLaunchAdInfoModel mAdInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_main_new);

        // Injection must happen before initView and the requests below, because they all touch the
        // annotated views.
        Injector.inject(this);
        EventBus.getDefault().register(this);
        setJhPageId("st");
        oldDevideId = AppEnvironment.getDeviceId();
        initView();
        // Without a cached visitor account the data load waits for the login; requestVistorLogin
        // calls requestData on success, so the two branches never both run.
        if (AppParams.getInstance().getVistorUser() == null) {
            requestVistorLogin();
        } else {
            requestData();
        }
        requestCheckVersion(true);
        // Passes false so this startup refresh shows no loading indicator; it does nothing when no
        // user is cached.
        requestUserInfo(false);

        // Runs after initView so that any screen opened for the launch ad shows on top of a home
        // list that is already set up.
        onPageStart();
        UploadTaskManager.getInstance().resumeUpload();

        GyAnalyseProxy.onEvent(this, "AppLaunch");
        ThirdPayFactory.initInMainActivity(this);
    }

    /**
     * EventBus delivers this because onCreate registered the activity; it only records the flag,
     * and the next updateBtns call acts on it.
     */
    @Subscribe
    public void onEvent(BindPhoneEvent event) {
        GyLog.d("TVMainActivityNew", "bindPhoneEvenet --------" + event.binded);
        bindedPhone = event.binded;
    }

    @Override
    protected void onDestroy() {
        // Pay release and EventBus unregistration come before super.onDestroy, so no bind event
        // reaches the activity while it is being torn down.
        ThirdPayFactory.releaseOnMainActivityDestory(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a bind done in another screen is picked up here.
        updateBtns();

        if (needRefreshData) {
            needRefreshData = false;
            requestBannerList();
            requestUserInfo(true);

        }
        AdvertDataProvider.updateAderts();
        // If the device id changed while the activity was paused, the old id is replaced and a new
        // visitor login follows, which in turn reloads all data.
        if (oldDevideId != null && !oldDevideId.equals(AppEnvironment.getDeviceId())) {
            GyLog.e("------------------------------oldDevideId:" + oldDevideId + ", curDevideId:"
                    + AppEnvironment.getDeviceId());
            oldDevideId = AppEnvironment.getDeviceId();
            requestVistorLogin();
        }
    }

    private void initView() {
        // 扫码签到有礼隐藏
        btnGift.setVisibility(View.GONE);
        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //扫码签到
                JhAnalyseManager.onEvent("ac34");
                // Refreshes the buttons when the guide fragment is hidden, so a bind made inside
                // it is noticed at once.
                final TvBindGuideFragment fragment = TvBindGuideFragment.newInstance(true, true,
                        -1, 2);
                fragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {

                    @Override
                    public void onHide(TvBaseFragment tvBaseFragment) {
                        updateBtns();
                    }
                });
                showInfoFragment(R.id.fragment_layout, fragment);
            }
        });
        btnVip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows and logs the push client id of this install when the VIP button is
                // pressed.
                String cid = PushManager.getInstance().getClientid(TVMainActivityNew.this);
                ToastUtils.showToast(TVMainActivityNew.this, "当前应用的cid = " + cid);
                GyLog.d("Gexin", "当前应用的cid = " + cid);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //搜索
                JhAnalyseManager.onEvent("ac40");
                TVMainActivityNew.this.startActivity(TVSeriesSearchActivity.class);
            }
        });

        btnCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //我的收藏
                JhAnalyseManager.onEvent("ac42");
                TVCollectionActivity.launchActivity(TVMainActivityNew.this);
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //播放历史
                JhAnalyseManager.onEvent("ac2");
                TVMainActivityNew.this.startActivity(TVHistoryActivity.class,
                        AnimationUtils.AnimationType.HORIZONTAL);
            }
        });

        btnBind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //绑定
                JhAnalyseManager.onEvent("ac5");
                final TvBaseFragment fragment = new TVNewBindFragment();
                // Re-checks button and bind state when the bind fragment closes; updateBtns
                // re-fetches banners if the stored bind id changed.
                fragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {

                    @Override
                    public void onHide(TvBaseFragment tvBaseFragment) {
                        updateBtns();
                    }
                });
                showInfoFragment(R.id.fragment_layout, fragment);
            }
        });
        adapter = new HomeAdapter(TVMainActivityNew.this);
        horListView.setAdapter(adapter, 2);
        // Offsets are given in design pixels and scaled to the screen by getRealPx.
        horListView.setOffset(TvViewAdaptUtils.getRealPx(160.0F), TvViewAdaptUtils.getRealPx(160.0F));
        horListView.setFocusDrawable(getResources().getDrawable(R.drawable.newhome_item_focus_frame));
        int paddingLeft = 20;
        int paddingTop = 20;
        int paddingRight = 20;
        int paddingBottom = 20;
        // Pads the focus frame by 20 units on every side of the focused item.
        horListView.setFocusDrawablePadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        horListView.setOnItemClickListener(new GyTvFocusHorListItemClickListener() {

            @Override
            public void onItemClick(View view, int pos) {
                // banner 在前，分类在后
                if (pos < adapter.bannerAdModels.size()) {
                    onClickedBanner(adapter.bannerAdModels.get(pos));
                } else {
                    onClickedStorySort(adapter.sceneCategoryModels.get(pos
                            - adapter.bannerAdModels.size()));
                }
            }
        });

        horScrollView.setShowEffect(false);
        // The scroll view loops its items; both views are registered as focus levels 1 and 2, and
        // focus starts on the list.
        horScrollView.setItemLoop(true);

        addLevelView(1, horListView);
        addLevelView(2, horScrollView);
        setFocusView(horListView);

        // Shows the numeric user id from AppParams under the device id label; the same text is
        // written again after each login or user refresh.
        versionName.setText("设备ID: " + String.format("%d", AppParams.getInstance().getUserId()));
    }

    private void onPageStart() {
        // The launch ad comes in as a Serializable intent extra under the key "extra0"; without it
        // nothing below runs.
        if (getIntent() != null) {
            mAdInfoModel = (HDLaunchAdInfoModel)getIntent().getSerializableExtra(
                    "extra0");
        }
        if (mAdInfoModel != null) {
            Map<String, String> launcherMap = new HashMap<String, String>();
            String type = "";
            // A non-empty link wins over pushtype: the ad opens in WebPageActivity and pushtype is
            // never looked at.
            if (!TextUtils.isEmpty(mAdInfoModel.linkurl)) {
                type = "外链";
                WebPageActivity.launchActivity(TVMainActivityNew.this, mAdInfoModel.linkurl,
                        mAdInfoModel);
            } else {
                switch (mAdInfoModel.pushtype) {
                    case 2:
                        type = "充值";
                        showBuyVip(3);
                        break;
                    case 3:
                        type = "绑定";
                        showInfoFragment(R.id.fragment_layout, new TVNewBindFragment());
                        break;
                    case 4:
                        type = "故事";

                        // Non-VIP users get the purchase view for a story with money above 0;
                        // otherwise content must be a numeric string, because Integer.valueOf and
                        // Long.valueOf parse it as the story id.
                        if (!AppParams.getInstance().isVip() && mAdInfoModel.money > 0) {
                            showBuyVip(2);
                        } else {
                            HDSeriesSceneInfoModel seriesSceneInfoModel = GyNormalUtils
                                    .getSeriesSceneInfo(this, 0L, Integer.valueOf(mAdInfoModel.content));
                            TVWatchStoryActivity.launchActivity4SingleStory(TVMainActivityNew.this,
                                    "launch", "", Long.valueOf(mAdInfoModel.content),
                                    seriesSceneInfoModel);
                        }
                        break;
                    case 5:
                        type = "系列";
                        TVSeriesDetailActivity.launchActivity(TVMainActivityNew.this,
                                Long.valueOf(mAdInfoModel.content));
                        break;
                    // Other pushtype values open nothing, yet the analytics event below still
                    // fires, with an empty type.
                    default:
                        break;
                }
            }
            // The type label records which branch ran, e.g. pushtype 5 sends "系列".
            launcherMap.put("type", type);
            JhAnalyseManager.onEvent("ac55", launcherMap);
        }
    }

    /**
     * Opens a splash ad whose listener only reacts to clicks, by showing a toast; open and close
     * are ignored.
     */
    private void showDangbeiAd() {
        final SplashAd splashAd = new SplashAd(this);

        splashAd.setmListener(new AdListener() {

            @Override
            public void onAdOpened(boolean b) {

            }

            @Override
            public void onAdCloseed() {
            }

            @Override
            public void onAdClick() {
                showToast("PRESSED AD IMAGE");
            }
        });

        splashAd.open();

    }

    /**
     * 数据变化更刷新UI
     */
    void setData() {
        // Rebuilds every item view from the adapter lists; it is called after either list is
        // replaced.
        horListView.refreshAllView();
    }

    /**
     * 更新按钮状态
     */
    void updateBtns() {
        // Once a bind event has arrived, the gift is hidden and focus goes back to the home list.
        if (bindedPhone) {
            btnGift.setVisibility(View.GONE);
            setFocusView(horListView);
        }else {
        	// Reads the bind id stored in private preferences, with "" when none is stored.
        	showId = SharedPreferencesUtils.getString(
        			SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
        	// A refresh happens only when an earlier id was recorded and differs now, e.g.
        	// lastShowId "A" becoming "B" after a bind on this screen reloads the banners.
        	if (lastShowId != null && ! lastShowId.equals(showId) ){//点击首页绑定了电话，返回首页需要刷新一下bunner
        		requestBannerList();
        	}
        	lastShowId = showId;
        }
    }

    /**
     * 点击了Banner
     */
    void onClickedBanner(HDLaunchAdInfoModel item) {
        // Every banner click reports its title first; a second event follows only for web links,
        // stories opened without the VIP gate, and series.
        Map<String, String> bannerMap = new HashMap<String, String>();
        bannerMap.put("id", item.title);
        JhAnalyseManager.onEvent("ac37", bannerMap);
        if (!TextUtils.isEmpty(item.linkurl)) {
            Map<String, String> jhMap = new HashMap<String, String>();
            jhMap.put("id", item.title);
            jhMap.put("type", "广告");
            JhAnalyseManager.onEvent("ac45", jhMap);
            WebPageActivity.launchActivity(TVMainActivityNew.this, item.linkurl, item);
        } else {
            // Same pushtype mapping as the launch ad in onPageStart, but with purchase-view
            // argument 0 and extra analytics per branch.
            switch (item.pushtype) {
                case 2:
                    showBuyVip(0);
                    break;
                case 3:
                    showInfoFragment(R.id.fragment_layout, new TVNewBindFragment());
                    break;
                case 4:
                    // A paid story for a non-VIP user logs ref "0" and shows the purchase view
                    // instead of playing.
                    if (!AppParams.getInstance().isVip() && item.money > 0) {
                        // 跳出vip对话框，故事
                        Map<String, String> jhMap = new HashMap<String, String>();
                        jhMap.put("ref", "0");
                        JhAnalyseManager.onEvent("ac1", jhMap);
                        showBuyVip(0);
                    } else {
                        HDSeriesSceneInfoModel seriesSceneInfoModel = GyNormalUtils
                                .getSeriesSceneInfo(this, 0L, Integer.valueOf(item.content));
                        Map<String, String> jhMap = new HashMap<String, String>();
                        jhMap.put("id", item.title);
                        jhMap.put("type", "频道");
                        JhAnalyseManager.onEvent("ac45", jhMap);
                        // Here content is parsed with Integer.parseInt, so a non-numeric content
                        // string throws before the story screen starts.
                        TVWatchStoryActivity.launchActivity4SingleStory(TVMainActivityNew.this,
                                "banner", item.title, Integer.parseInt(item.content),
                                seriesSceneInfoModel);
                    }

                    break;
                case 5:
                    // 跳出系列页面
                    Map<String, String> jhMap = new HashMap<String, String>();
                    jhMap.put("id", item.title);
                    jhMap.put("type", "频道");
                    JhAnalyseManager.onEvent("ac45", jhMap);
                    TVSeriesDetailActivity.launchActivity(TVMainActivityNew.this,
                            Long.valueOf(item.content));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击了故事分类
     */
    void onClickedStorySort(SceneCategoryModel item) {
        Map<String, String> jhMap = new HashMap<String, String>();
        jhMap.put("id", item.title);
        jhMap.put("type", "频道");
        JhAnalyseManager.onEvent("ac45", jhMap);
        // Categories always open the series detail page, keyed by the category's sortId.
        TVSeriesDetailActivity.launchActivity(TVMainActivityNew.this, item.sortId);
    }

    /**
     * Starts three requests that run side by side: purchase ads to the cache, banners and the
     * first page of categories.
     */
    void requestData() {
        HDSceneNewApis.getTVPurcharseAdList_v5(new HttpCallback<HDLaunchAdInfoResponse>() {

            @Override
            public void onSuccess(HDLaunchAdInfoResponse baseData) {
                showLoading(false);
                if (baseData.isSuccess()) {
                    // Only a successful response replaces the cached purchase ad info; a failure
                    // keeps what was cached before.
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

    /**
     * 获取广告list
     */
    private void requestBannerList() {
        showLoading(true);
        HDSceneNewApis.getTVBannerAdList_v5(new HttpCallback<HDLaunchAdInfoResponse>() {

            @Override
            public void onSuccess(HDLaunchAdInfoResponse baseData) {
                showLoading(false);
                // The gift button is shown whenever bindGift is present, even when the response
                // reports failure.
                if (baseData.bindGift != null) {
                    btnGift.setVisibility(View.VISIBLE);
                }
                if (baseData.isSuccess()) {
                adapter.bannerAdModels.clear();
                // Keeps at most three banners, e.g. 5 returned items become items 0 to 2; the list
                // is cleared first so a repeat call replaces it instead of adding to it.
                if (baseData.data.size() > 3) {
                    adapter.bannerAdModels.addAll(baseData.data.subList(0, 3));
                } else {
                    adapter.bannerAdModels.addAll(baseData.data);
                }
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
     * 获取频道分类列表
     */
    private void requestSortList(boolean isRequestRefresh) {
        // Nothing is requested while no user is cached, and the categories stay empty.
        HDUserModel user = AppParams.getInstance().getUser();
        if (user != null) {
            int page = 1;
            // The only call in this activity passes true, so page is 1 and up to 200 categories
            // are asked for.
            if (!isRequestRefresh) {
                int size = adapter.sceneCategoryModels.size();
                page = size / 200 + 1 + (size % 200 > 0 ? 1 : 0);
            }
            showLoading(true);
            HDSceneNewApis.getSortList(page, 200, new HttpCallback<SceneSortListResponse>() {

                @Override
                public void onSuccess(SceneSortListResponse baseData) {
                    showLoading(false);
                    if (baseData.isSuccess()) {
                        // A successful response replaces the whole category list rather than
                        // adding to it.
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
     * 刷新用户信息
     * 
     * @param showLoading
     */
    private void requestUserInfo(final boolean showLoading) {
        // The cached user is captured before the request so that its showId and token survive the
        // update.
        final HDUserModel user = AppParams.getInstance().getUser();
        if (user != null) {
            if (showLoading) {
                showLoading(true);
            }
            HDUserInfoApis.getStuInfo(new HttpCallback<HDLoginResponse>() {

                @Override
                public void onSuccess(HDLoginResponse baseData) {
                    if (showLoading) {
                        showLoading(false);
                    }
                    if (baseData.isSuccess()) {
                        HDUserModel userModel = baseData.getUser();
                        // The server model replaces the cached user, so showId and token are
                        // copied from the old one first, or they would be lost.
                        userModel.showId = user.showId;
                        userModel.token = user.token;
                        AppParams.getInstance().setUser(userModel);
                        AppParams.getInstance().saveAppParams();
                        // Re-checks bind state and redraws the id label from the stored user.
                        updateBtns();
                        versionName.setText("设备ID: "
                                + String.format("%d", AppParams.getInstance().getUserId()));
                    }
                }

                @Override
                public void onFailed(HDLoginResponse failData, Throwable error) {
                    if (showLoading) {
                        showLoading(false);
                    }
                }
            });
        }
    }

    /**
     * 请求游客登录
     */
    void requestVistorLogin() {
        String deviceId = AppEnvironment.getDeviceId();
        // With an empty device id the method returns quietly: no request, no loading indicator and
        // no failure dialog.
        if (!TextUtils.isEmpty(deviceId)) {
            // Sends the stored class level plus one, e.g. a stored 0 (also the default) becomes 1;
            // gender defaults to "男".
            int classLevel = SharedPreferencesUtils.getInt("app_user_class_level", 0);
            classLevel++;
            String genderStr = SharedPreferencesUtils.getString("app_user_sex", "男");
            showLoading(true);
            HDVistorApis.login(classLevel, genderStr, new HttpCallback<HDLoginResponse>() {

                @Override
                public void onSuccess(HDLoginResponse baseData) {
                    showLoading(false);
                    if (baseData.isSuccess()) {
                        // The same user becomes both the visitor and the current user and is saved
                        // before requestData, so requestSortList finds a user.
                        AppParams.getInstance().setVistorUser(baseData.user);
                        AppParams.getInstance().setUser(baseData.user);
                        AppParams.getInstance().saveAppParams();
                        requestData();
                        // Registers the push client id for the new account; both results are
                        // ignored.
                        HDPushApis.modifyStuClientid("TVMainActivityNew",
                                AppParams.getInstance().getClientId(),
                                new HttpCallback<GyBaseResponse>() {

                                    @Override
                                    public void onSuccess(GyBaseResponse baseData) {

                                    }

                                    @Override
                                    public void onFailed(GyBaseResponse failData, Throwable error) {

                                    }
                                });

                        versionName.setText("设备ID: "
                                + String.format("%d", AppParams.getInstance().getUserId()));
                    } else {
                        // A response that reports failure and a network failure both lead to the
                        // same retry dialog.
                        showVistorLoginFailDialog();
                    }
                }

                @Override
                public void onFailed(HDLoginResponse failData, Throwable error) {
                    showLoading(false);
                    showVistorLoginFailDialog();
                }
            });
        }
    }

    void showVistorLoginFailDialog() {
        Dialog dialog = DialogUtils.showSysDialog(this, getString(R.string.notfiy_title),
                getString(R.string.notify_need_vistor_login),
                getString(R.string.notify_try_again), new DialogInterface.OnClickListener() {
                    // Retry dismisses the dialog and logs in again, which can show this dialog
                    // once more if it fails.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        requestVistorLogin();
                    }
                });

        // Cancelling the dialog instead of retrying closes the activity, since no data can load
        // without a visitor account.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**退出**/
    boolean exitApp = false;

    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any key that is not back clears the flag, before normal dispatch goes on.
		if(!KeyEventUtils.isBack(event.getKeyCode())){
			exitApp = false;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed and opens the exit dialog; every other key, or back once exitApp is
		// set, goes to the default handling.
		if(KeyEventUtils.isBack(keyCode) && !exitApp){
			showExitAppDialog();
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
    /**
     * 退出提示框
     */
    private void showExitAppDialog() {
    	final DialogExitApp dialog = new DialogExitApp(TVMainActivityNew.this);
    	dialog.setOnCancelButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	// Confirming exit sets the flag, stops the push service and ends the process with
    	// System.exit(0), so onDestroy is not reached.
    	dialog.setOnOutButtonClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			exitApp = true;
    			BraneliaApp.stopGexinService(TVMainActivityNew.this);
    			System.exit(0);
    		}
    	});
    	// The dialog is centred over the activity's root view.
    	dialog.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }
}
