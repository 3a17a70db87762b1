/*
 * The activity is the TV home screen. It binds views with ButterKnife, listens for EventBus
 * events, loads a horizontal list of level maps from the network, and shows the user's name,
 * avatar, VIP days, star count and rank. On create and on each new intent, onPageStart first acts
 * on any launch-ad model in the intent and then requests data. When no user is stored, requestData
 * runs a visitor login first, and a successful login calls requestData again. Once the map list
 * loads, updateView sizes the background images and sets deltaScale, which the scroll listener
 * uses to move the background along with the list.
 */
package com.branelia.tv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.BraneliaApp;
import com.branelia.adapter.TVHomeRVAdapter;
import com.branelia.event.BindPhoneEvent;
import com.branelia.event.PushEvent;
import com.branelia.event.UpdateLevelPassStatusEvent;
import com.branelia.fragment.TVNewBindFragment;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.network.model.MilitaryRankModel;
import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.bean.LevelMapBean;
import com.branelia.network2.bean.UserBean;
import com.branelia.network2.response.HomeClassRsp;
import com.branelia.network2.response.UserRsp;
import com.branelia.pay.ThirdPayFactory;
import com.branelia.testglstudenthd.R;
import com.branelia.upload.UploadTaskManager;
import com.branelia.utility.DateUtils;
import com.branelia.utility.DialogUtils;
import com.branelia.utility.GyNormalUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.DialogExitApp;
import com.branelia.widget.UserHeaderView;
import com.branelia.widget.recyclerview.GyTvHomeRecyclerView;
import com.branelia.widget.recyclerview.HomeRecyclerViewItemDecoration;
import com.branelia.widget.tv.GyTvFocusRelativeLayout;
import com.branelia.widget.tv.GyTvHomeItemContainer;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TVHomeMainAcitivity extends TvBaseFragmentActivity implements View.OnClickListener {

	private final String TAG = getClass().getSimpleName();
	@BindView(R.id.rv_home)
	GyTvHomeRecyclerView mRvHome;

	@BindView(R.id.vip_date_and_buy_layout)
	RelativeLayout mUserVipDateLayout;
	@BindView(R.id.vip_end_time_txt)
	TextView mUserVipEndTimeShow;
	@BindView(R.id.user_avatar_layout)
	UserHeaderView mUserHeaderView;
	@BindView(R.id.user_name_txt)
	TextView mUserName;
	@BindView(R.id.home_star_layout)
	RelativeLayout mHomeStarLayout;
	@BindView(R.id.home_star_num)
	TextView mHomeStarNum;
	@BindView(R.id.home_user_level_layout)
	RelativeLayout mHomeUserLevelLayout;
	@BindView(R.id.home_user_layout)
	RelativeLayout mHomeUserLayout;
	@BindView(R.id.home_acheive_layout)
	RelativeLayout mHomeAcheiveLayout;
	@BindView(R.id.buy_vip_btn)
	ImageView mBuyVipBtn;
	@BindView(R.id.home_main_bg_scroller)
	HorizontalScrollView bgScrollView;
	@BindView(R.id.medal_level_img)
	ImageView mMedalLevelImg;
	@BindView(R.id.medal_level_txt)
	TextView mMedalLevelTxt;
	@BindView(R.id.home_top_layout)
	GyTvFocusRelativeLayout mHomeTopLayout;//首页上面的顶部区域
	@BindView(R.id.home_bg1)
	ImageView homgBg1;
	@BindView(R.id.home_bg2)
	ImageView homgBg2;
	@BindView(R.id.home_bg3)
	ImageView homgBg3;
	@BindView(R.id.home_bg4)
	ImageView homgBg4;
	@BindView(R.id.home_bg5)
	ImageView homgBg5;

	/**
	 * Rank model replaced on every successful user-info response and drawn by updateMedalRank; it
	 * stays null until the first such response.
	 */
	private MilitaryRankModel mMilitaryRankModel;
	private TVHomeRVAdapter mAdatper;
	/**
	 * Non-null only when init added the ad header; requestAdInfo drops its result while this is
	 * null.
	 */
	private ImageView adImg;
	private HDLaunchAdInfoModel mAdInfoModel;
	/**
	 * Ad list from the last successful requestAdInfo; the header click opens only its first entry.
	 */
	private ArrayList<HDLaunchAdInfoModel> adInfoModels;

	/**
	 * Ratio of background scroll to list scroll. It stays 0 until updateView runs, and the scroll
	 * listener ignores scrolling while it is not positive.
	 */
	private float deltaScale;

	/**
	 * Shared by four top-bar layouts: a focused view animates to 1.2 times its size and returns to
	 * 1 when focus leaves.
	 */
	private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			v.animate().scaleX(hasFocus ? 1.2f : 1f).scaleY(hasFocus ? 1.2f : 1f).start();
		}
	};
	private boolean bindedPhone = false;
	/**
	 * Guards against overlapping visitor-login calls; both callbacks clear it, so a retry can
	 * start again.
	 */
	private boolean isVisitroLogining = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tv_home_main);
		ButterKnife.bind(this);
		// Registration here is paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		setJhPageId("st");

		addLevelView(0, mHomeUserLayout);
		addLevelView(0, mHomeUserLevelLayout);
		addLevelView(0, mHomeStarLayout);
		addLevelView(0, mHomeAcheiveLayout);
		addLevelView(0, mUserVipDateLayout);
		addLevelView(1, mRvHome);

		// init must run before onPageStart, because requestClassMap uses the adapter and
		// requestAdInfo checks adImg, and both are set up in init.
		init();
		requestCheckVersion(true);//请求检测版本

		UploadTaskManager.getInstance().resumeUpload();
		GyAnalyseProxy.onEvent(this, "AppLaunch");

		ThirdPayFactory.initInMainActivity(this);
		onPageStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the first intent, and handleIntent would
		// act on the old ad extra.
		setIntent(intent);
		onPageStart();
	}

	@Override
	protected void onDestroy() {
		ThirdPayFactory.releaseOnMainActivityDestory(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void onPageStart() {
		handleIntent();
		requestData();
	}

	private void init() {
		mHomeUserLevelLayout.setOnClickListener(this);
		mHomeStarLayout.setOnClickListener(this);
		mHomeAcheiveLayout.setOnClickListener(this);
		mHomeUserLayout.setOnClickListener(this);
		mUserVipDateLayout.setOnClickListener(this);

		mHomeUserLayout.setOnFocusChangeListener(mFocusChangeListener);
		mHomeUserLevelLayout.setOnFocusChangeListener(mFocusChangeListener);
		mHomeStarLayout.setOnFocusChangeListener(mFocusChangeListener);
		mHomeAcheiveLayout.setOnFocusChangeListener(mFocusChangeListener);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRvHome.setLayoutManager(manager);
		mAdatper = new TVHomeRVAdapter(this);
		int margin = TvViewAdaptUtils.getRealPx(30);
		mRvHome.addItemDecoration(new HomeRecyclerViewItemDecoration(margin));
		mRvHome.setAdapter(mAdatper);

		// The counter defaults to 1 and is raised by one per launch until it reads 6. For example,
		// the fifth launch reads 5 and writes 6, and the sixth adds the header. Because the value
		// then stays at 6, every later launch adds the header too.
		int openCount = SharedPreferencesUtils.getInt("openCount", 1);
		GyLog.d(TAG, "openCount ---------- " + openCount);
		if(openCount == 6) {
			View view = LayoutInflaterUtils.inflate(this, R.layout.item_head_home_ad, mRvHome, false);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The list may be empty or not yet loaded when the header is clicked, so
						// the click does nothing in that case.
						if (adInfoModels != null && adInfoModels.size() > 0) {
							onClickAdBanner(adInfoModels.get(0));
						}
					}
				});
				adImg = view.findViewById(R.id.home_ad_img);
				mAdatper.setHeaderView(view);
			}
		}else{
			SharedPreferencesUtils.putInt("openCount", openCount+1);
		}

		mRvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (deltaScale > 0) {
					int sx1 = mRvHome.computeHorizontalScrollOffset();
					// 背景按比例跟随列表滚动
					int bgTargetOffsetX = (int) (mRvHome.computeHorizontalScrollOffset() * deltaScale);
					GyLog.d(TAG, "bgTargetOffsetX == " + bgTargetOffsetX + ", sx1:" + sx1 + ", dtScale:" + deltaScale);
					bgScrollView.smoothScrollTo(bgTargetOffsetX, 0);
				}
			}
		});

		mHomeTopLayout.setFocusDrawable(getResources().getDrawable(R.drawable.step_notice_star_light));
		mHomeTopLayout.setShowEffect(true);



		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setFocusView(mRvHome);
			}
		}, 500);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a stored user is refreshed here; without one, requestData's visitor login loads the
		// user instead.
		if (AppParams.getInstance().getUserBean() != null) {
			requestUserInfo();
		}
	}

	/**
	 * All five background images share one LayoutParams. The height comes from the px_720
	 * dimension, and the width is scaled by the bitmap's aspect ratio. For example, a 1920x1080
	 * bitmap at height 720 gives 720*1920/1080 = 1280 in integer arithmetic. The bitmap is decoded
	 * only to read its size.
	 */
	private void updateView() {
		Bitmap bgBmp = BitmapFactory.decodeResource(getResources(), R.drawable.main_bg1);
		int hei = (int) getResources().getDimension(R.dimen.px_720);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.height = hei;
		params.width = hei * bgBmp.getWidth() / bgBmp.getHeight();
		homgBg1.setLayoutParams(params);
		homgBg2.setLayoutParams(params);
		homgBg3.setLayoutParams(params);
		homgBg4.setLayoutParams(params);
		homgBg5.setLayoutParams(params);

		float scollerWid = getMapWidth(mRvHome);
		// The scroll view's first child is cast to LinearLayout, and all of its children count
		// toward the background width.
		LinearLayout bgContainer = (LinearLayout) bgScrollView.getChildAt(0);
		int bgCount = bgContainer.getChildCount();
		int totalBgWid = bgCount * params.width;
		// Worked example with five 1280-wide images (total 6400), a list width of 3000 and a
		// constant of 1280: (6400-1280)/(3000-1280) ≈ 2.98. When getMapWidth returns 0, the
		// denominator is negative, so deltaScale is negative and the background never moves.
		deltaScale = (totalBgWid - AppEnvironment.SCREEN_HEIGHT) / (scollerWid - AppEnvironment.SCREEN_HEIGHT);
		GyLog.d(TAG, "totalBgWid === " + totalBgWid + ",scollerWid:" + scollerWid + ", dtScale:" + deltaScale);
	}

	// 估算列表内容的总宽度
	private float getMapWidth(RecyclerView rv) {
		float totalWidth = 0;
		if (rv != null) {
			int rvWid = rv.getWidth();
			GyLog.d("HomeMainActivity", rvWid + "------------rvWId");
			RecyclerView.Adapter adapter = rv.getAdapter();
			if (adapter != null) {
				if (rv.getLayoutManager().getChildCount() > 0) {
					// Child 1 is read, not child 0, so a header at position 0 is not taken as
					// a typical item. Width is estimated as one left decoration plus (decoration +
					// item width) for each of itemCount - 1 items, e.g. 30 + (30 + 400) * 5 = 2180
					// for 6 items. If no children are laid out yet, the result is 0. The laid-out
					// widths are read: measuring a child again here would leave the list its new
					// measured size at the next layout.
					View itemView = rv.getLayoutManager().getChildAt(1);
					if (itemView != null) {
						RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
						int itemDecoration = layoutManager.getLeftDecorationWidth(itemView);
						GyLog.d(TAG, "layoutmananger ----- itemDecoration = " + itemDecoration + ", item.getWidth() == " + itemView.getWidth());
						totalWidth = itemDecoration + (itemDecoration + itemView.getWidth()) * (adapter.getItemCount() - 1);
					}
					// The header's own width is added on top of the estimate for the items.
					View headerView = ((TVHomeRVAdapter) adapter).getHeaderView();
					if (headerView != null) {
						totalWidth+=headerView.getWidth();
					}
				}
				GyLog.d(TAG, totalWidth + "------------totalWidth");
			}
		}
		return totalWidth;
	}

	@Subscribe
	public void onEvent(BindPhoneEvent event) {
		GyLog.d("TVMainActivityNew", "bindPhoneEvenet --------" + event.binded);
		bindedPhone = event.binded;
	}

	/**
	 * Ad model from the "extra0" extra. A non-empty linkurl opens a web page; otherwise pushtype
	 * picks the action. The chosen label is sent to analytics, and an unknown pushtype is still
	 * reported, with an empty type.
	 */
	private void handleIntent() {
		if (getIntent() != null) {
			mAdInfoModel = (HDLaunchAdInfoModel) getIntent().getSerializableExtra("extra0");
			if (mAdInfoModel != null) {
				Map<String, String> launcherMap = new HashMap<>();
				String type = "";
				if (!TextUtils.isEmpty(mAdInfoModel.linkurl)) {
					type = "外链";
					WebPageActivity.launchActivity(this, mAdInfoModel.linkurl, mAdInfoModel);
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
							// A non-VIP user gets the purchase screen only when the story has a
							// money value above 0. Otherwise content is parsed as a number, and a
							// non-numeric content throws NumberFormatException.
							if (!AppParams.getInstance().isVip() && mAdInfoModel.money > 0) {
								showBuyVip(2);
							} else {
								HDSeriesSceneInfoModel seriesSceneInfoModel = GyNormalUtils.getSeriesSceneInfo(this, 0, Integer.valueOf(mAdInfoModel.content));
								TVWatchStoryActivity.launchActivity4SingleStory(this, "launch", "", Long.valueOf(mAdInfoModel.content), seriesSceneInfoModel);
							}
							break;
						case 5:
							type = "系列";
							TVSeriesDetailActivity.launchActivity(this, Long.valueOf(mAdInfoModel.content));
							break;
						default:
							break;
					}
				}
				launcherMap.put("type", type);
				JhAnalyseManager.onEvent("ac55", launcherMap);//开机广告点击统计
			}
		}
	}

	/**
	 * With no stored user, only the visitor login runs; its success stores the user and re-enters
	 * here to take the else branch.
	 */
	private void requestData() {
		if (AppParams.getInstance().getUserBean() == null) {
			requestVisitorLogin();
		} else {
			requestAdInfo();
			requestClassMap();
			requestUserInfo();
		}
	}

	//get adInfo
	private void requestAdInfo() {
		// Failures are ignored, so the header keeps whatever image it already had.
		RetrofitClient.getCommonApis().getTVBannerAdList_v6().enqueue(new QmCallback<HDLaunchAdInfoResponse>() {
			@Override
			public void onSuccess(HDLaunchAdInfoResponse baseData) {
				if (baseData.isSuccess() && adImg != null) {
					adInfoModels = baseData.data;
					if (adInfoModels != null && adInfoModels.size() > 0) {
						GlideUtils.displayRoundImage(TVHomeMainAcitivity.this, adImg, adInfoModels.get(0).coverpath, 20); // 设置圆角
					}
				}
			}

			@Override
			public void onFailed(HDLaunchAdInfoResponse failData, Throwable error) {

			}
		});
	}

	/**
	 * 点击广告页面内的图片处理
	 */
	private void onClickAdBanner(HDLaunchAdInfoModel item) {
		// A link takes priority over pushtype, and only this path records the click event. Of the
		// other pushtypes, only 2 and 3 do anything.
		if (!TextUtils.isEmpty(item.linkurl)) {
			Map<String, String> jhMap = new HashMap<>();
			jhMap.put("id", item.title);
			jhMap.put("type", "广告");
			JhAnalyseManager.onEvent("ac45", jhMap);//首页banner点击事件
			WebPageActivity.launchActivity(this, item.linkurl, item);
		} else {
			switch (item.pushtype) {
				case 2://跳转到购买vip页面
					showBuyVip(0);
					break;
				case 3:
					showInfoFragment(R.id.fragment_layout, new TVNewBindFragment());
					break;
				default:
					break;
			}
		}
	}



	//request userInfo
	private void requestUserInfo() {
		// On success the user is stored and saved, the header views are redrawn, and the rank
		// model is replaced. On failure the screen keeps its previous values.
		RetrofitClient.getUserApis().getUserInfo("").enqueue(new QmCallback<UserRsp>() {
			@Override
			public void onSuccess(UserRsp baseData) {
				if (baseData.isSuccess()) {
					AppParams.getInstance().setUserBean(baseData.getData());
					AppParams.getInstance().saveAppParams();
					updateUserInfo(baseData.getData());
					mMilitaryRankModel = baseData.getMilitary();//更新个人军衔等级
					updateMedalRank();
				}
			}

			@Override
			public void onFailed(UserRsp failData, Throwable error) {

			}
		});
	}

	private void updateUserInfo(UserBean userBean) {
		if (userBean != null) {
			mUserName.setText(userBean.getName());
			// Any sex value other than the girl string resource gets the boy default avatar.
			boolean isGirl = getString(R.string.sex_girl).equals(userBean.getSex());
			int defaultImg = isGirl?R.drawable.parentmode_avatar_girl_bg:R.drawable.parentmode_avatar_boy_bg;
			int vipResId = userBean.getVipCrownResId();
			// A crown resource id of 0 falls back to the common VIP header.
			if(vipResId==0){
				vipResId = R.drawable.vip_header_common;
			}
			mUserHeaderView.displayHeaderView(userBean.getPhoto(), defaultImg, vipResId);

			// The end time is cut to its first 10 characters and has its dashes removed, then the
			// integer from today's date string is subtracted from it. A positive result is shown
			// as days left, and zero or less as expired. A non-numeric remainder throws
			// NumberFormatException.
			if(!TextUtils.isEmpty(userBean.getPayendtime()) && userBean.getViplevel() > 0){
				String payEndTime = userBean.getPayendtime();
				if(payEndTime.length()>10) payEndTime = payEndTime.substring(0,10);
				if(payEndTime.contains("-")) payEndTime = payEndTime.replace("-","");

				int day  = Integer.valueOf(payEndTime)-Integer.valueOf(DateUtils.getTodayTimeStr2());
				if(day > 0){
					mUserVipEndTimeShow.setText("您的VIP还有"+day+"天到期");
				}else{
					mUserVipEndTimeShow.setText("您的VIP已到期");
				}
			}else{
				// An empty end time or a VIP level of 0 or less shows the prompt to open VIP.
				mUserVipEndTimeShow.setText("开通VIP");
			}
			int growcount = userBean.getGrowcount();
			// Values are capped for display: 123456 shows "99999+", while 99999 itself shows
			// "99999" with no plus sign.
			if(growcount>99999){
				growcount = 99999;
				mHomeStarNum.setText(String.valueOf(growcount)+"+");
			}else{
				mHomeStarNum.setText(String.valueOf(growcount));
			}
		}
	}

	private void updateMedalRank() {
		if (mMilitaryRankModel != null) {
			ImageProxy.displayImage(mMedalLevelImg, mMilitaryRankModel.coverpath);
			mMedalLevelTxt.setText(mMilitaryRankModel.title);
		}
	}

	//游客登陆逻辑
	private void requestVisitorLogin() {
		// A second call while a login is in flight does nothing. A response that reports no
		// success only hides the loading view and leaves the screen without a user.
		if (!isVisitroLogining) {
			isVisitroLogining = true;
			showLoading(true);
			RetrofitClient.getUserApis().vistorLogin().enqueue(new QmCallback<UserRsp>() {
				@Override
				public void onFailed(UserRsp baseData, Throwable error) {
					showLoading(false);
					isVisitroLogining = false;
					showVistorLoginFailDialog();
				}

				@Override
				public void onSuccess(UserRsp baseData) {
					showLoading(false);
					isVisitroLogining = false;
					if (baseData.isSuccess()) {
						AppParams.getInstance().setUserBean(baseData.getData());
						AppParams.getInstance().saveAppParams();
						updateUserInfo(baseData.getData());
						requestData();
					}
				}
			});
		}
	}


	private void showVistorLoginFailDialog() {
		// The retry button dismisses the dialog and starts the login again; cancelling the dialog
		// finishes the activity.
		Dialog dialog = DialogUtils.showSysDialog(this, getString(R.string.notfiy_title),
				getString(R.string.notify_need_vistor_login),
				getString(R.string.notify_try_again),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						requestVisitorLogin();
					}
				});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				finish();
			}
		});
	}


	//get requestList
	private void requestClassMap() {
		// The loading view is hidden on both success and failure. On success the list is replaced
		// and refreshed, and updateView runs 500 ms later. By then the rows have had time to lay
		// out, and getMapWidth returns 0 when no children are laid out.
		showLoading(true);
		RetrofitClient.getStoryApis().getNewHomepageMapList_v6(110).enqueue(new QmCallback<HomeClassRsp>() {
			@Override
			public void onSuccess(HomeClassRsp baseData) {
				showLoading(false);
				if (baseData.isSuccess()) {
					mAdatper.setLevelMapBeenList(baseData.getList());
					mAdatper.notifyDataSetChanged();
					getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							updateView();
						}
					}, 500);
				}
			}

			@Override
			public void onFailed(HomeClassRsp failData, Throwable error) {
				showLoading(false);
			}
		});
	}

	/**
	 * Keeps a second Back press from stacking exit dialogs; the dismiss listener clears it.
	 */
	private boolean isExitDialogShowing = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back on an empty fragment back stack opens the exit dialog and consumes the
			// key-down, because handled stays true. With fragments on the stack, Back goes to the
			// superclass instead. Key-up events always go to the superclass.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0 && KeyEventUtils.isBack(event.getKeyCode())) {
				showExitAppDialog();
			} else {
				handled = super.dispatchKeyEvent(event);
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}

		return handled;
	}

	private void showExitAppDialog() {
		if (!isExitDialogShowing) {
			isExitDialogShowing = true;
			final DialogExitApp dialog = new DialogExitApp(this);
			dialog.setOnCancelButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setOnOutButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Exiting stops the push service and then ends the whole process with
					// System.exit(0).
					BraneliaApp.stopGexinService(TVHomeMainAcitivity.this);
					System.exit(0);
				}
			});

			dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					isExitDialogShowing = false;
				}
			});
			dialog.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 处理推送消息
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PushEvent event) {
		// For type 16, the JSON is parsed into a UserBean, stored and shown. requestData then
		// reloads ads, the map list and the user info.
		if (event.type == 16 && event.dataJson != null) {
			UserBean userBean = GsonHelper.getGson().fromJson(event.dataJson.toString(), UserBean.class);
			if(userBean != null) {
				AppParams.getInstance().setUserBean(userBean);
				AppParams.getInstance().saveAppParams();
				updateUserInfo(userBean);

				requestData();
			}
		}else if(event.type == 14){
			// The header takes adapter position 0, so list indexes are one less than adapter
			// positions; for example, current index 3 with a header maps to entry 2. A negative
			// result means the header itself is focused, and the event is dropped.
			int i;
			if(mAdatper.getHeaderView() == null){
				i = mRvHome.getCurIndex();
			}else{
				i = mRvHome.getCurIndex() - 1;
			}
			if (i < 0) return;
			ArrayList<LevelMapBean> levelMapBeenList = mAdatper.getLevelMapBeenList();
			if (levelMapBeenList!=null && levelMapBeenList.size() > 0) {
				// The list index and the container's selected index are used without range checks
				// against the list sizes.
				LevelMapBean itemBean = levelMapBeenList.get(i);
				View currentView = mRvHome.getCurrentView();
				if (currentView instanceof GyTvHomeItemContainer) {
					GyTvHomeItemContainer currentHomeContainer = (GyTvHomeItemContainer)currentView;
					int selectedIndex = currentHomeContainer.getSelectedItemIndex(); //获取选中的item
					GyLog.d("wwwwwwwww","onEvent -- updateLevelPassStatusEvent -- selectedIndex = " + selectedIndex + ", mRvHome.getCurIndex -- " + mRvHome.getCurIndex());
					((LevelMapBean.PointBean)itemBean.getLlevellist().get(selectedIndex)).setLock(1);//设置该item状态为锁定
					// Refreshes the adapter position, not the list index, so the header offset is
					// not applied again here.
					mAdatper.notifyItemChanged(mRvHome.getCurIndex()); //刷新该item
				}
			}
		}
	}

	/**
	 * 更新关卡数据
	 * @param event
	 */
	@Subscribe
	public void onEvent(UpdateLevelPassStatusEvent event) {
		if(event.isLLevelPass){
			int i;
			if(mAdatper.getHeaderView() == null){
				i = mRvHome.getCurIndex();
			}else{
				i = mRvHome.getCurIndex() - 1;
			}
			if (i < 0) return;
			ArrayList<LevelMapBean> levelMapBeenList = mAdatper.getLevelMapBeenList();
			if (levelMapBeenList!=null && levelMapBeenList.size() > 0) {
				LevelMapBean itemBean = levelMapBeenList.get(i);
				View currentView = mRvHome.getCurrentView();
				if (currentView instanceof GyTvHomeItemContainer) {
					GyTvHomeItemContainer currentHomeContainer = (GyTvHomeItemContainer)currentView;
					int selectedIndex = currentHomeContainer.getSelectedItemIndex(); //获取选中的item
					GyLog.d("wwwwwwwww","onEvent -- updateLevelPassStatusEvent -- selectedIndex = " + selectedIndex + ", mRvHome.getCurIndex -- " + mRvHome.getCurIndex());
					((LevelMapBean.PointBean)itemBean.getLlevellist().get(selectedIndex)).setPass(1);//设置该item状态为通过
					mAdatper.notifyItemChanged(mRvHome.getCurIndex()); //刷新该item
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mHomeUserLevelLayout) { //排行榜
			startActivity(TVRankActivity2.class);
		} else if (v == mHomeStarLayout) { //我的成长
			TVReadRecordActivity.launchActivity(this);
		} else if (v == mHomeAcheiveLayout) { //小小军衔
			startActivity(TVMedalWallActivity.class);
		} else if (v == mHomeUserLayout) {
			startActivity(TVLoginByQRCodeActivity.class);
		} else if (v == mUserVipDateLayout) { //购买VIP
			startActivity(TVGoodListActivity.class);
		}
	}
}
