/*
 * Shows the detail screen for one series, identified by a sortid passed through the launching
 * intent. onCreate starts two requests, one for the series info and one for a recommended-series
 * list, then wires the views. When the series info arrives it is stored in sortInfoModel and
 * rendered by updataView, which also runs on every onResume and uses the local play-history
 * database to pick the scene to resume. Clicks on play, selection, collect and the purchase ad all
 * read that shared series model and do nothing until it has loaded. Focus is split into two
 * levels: the button row first, then the recommendations row.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branelia.AppParams;
import com.branelia.adapter.RecommendSeriesAdapter;
import com.branelia.db.SeriesSceneDbManager;
import com.branelia.fragment.TVNewBindFragment;
import com.branelia.manager.PurcharseAdCacheManager;
import com.branelia.network.api.TVSortInfoApis;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.network.model.SortInfoModel;
import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.SceneSortListResponse;
import com.branelia.network.response.SortInfoResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.GyNormalUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.widget.tv.GyTvFocusHorListAdapter;
import com.branelia.widget.tv.GyTvFocusHorListItemClickListener;
import com.branelia.widget.tv.GyTvFocusHorListView;
import com.branelia.widget.tv.GyTvFocusHorScrollView;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Handles clicks for the play, selection, collect and ad views itself, so onClick tells them apart
 * by comparing the clicked view against each field.
 */
public class TVSeriesDetailActivity extends TvBaseFragmentActivity implements
		View.OnClickListener {
	public static final String TAG = "TVSeriesDetailActivity";
	/**
	 * Replaced in onCreate by the intent extra whenever an intent is present, and becomes 0 if
	 * that extra is absent.
	 */
	private long sortid = 23;
	@ResId(R.id.btns_scrollview)
	private GyTvFocusHorScrollView btnScrollView;
	@ResId(R.id.series_cover_img)
	private RoundedImageView mSeriesCoverImg;
	@ResId(R.id.series_name)
	private TextView mSeriesName;
	@ResId(R.id.series_introduce)
	private TextView mSeriesIntroduce;
	@ResId(R.id.series_play_layout)
	private RelativeLayout mPlayLayout;
	@ResId(R.id.series_play_img)
	private ImageView mPlayImg;
	@ResId(R.id.series_selected_img)
	private ImageView mSelectedImg;
	@ResId(R.id.series_collect_img)
	ImageView mCollectImg;
	@ResId(R.id.series_ad_layout)
	private RelativeLayout mAdLayout;
	@ResId(R.id.series_ad_img)
	private ImageView mAdImg;
	@ResId(R.id.series_listview)
	private GyTvFocusHorListView recommendsListVew;
	private GyTvFocusHorListAdapter recommendsAdapter;
	private ArrayList<HDSceneInfoModel> sceneList;

	private SeriesSceneDbManager dbManager;
	/**
	 * Stays true until updataView finds a history record for this sortid; while true, a play click
	 * first stores a new record for the first scene with progress 0.
	 */
	private boolean isFirstPlay = true;
	int isCollect = 0;// 1:已收藏,0：没收藏
	/**
	 * Index into sortInfoModel.sceneList of the scene the play button resumes; it is 0 when there
	 * is no history or the saved scene id no longer matches.
	 */
	private int latestScenePos;
	/**
	 * History record handed to the watch screen, read from the database in updataView or created
	 * on the first play.
	 */
	private HDSeriesSceneInfoModel seriesSceneInfoModel;
	SortInfoModel sortInfoModel;

	private ArrayList<HDLaunchAdInfoModel> purcharseInfoList;
	private HDLaunchAdInfoModel purcharseInfo;
	ArrayList<SceneCategoryModel> recSortList;

	/**
	 * Stores sortid under "extra0", the key onCreate reads back; recommendation clicks and series
	 * ads reuse it to open another detail screen.
	 */
	public static void launchActivity(Context context, long sortid) {
		Intent intent = new Intent(context, TVSeriesDetailActivity.class);
		intent.putExtra("extra0", sortid);
		AnimationUtils.startActivity(context, intent,
				AnimationUtils.AnimationType.HORIZONTAL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tv_series_detail);
		Injector.inject(this);
		if (getIntent() != null) {
			sortid = getIntent().getLongExtra("extra0", 0);
		}
		// The page id is built only after sortid has been read, so a sortid of 42 gives "xq_42".
		setJhPageId("xq_" + sortid);
		// Both requests show the loading indicator and clear it in their own callbacks, so either
		// one finishing can hide it while the other is still pending.
		requestSortInfoData();
		getRandSortInfo();
		initView();

		// The button row starts as the selected, focused level 1 without a focus frame, and the
		// recommendations row stays unselected until focus moves to it.
		btnScrollView.setFocusDrawable(null);
		btnScrollView.setShowEffect(false);
		btnScrollView.setSelected(true);
		recommendsListVew.setSelected(false);
		addLevelView(1, btnScrollView);
		addLevelView(2, recommendsListVew);
		setFocusView(btnScrollView);
	}

	private void initView() {
		// get Purcharse Advertising Data
		purcharseInfoList = PurcharseAdCacheManager.getInstance()
				.getPurcharseAdInfo();
		// The ad slot is shown only when the cache holds ads; one is picked uniformly at random,
		// so a list of 3 gives a pos from 0 to 2.
		if (purcharseInfoList != null && purcharseInfoList.size() > 0) {
			mAdLayout.setVisibility(View.VISIBLE);
			Random random = new Random();
			int pos = random.nextInt(purcharseInfoList.size());
			purcharseInfo = purcharseInfoList.get(pos);
			ImageProxy.displayImage(mAdImg, purcharseInfo.coverpath);
		} else {
			mAdLayout.setVisibility(View.GONE);
		}
		mPlayLayout.setOnClickListener(this);
		mSelectedImg.setOnClickListener(this);
		mCollectImg.setOnClickListener(this);
		mAdLayout.setOnClickListener(this);
		// updataView and the play click both use dbManager, so it has to exist before either of
		// them runs.
		dbManager = new SeriesSceneDbManager(this);
	}

	/**
	 * Linear search that returns the first index whose sceneId matches, or 0 when none does, so a
	 * saved id missing from the list falls back to the first scene.
	 */
	private int getLatestScenePosition(long latestSceneId) {
		int position = 0;
		for (int i = 0; i < sortInfoModel.sceneList.size(); i++) {
			if (latestSceneId == sortInfoModel.sceneList.get(i).sceneId) {
				position = i;
				break;
			}
		}
		return position;
	}

	void updataView() {
		if (sortInfoModel != null) {
			// The first record returned for this sortid is treated as the most recent one, and its
			// scene id picks latestScenePos.
			if (dbManager.isExsitSortid(sortid)) {
				isFirstPlay = false;
				GyLog.d(TAG, "-----------------存在sortid" + sortid);
				ArrayList<HDSeriesSceneInfoModel> list = dbManager
						.getListBySortid(sortid);
				// For example, if the saved scene id matches the third entry in sceneList,
				// latestScenePos becomes 2 and that scene's stored progress is loaded.
				latestScenePos = getLatestScenePosition(list.get(0).series_sceneid);
				seriesSceneInfoModel = dbManager.getSeriesSceneInfo(sortid,
						sortInfoModel.sceneList.get(latestScenePos).sceneId);
			} else {
				GyLog.d(TAG, "-----------------不存在sortid----------" + sortid);
				latestScenePos = 0;
			}
			// The corner radius of 20 is scaled to the screen, so a scale of 1.5 gives 30.
			float radius = TvViewAdaptUtils.getScaleX() * 20;
			mSeriesCoverImg.setCornerRadius(radius);
			ImageProxy.displayImage(mSeriesCoverImg,
					sortInfoModel.coverpath);
			mSeriesName.setText(sortInfoModel.title);
			mSeriesIntroduce.setText(sortInfoModel.content);
			GyLog.d(TAG, "latestScenePos ----------" + latestScenePos);
			// An empty or null scene list leaves the play thumbnail unset, and onClick shows a
			// toast instead of starting playback.
			if (sortInfoModel.sceneList != null && sortInfoModel.sceneList.size() > 0) {
				ImageProxy.displayImage(mPlayImg,
						sortInfoModel.sceneList.get(latestScenePos).coverPath,	R.color.red);
			}
			// Collect state comes from the loaded series, kept in step with collect requests, on
			// every refresh, including each onResume.
			isCollect = sortInfoModel.iscollect;
			if (isCollect == 0) {
				mCollectImg.setImageResource(R.drawable.series_nocollect_selector);
			} else {
				mCollectImg.setImageResource(R.drawable.series_iscollect_selector);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updataView();
	}

	@Override
	public void setFocusView(View focusView) {
		super.setFocusView(focusView);
		// The selected highlight is applied only once the recommendations adapter exists, which
		// happens only after the recommendation request has succeeded.
		if(focusView==recommendsListVew&&recommendsAdapter!=null){
			((RecommendSeriesAdapter) recommendsAdapter)
			.setSelected(true);
			recommendsListVew.setSelected(true);
		}
	}

	void initRecLayout() {
		recommendsListVew.setFocusDrawable(getResources().getDrawable(
				R.drawable.newhome_item_focus_frame));
		// Each side of the focus frame gets a padding of 28 scaled by the horizontal factor, so a
		// scale of 1.0 gives 28 px on every side.
		int paddingLeft = (int) (28.0f * TvViewAdaptUtils.getScaleX());
		int paddingTop = (int) (28.0f * TvViewAdaptUtils.getScaleX());
		int paddingRight = (int) (28.0f * TvViewAdaptUtils.getScaleX());
		int paddingBottom = (int) (28.0f * TvViewAdaptUtils.getScaleX());
		recommendsListVew.setFocusDrawablePadding(paddingLeft, paddingTop,
				paddingRight, paddingBottom);
		recommendsListVew.setOffset(TvViewAdaptUtils.getRealPx(103),
				TvViewAdaptUtils.getRealPx(103));
		// The adapter and the click listener both index into recSortList, so pos in onItemClick
		// refers to the same list the row displays.
		recommendsAdapter = new RecommendSeriesAdapter(TVSeriesDetailActivity.this, recSortList);
		recommendsListVew.setAdapter(recommendsAdapter, 1);

		recommendsListVew.setOnItemClickListener(new GyTvFocusHorListItemClickListener() {

			@Override
			public void onItemClick(View view, int pos) {
				Map<String, String> jhMap = new HashMap<String, String>();
				jhMap.put("id", recSortList.get(pos).title);
				JhAnalyseManager.onEvent("ac53", jhMap);
				launchActivity(TVSeriesDetailActivity.this, recSortList
						.get(pos).sortId);
			}
		});
		recommendsListVew.refreshAllView();
	}

	private void requestSortInfoData() {
		showLoading(true);
		TVSortInfoApis.getSortInfo(sortid,
				new HttpCallback<SortInfoResponse>() {
					@Override
					public void onSuccess(SortInfoResponse baseData) {
						showLoading(false);
						// Only a successful response stores the model; after a failure
						// sortInfoModel stays null and every click is ignored.
						if (baseData.isSuccess()) {
							sortInfoModel = baseData.sortInfo;
							updataView();
						}
					}

					@Override
					public void onFailed(SortInfoResponse failData, Throwable e) {
						showLoading(false);
					}
				});
	}

	private void requestCollect() {
		showLoading(true);
		TVSortInfoApis.requestCollect(sortid, new HttpCallback<GyBaseResponse>() {

			@Override
			public void onSuccess(GyBaseResponse baseData) {
				showLoading(false);
				// Setting sortInfoModel.iscollect keeps the new state in place when onResume runs
				// updataView again.
				if (baseData.isSuccess()) {
					mCollectImg.setImageResource(R.drawable.series_iscollect_selector);
					isCollect = 1;
					sortInfoModel.iscollect = 1;
					showToast("收藏成功");
				}
			}

			@Override
			public void onFailed(GyBaseResponse failData, Throwable e) {
				showLoading(false);
				showToast("收藏失败");
			}
		});
	}

	private void cancelCollect() {
		showLoading(true);
		TVSortInfoApis.cancelCollect(sortid, new HttpCallback<GyBaseResponse>() {

			@Override
			public void onSuccess(GyBaseResponse baseData) {
				showLoading(false);
				if (baseData.isSuccess()) {
					// Mirrors requestCollect: the icon, the flag and the model are all reset, so
					// the next click sends a collect request.
					mCollectImg.setImageResource(R.drawable.series_nocollect_selector);
					isCollect = 0;
					sortInfoModel.iscollect = 0;
					showToast("取消收藏");
				}
			}

			@Override
			public void onFailed(GyBaseResponse failData, Throwable e) {
				showLoading(false);
				showToast("收藏失败");
			}
		});
	}

	private void getRandSortInfo() {
		showLoading(true);
		TVSortInfoApis.getRecommendSortList(sortid,
				new HttpCallback<SceneSortListResponse>() {

			@Override
			public void onSuccess(SceneSortListResponse baseData) {
				showLoading(false);
				if (baseData.isSuccess()) {
					// initRecLayout runs once for each successful response and rebuilds the
					// adapter from the returned list.
					recSortList = baseData.sceneCategoryModels;
					initRecLayout();
				}
			}

			@Override
			public void onFailed(SceneSortListResponse failData,
					Throwable e) {
				showLoading(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Until the series info has loaded, no click does anything.
		if (sortInfoModel != null) {
			if (v == mPlayLayout) {
				Map<String, String> jhMap = new HashMap<String, String>();
				jhMap.put("pid", sortInfoModel.title);
				if (sortInfoModel.sceneList != null
						&& sortInfoModel.sceneList.size() > 0) {
					// A non-VIP user opening a scene priced above 0 gets the VIP purchase prompt
					// instead of playback.
					if (!AppParams.getInstance().isVip() && sortInfoModel.sceneList.get(latestScenePos).price > 0) {
						Map<String, String> fromMap = new HashMap<String, String>();
						fromMap.put("ref", "2");
						JhAnalyseManager.onEvent("ac1", fromMap);
						showBuyVip(2);
					} else {
						// The new record always uses scene 0, which matches latestScenePos because
						// updataView sets it to 0 when no history exists.
						if (isFirstPlay) {
							seriesSceneInfoModel = new HDSeriesSceneInfoModel();
							seriesSceneInfoModel.series_sortid = sortid;
							seriesSceneInfoModel.series_sceneid = sortInfoModel.sceneList.get(0).sceneId;
							seriesSceneInfoModel.series_progress = 0;
							dbManager.addItem(seriesSceneInfoModel);
						}
						jhMap.put("sid", sortInfoModel.sceneList.get(latestScenePos).title);
						TVWatchStoryActivity.launchActivity(this,
								sortInfoModel.sceneList, latestScenePos, "",
								seriesSceneInfoModel, sortInfoModel.title);
					}
				} else {
					showToast("没有故事列表");
				}
				// This event is logged on every play click, including those that end in the
				// purchase prompt or the empty-list toast.
				JhAnalyseManager.onEvent("ac46", jhMap);
			} else if (v == mSelectedImg) {
				JhAnalyseManager.onEvent("ac47");
				if (sortInfoModel != null) {
					TvSelectionActivity.launcherActivity(this, sortInfoModel);
				}
			} else if (v == mCollectImg) {
				Map<String, String> jhMap = new HashMap<String, String>();
				jhMap.put("id", sortInfoModel.title);
				// The isCollect flag chooses the request, and each request's success flips it, so
				// repeated clicks alternate between collecting and cancelling.
				if (isCollect == 0) {
					requestCollect();
					JhAnalyseManager.onEvent("ac49", jhMap);
				} else {
					cancelCollect();
					JhAnalyseManager.onEvent("ac50", jhMap);
				}
			} else if (v == mAdLayout) {
				// purcharseInfo is set in initView only when this list is non-empty, so this check
				// also guarantees it is not null.
				if (purcharseInfoList != null && purcharseInfoList.size() > 0) {
					Map<String, String> adMap = new HashMap<String, String>();
					String type = "";
					// A non-empty link URL takes priority, and pushtype is only checked when there
					// is none.
					if (!TextUtils.isEmpty(purcharseInfo.linkurl)) {
						type = "外链";
						WebPageActivity.launchActivity(this,
								purcharseInfo.linkurl, purcharseInfo);
					} else {
						switch (purcharseInfo.pushtype) {
						case 2: // 充值
							type = "充值";
							showBuyVip(3);
							break;
						case 3: // 绑定
							type = "绑定";
							showInfoFragment(R.id.fragment_layout,
									new TVNewBindFragment());
							break;
						case 4: // 故事
							type = "故事";
							// Story ads follow the same rule as the play button: a price above 0
							// means non-VIP users see the purchase prompt.
							if (!AppParams.getInstance().isVip() && purcharseInfo.money > 0) {
								showBuyVip(2);
							} else {
								// The ad content is parsed as a number here and again for the
								// launch, so content that is not numeric throws
								// NumberFormatException.
								HDSeriesSceneInfoModel seriesSceneInfoModel = GyNormalUtils
										.getSeriesSceneInfo(
												TVSeriesDetailActivity.this, 0L,
												Integer.valueOf(purcharseInfo.content));
								TVWatchStoryActivity.launchActivity4SingleStory(
												TVSeriesDetailActivity.this,
												"detail", purcharseInfo.title,
												Long.valueOf(purcharseInfo.content),
												seriesSceneInfoModel);
							}
							break;
						case 5: // 系列
							type = "系列";
							// The series ad reads its content as a sortid and opens a new detail
							// screen for it.
							launchActivity(TVSeriesDetailActivity.this, Long
									.valueOf(purcharseInfo.content));
							break;

						// Any other pushtype opens nothing, and the event is still logged with an
						// empty type.
						default:
							break;
						}
					}
					// The event is logged for every ad click that passes the list check, carrying
					// whichever type label the branch above set.
					adMap.put("type", type);
					JhAnalyseManager.onEvent("ac56", adMap);
				}
			}
		}
	}
}
