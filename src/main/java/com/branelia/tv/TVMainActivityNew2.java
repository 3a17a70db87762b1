/*
 * Android TV home screen that keeps a tabbed pager whose first section holds banner ads and whose
 * later sections are built from course categories fetched at startup. Network requests go through
 * API classes with callback objects that receive this activity, and the non-private methods such
 * as buildTabs, setBannerList, setTabScenes and buildTabStrip are reachable by those callbacks and
 * listeners. tabItems is the shared state: the pager adapter receives it in setupPager, and each
 * change to it is followed by notifyDataSetChanged. Focus moves between the tab strip, pager and
 * scroll view with scale animations, and the back key opens an exit popup.
 */
package com.branelia.tv;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.adapter.HomeBannerAdapter;
import com.branelia.adapter.HomeSection;
import com.branelia.adapter.TabTitleAdapter;
import com.branelia.advert.AdvertPreloader;
import com.branelia.event.BindPhoneEvent;
import com.branelia.fragment.TVNewBindFragment;
import com.branelia.network.api.SceneApi;
import com.branelia.network.api.TouristApi;
import com.branelia.network.api.UserInfoApi;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.network.model.HDUserModel;
import com.branelia.network.model.LibraryClassModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.pay.ThirdPayFactory;
import com.branelia.service.GexinPushService;
import com.branelia.testglstudenthd.R;
import com.branelia.upload.UploadTaskManager;
import com.branelia.util.DialogUtils;
import com.branelia.util.KeyCodeUtils;
import com.branelia.util.SeriesSceneHelper;
import com.branelia.widget.ExitAppPopup;
import com.branelia.widget.TVViewPager;
import com.branelia.widget.tv.GyTvFocusHorScrollView;
import com.branelia.widget.tv.GyTvFocusHorTabStrip;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class TVMainActivityNew2 extends TvBaseFragmentActivity {

    @ResId(R.id.main_series_tab)
    GyTvFocusHorTabStrip tabStrip;
    @ResId(R.id.horscrollview)
    private GyTvFocusHorScrollView scrollView;
    @ResId(R.id.title_bg)
    ImageView titleBg;
    @ResId(R.id.home_btn_gift)
    Button giftButton;
    @ResId(R.id.home_btn_vip)
    private Button vipButton;
    @ResId(R.id.home_btn_search)
    private Button searchButton;
    @ResId(R.id.home_btn_collect)
    private Button collectButton;
    @ResId(R.id.home_btn_history)
    private Button historyButton;
    @ResId(R.id.home_btn_bind)
    private Button bindButton;
    @ResId(R.id.version_name)
    TextView versionNameView;


    @ResId(R.id.viewpager)
    TVViewPager viewPager;
    /**
     * Stored bind id read on each unbound refreshBindState call.
     */
    private String bindShowId;
    private HomeBannerAdapter pagerAdapter;

    private HDLaunchAdInfoModel launchAdInfo;
    private ValueAnimator titleAnimator;
    /**
     * Set only from BindPhoneEvent; true hides the gift button on refresh.
     */
    private boolean bound = false;
    private boolean needReload = false;
    /**
     * Home data lists; classList feeds buildTabStrip, which returns early if it is null.
     */
    ArrayList<HDLaunchAdInfoModel> bannerList;
    ArrayList<LibraryClassModel> classList = new ArrayList<>();
    private ArrayList<String> tabNames = new ArrayList<>();
    /**
     * Section models shown by the pager, in tab order; index 0 is always the banner section after
     * addTabs.
     */
    ArrayList<HomeSection> tabItems = new ArrayList<>();

    /**
     * One listener instance serves both the pager sections and the tab strip.
     */
    private Main2FocusClickListener tabListener = new Main2FocusClickListener(this);

    /**
     * Null until the first unbound refresh, so that first refresh only records the id and never
     * triggers a reload.
     */
    private String lastBindShowId = null;

    /**
     * Resets the pager to the single banner section, which is why buildTabs later treats size 1 as
     * "categories not built yet".
     */
    private void addTabs(){
        tabNames.clear();
        tabNames.add("热门推荐");
        HomeSection section = new HomeSection();
        // -1 marks the banner section
        section.sectionType = -1;
        tabItems.clear();
        tabItems.add(section);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The tab title and highlight scale between these two values: 1.0 normal, 1.2 focused.
     */
    private float scaleSmall = 1.0f;
    private float scaleLarge = 1.2f;
    /**
     * Cleared by dispatchKeyEvent on any non-back key; while it is false, back opens the exit
     * popup.
     */
    private boolean exitPending = false;

    /**
     * Both axes go from 1.0 to 1.2 over 150 ms; because the start value is explicit, a view caught
     * mid-animation jumps to 1.0 first.
     */
    void scaleUp(View view) {
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleSmall, scaleLarge);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleSmall, scaleLarge);
        scaleSet.setDuration(150);
        scaleSet.playTogether(scaleX, scaleY);
        if (scaleSet.isRunning()) {
            scaleSet.cancel();
        }
        scaleSet.start();
    }

    /**
     * Mirror of scaleUp, from 1.2 back to 1.0 over 150 ms.
     */
    void scaleDown(View view) {
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scaleLarge, scaleSmall);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scaleLarge, scaleSmall);
        scaleSet.setDuration(150);
        scaleSet.playTogether(scaleX, scaleY);
        if (scaleSet.isRunning()) {
            scaleSet.cancel();
        }
        scaleSet.start();
    }

    /**
     * Silently prefetches a neighbouring tab; out-of-range indexes (such as -1 next to the first
     * tab) and the banner section (-1) are skipped, and only category sections with a positive
     * type id are loaded.
     */
    private void loadTab(int tabIndex){
        if(tabIndex >= 0 && tabIndex < tabItems.size()){
            HomeSection section = tabItems.get(tabIndex);
            int typeId = section.sectionType;
            if(typeId > 0){
                loadScenes(typeId,false);
            }
        }
    }

    /**
     * Loads missing data for the tab being shown, with a spinner, then prefetches both neighbours
     * without one; neighbours are requested whether or not they already hold categories. Example:
     * with [banner, A, B], selecting A (pos 1) skips the banner at 0 and loads B at 2.
     */
    void selectTab(HomeSection sectionTpl){
        // Type 0 sections carry nothing to load.
        if(sectionTpl == null || sectionTpl.sectionType == 0)return;
        if(sectionTpl.sectionType > 0 && sectionTpl.categories == null)loadScenes(sectionTpl.sectionType, true);
        if(sectionTpl.sectionType == -1 && sectionTpl.adAds == null)loadTabsOnline();
        int pos = tabItems.indexOf(sectionTpl);

        loadTab(pos - 1);
        loadTab(pos + 1);
    }

    /**
     * Runs only while tabItems holds just the banner section, so a repeated home response cannot
     * append duplicate tabs. It adds one section per category in list order and then selects the
     * first one; an empty list leaves sectionFirst null, which selectTab ignores.
     */
    void buildTabs(ArrayList<LibraryClassModel> categories){
        if(tabItems.size() > 1)return;
        HomeSection sectionFirst = null;
        for(LibraryClassModel category : categories){
            HomeSection section = new HomeSection();
            if(sectionFirst == null)sectionFirst = section;
            section.sectionType = category.typeid;
            tabItems.add(section);
        }
        pagerAdapter.notifyDataSetChanged();
        selectTab(sectionFirst);
    }

    /**
     * Only the first banner section receives the ads.
     */
    void setBannerList(ArrayList<HDLaunchAdInfoModel> banners){
        for(HomeSection sectionTpl : tabItems){
            if(sectionTpl.sectionType == -1){
                sectionTpl.adAds = banners;
                pagerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Fills the first section whose type id matches; an unknown type id changes nothing.
     */
    void setTabScenes(int type, ArrayList<SceneCategoryModel> categories){
        for(HomeSection sectionTpl : tabItems){
            if(sectionTpl.sectionType == type){
                sectionTpl.categories = categories;
                pagerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Does nothing when no user is stored; the spinner is shown only for a reload, not for the
     * quiet startup call.
     */
    private void loadUserInfo(final boolean isLoadAgain) {
        HDUserModel user = AppParams.getInstance().getUser();
        if (user == null) {
            return;
        }

        if (isLoadAgain) {
            showLoading(true);
        }
        UserInfoApi.getUserInfo(new LoginCallbackNew2(this, isLoadAgain, user));
    }

    private void setupPager(){
        // The adapter is built on tabItems itself, so later edits become visible after
        // notifyDataSetChanged.
        pagerAdapter = new HomeBannerAdapter(this, viewPager, tabItems);
        pagerAdapter.setSectionListener(tabListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new Main2PageChangeListener(this));

        // The gift button starts hidden.
        giftButton.setVisibility(View.GONE);
        giftButton.setOnClickListener(new Main2GuideClickListener(this));
        vipButton.setOnClickListener(new MainNew2VipClickListener(this));
        searchButton.setOnClickListener(new Main2SearchClickListener(this));
        collectButton.setOnClickListener(new Main2CollectionClickListener(this));
        historyButton.setOnClickListener(new Main2HistoryClickListener(this));
        bindButton.setOnClickListener(new MainNew2Wrapper(this));

        scrollView.setShowEffect(false);
        // Looping items in the bottom scroll view; no focus effect is drawn there.
        scrollView.setItemLoop(true);

        versionNameView.setText("设备ID: " + String.format("%d", AppParams.getInstance().getUserId()));
    }

    /**
     * Called on resume and on each bind event. Example: the first unbound call sees "a" and only
     * stores it; a later call that reads "b" reloads the ad list, because the stored id changed.
     */
    final void refreshBindState(){
        if(bound){
            giftButton.setVisibility(View.GONE);
        }else{
            bindShowId = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
            if(lastBindShowId != null && !lastBindShowId.equals(bindShowId)){
                loadTabsOnline();
            }
            lastBindShowId = bindShowId;
        }
    }

    /**
     * Appends category names after the banner title already in tabNames, wires the tab strip, and
     * registers the strip, pager and scroll view as focus levels 1, 2 and 3. Focus then starts on
     * the strip.
     */
    final void buildTabStrip() {
        if(classList == null){
            return ;
        }

        for (LibraryClassModel classModel : classList) {
            tabNames.add(classModel.name);
        }

        TabTitleAdapter adapter = new TabTitleAdapter(this);
        adapter.setTitlesData(tabNames);
        tabStrip.setAdapter(adapter);
        tabStrip.setGlobalClickListener(tabListener);
        tabStrip.setTitleChangeListener(new Main2TitleChangeListener(this));
        tabStrip.setSelectedPos(0);

        addLevelView(1, tabStrip);
        addLevelView(2, viewPager);
        addLevelView(3, scrollView);

        setFocusView(tabStrip);
    }

    @Override
    public void setFocusView(View v) {
        super.setFocusView(v);
        // The scale change runs only on a transition: isFocused() is checked before setFocused
        // updates it, so repeated calls with the same view do not animate again.
        if (v == tabStrip) {
            // 焦点在 Tab 上
            titleBg.setBackgroundResource(R.drawable.class_word_bg_focused);
            if(tabStrip.getCurrentSelectedView() != null && !tabStrip.isFocused()) {
                scaleUp(tabStrip.getCurrentSelectedView());
                scaleUp(titleBg);
            }
            tabStrip.setFocused(true);
        } else {
            // 焦点不在 Tab 上
            titleBg.setBackgroundResource(R.drawable.class_word_bg_normal);
            if(tabStrip.getCurrentSelectedView() != null && tabStrip.isFocused()) {
                scaleDown(tabStrip.getCurrentSelectedView());
                scaleDown(titleBg);
            }
            tabStrip.setFocused(false);
        }
    }

    /**
     * Slides and resizes the title highlight onto the newly selected tab. Example: a target at
     * x=300 and a highlight at x=100 give dx=200; widths 120 and 80 give widthDx=40.
     */
    final void animateTitleBar(){
        View targetView = tabStrip.getCurrentSelectedView();
        View lastSelectedView = tabStrip.getLastSelectedView();
        // Scales are reset first, so the measured positions and widths are unscaled.
        targetView.setScaleX(scaleSmall);
        targetView.setScaleY(scaleSmall);
        titleBg.setScaleX(scaleSmall);
        titleBg.setScaleY(scaleSmall);

        int[] targetLocation = new int[2];
        targetView.getLocationInWindow(targetLocation);
        int[] titleBgLocation = new int[2];
        titleBg.getLocationInWindow(titleBgLocation);
        int dx = targetLocation[0] - titleBgLocation[0];
        int fromWidth = titleBg.getWidth();
        int toWidth = targetView.getWidth();
        int widthDx = toWidth - fromWidth;
        float titleBgTransX = titleBg.getTranslationX();

        // Any running animation is cancelled so two animators never write the highlight at once.
        if (titleAnimator != null && titleAnimator.isRunning()) {
            titleAnimator.cancel();
        }
        // The listener maps the 0 to 1 fraction onto the starting width and translation captured
        // above.
        titleAnimator = ValueAnimator.ofFloat(0f, 1f);
        titleAnimator.setDuration(150);
        titleAnimator.addUpdateListener(new Main2TitleAnimatorListener(this, fromWidth, widthDx, titleBgTransX, dx));
        titleAnimator.addListener(new Main2FocusAnimatorListener(this, lastSelectedView, targetView));
        titleAnimator.start();
    }


    /**
     * The home request and the ad request run in parallel under one spinner.
     */
    final void loadHomeData(){
        // 首页
        showLoading(true);
        SceneApi.getCourseHomepage(new Main2ClassListCallback(this));
        // 广告
        SceneApi.getPurchaseAdList(new Main2BannerAdCallback(this));
    }

    final void loadTabsOnline(){
        showLoading(true);
        SceneApi.getBannerAdList(new Main2GiftAdCallback(this));
    }

    /**
     * Fetches one category section's scenes; the callback receives the type id so it can route the
     * result to the matching section.
     */
    private void loadScenes(final int sectionType, final boolean isLoadAgain) {
        if (isLoadAgain) {
            showLoading(true);
        }
        SceneApi.getSortListByTypeId(sectionType, new Main2TabScenesCallback(this, isLoadAgain, sectionType));

    }
    /**
     * Acts on the ad passed under "extra0". A non-empty link always opens the web page; otherwise
     * pushtype chooses the action, and unlisted types do nothing.
     */
    private void handleLaunchIntent(){
        if(getIntent() != null){
            launchAdInfo = (HDLaunchAdInfoModel)getIntent().getSerializableExtra("extra0");
            if(launchAdInfo != null){
                if (!TextUtils.isEmpty(launchAdInfo.linkurl)){
                    WebPageActivity.launchActivity(this, launchAdInfo.linkurl, launchAdInfo);
                }else{
                    switch (launchAdInfo.pushtype) {
                        case 5: // 系列
                            TVSeriesDetailActivity.launchActivity(this,Long.valueOf(launchAdInfo.content));
                            break;
                        case 4: { // 场景
                            // A priced scene is shown only to VIP users; everyone else gets the
                            // buy-VIP screen.
                            if (!AppParams.getInstance().isVip() && launchAdInfo.money > 0) {
                                showBuyVip(2);
                            } else {
                                // The content string is parsed as an int for the scene info and as
                                // a long for the launch.
                                HDSeriesSceneInfoModel sceneInfoModel =  SeriesSceneHelper.getOrCreateSeriesSceneInfo(this, 0L, Integer.valueOf(launchAdInfo.content));
                                TVWatchStoryActivity.launchActivity4SingleStory(this, "launch", "", Long.valueOf(launchAdInfo.content), sceneInfoModel);
                            }

                            break;
                        }
                        case 2: // VIP
                            showBuyVip(3);
                            break;
                        case 3:
                            showInfoFragment(R.id.fragment_layout, new TVNewBindFragment());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Needs a device id. The stored class level is 0-based and is sent plus one, so the default 0
     * sends 1.
     */
    final void loadUserData(){
        if (TextUtils.isEmpty(AppEnvironment.getDeviceId())) {
            return;
        }
        showLoading(true);
        TouristApi.touristMode(SharedPreferencesUtils.getInt("app_user_class_level", 0) + 1,
                SharedPreferencesUtils.getString("app_user_sex", "男"),
                new Main2LoginCallback(this));
    }

    final void showVisitorLoginDialog() {
        DialogUtils.showConfirmDialog(this, this.getString(R.string.notfiy_title), this.getString(R.string.notify_need_vistor_login), this.getString(R.string.notify_try_again), new Main2DialogClickListener(this))
                .setOnCancelListener(new Main2CancelFinishListener(this));
    }

    /**
     * The popup is centred on the window's root view, and its listeners receive the popup so they
     * can act on it.
     */
    private void showExitDialog() {
        ExitAppPopup exitPopup = new ExitAppPopup(this);
        exitPopup.setCancelListener(new Main2PopupDismissListener(this, exitPopup));
        exitPopup.setExitListener(new Main2ExitListener(this));
        exitPopup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any non-back key clears the pending exit before normal dispatch.
        if (!KeyCodeUtils.isBackKey(event.getKeyCode())) {
            exitPending = false;
        }
        return super.dispatchKeyEvent(event);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_main_new2);
        // The view fields are null until injection, so this call must precede setupPager.
        Injector.inject(this);
        EventBus.getDefault().register(this);

        setupPager();

        // setupPager has to run first, because addTabs notifies the adapter it creates.
        addTabs();
        // Without a visitor user, a login runs first; otherwise home data and the banner ads are
        // requested directly.
        if (AppParams.getInstance().getVistorUser() == null) {
            // retrieve data
            loadUserData();
        } else {
            loadHomeData();
            loadTabsOnline();
        }
        requestCheckVersion(true);
        loadUserInfo(false);
        handleLaunchIntent();
        UploadTaskManager.getInstance().resumeUpload();
        GyAnalyseProxy.onEvent(this, "AppLaunch");

        ThirdPayFactory.initInMainActivity(this);
        GexinPushService.start(this);
    }

    @Override
    protected void onDestroy() {
        ThirdPayFactory.releaseOnMainActivityDestory(this);
        GexinPushService.stop(this);
        // Unregistered before super so no bind event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(BindPhoneEvent event) {
        GyLog.d("TVMainActivityNew2","bindPhoneEvenet --------" + event.binded);
        // The bind flag comes from the event, and the gift button is then refreshed.
        bound = event.binded;
        refreshBindState();
    }

    //<editor-fold desc="退出程序">
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no exit pending opens the popup and consumes the key; every other case uses
        // default handling.
        if (KeyCodeUtils.isBackKey(keyCode) && !exitPending) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //</editor-fold>

    @Override
    protected void onResume() {
        super.onResume();
        refreshBindState();
        // The flag is cleared before reloading, so one request leads to one reload.
        if (needReload) {
            needReload = false;
            loadUserInfo(true);
            loadTabsOnline();
        }
        AdvertPreloader.loadAdverts();
    }

}
