/*
 * Pager adapter in which each page is a MainTabItem, drawn as a horizontal focus list backed by a
 * new MainTypeSceneAdapter. A tile click is routed by index to a banner or a category. The handler
 * logs an analytics event and then opens a web page, story, series, fragment or VIP prompt
 * according to the banner's fields. While forceRefresh is true, every notifyDataSetChanged
 * rebuilds all pages. Each page is tagged with its position so getCurrentItemView can find the
 * page currently shown.
 */
package com.branelia.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.AppParams;
import com.branelia.fragment.TVNewBindFragment;
import com.branelia.listener.IGlobalClickListener;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TVSeriesDetailActivity;
import com.branelia.tv.TVWatchStoryActivity;
import com.branelia.tv.WebPageActivity;
import com.branelia.utility.GyNormalUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.widget.TVViewPager;
import com.branelia.widget.tv.GyTvFocusHorListItemClickListener;
import com.branelia.widget.tv.GyTvFocusHorListView;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainAdapter extends TVViewPager.TVPagerAdapter {
	private TvBaseFragmentActivity context;
	private ArrayList<MainTabItem> items;
	/**
	 * While this is true, getItemPosition returns POSITION_NONE, so the pager destroys and
	 * recreates every page on each data change.
	 */
	private boolean forceRefresh = true;
	private TVViewPager viewPager;
	private IGlobalClickListener mGlobalClickListener;

	public MainAdapter(TvBaseFragmentActivity context, TVViewPager viewPager, ArrayList<MainTabItem> items) {
		this.context = context;
		this.viewPager = viewPager;
		// The list is kept by reference and getItems returns that same list. Callers change it and
		// then call notifyDataSetChanged.
		this.items = items;
	}

	public ArrayList<MainTabItem> getItems() {
		return items;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public void setGlobalClickListener(IGlobalClickListener listener) {
		this.mGlobalClickListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The pager's selection state is refreshed after the parent notifies the change.
		viewPager.updateSelectState();
	}

	@Override
	public int getItemPosition(Object object) {
		if (forceRefresh) {
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflaterUtils.inflate(context, R.layout.item_main_type);
		container.addView(view);
		MainTabItem item = items.get(position);
		updateItem(view, item);

		// getCurrentItemView relies on this Integer tag to match a child with the pager's current
		// item.
		view.setTag(position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object != null && object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public View getCurrentItemView() {
		View currentItemView = null;
		// Returns null when no child carries an Integer tag equal to the current item.
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			View view = viewPager.getChildAt(i);
			if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
				continue;
			}

			int index = (Integer) view.getTag();
			if (index == viewPager.getCurrentItem()) {
				currentItemView = view;
				break;
			}
		}
		return currentItemView;
	}

	private void updateItem(View view, MainTabItem item) {
		GyTvFocusHorListView horListView = (GyTvFocusHorListView) view.findViewById(R.id.horlistview);
		// Each page creation builds a new adapter from the tab item. Only MainTabItem.index
		// carries the focus position from one adapter to the next.
		final MainTypeSceneAdapter adapter = new MainTypeSceneAdapter(context, item);
		horListView.setInterceptHorizontalDirectKey(false);
		horListView.setAdapter(adapter, 2);
		horListView.setOffset(TvViewAdaptUtils.getRealPx(160), TvViewAdaptUtils.getRealPx(160));

		Drawable frameDrawable = context.getResources().getDrawable(R.drawable.newhome_item_focus_frame);
		horListView.setFocusDrawable(frameDrawable);
		horListView.setFocusDrawablePadding(20, 20, 20, 20);

		horListView.setOnItemClickListener(new GyTvFocusHorListItemClickListener() {
			@Override
			public void onItemClick(View v, int index) {
				// This split matches the adapter's index space, with banners first and categories
				// after them.
				if (index < adapter.bannerAdModels.size()) {
					// banner 点击
					onClickedBanner(adapter.bannerAdModels.get(index));
				} else {
					// sort 点击
					onClickedStorySort(adapter.sceneCategoryModels.get(index - adapter.bannerAdModels.size()));
				}
			}
		});

		horListView.refreshAllView();
	}

	/**
	 * Always logs one event with the title. A non-empty linkurl takes priority over pushtype, and
	 * a pushtype other than 2 to 5 gets only that event.
	 */
	private void onClickedBanner(HDLaunchAdInfoModel model) {
		Map<String,String> attrMap = new HashMap<String,String>();
		attrMap.put("id", model.title);
		JhAnalyseManager.onEvent("ac37", attrMap);
		
		if (!TextUtils.isEmpty(model.linkurl)) {
			// 跳转网页
			Map<String,String> attrMap2 = new HashMap<String,String>();
			attrMap2.put("id", model.title);
			attrMap2.put("type", "广告");
			JhAnalyseManager.onEvent("ac45",attrMap2);
			WebPageActivity.launchActivity(context, model.linkurl, model);
		} else if (model.pushtype == 4) {
			// This uses the same condition as the VIP badge on the tile: a paid banner for a
			// non-VIP user opens the purchase prompt instead of the story.
			if(!AppParams.getInstance().isVip() && model.money > 0){
				Map<String,String> attrMap2 = new HashMap<String,String>();
				attrMap2.put("ref", "0");
				JhAnalyseManager.onEvent("ac1", attrMap2);
				context.showBuyVip(0);
				return ;
			}
			// 观看单个故事
			HDSeriesSceneInfoModel seriesSceneInfoModel = GyNormalUtils.getSeriesSceneInfo(context, 0L,Integer.valueOf(model.content));
			Map<String,String> attrMap2 = new HashMap<String,String>();
			attrMap2.put("id", model.title);
			attrMap2.put("type", "频道");
			JhAnalyseManager.onEvent("ac45",attrMap2);
			TVWatchStoryActivity.launchActivity4SingleStory(context, "banner", model.title, Integer.parseInt(model.content), seriesSceneInfoModel);
		} else if (model.pushtype == 5) {
			// sort
			Map<String,String> attrMap2 = new HashMap<String,String>();
			attrMap2.put("id", model.title);
			attrMap2.put("type", "频道");
			JhAnalyseManager.onEvent("ac45",attrMap2);
			// For pushtype 5, content is parsed as a long series id.
			TVSeriesDetailActivity.launchActivity(context, Long.valueOf(model.content));
		} else if (model.pushtype == 3) {
			context.showInfoFragment(R.id.fragment_layout, new TVNewBindFragment());
		} else if (model.pushtype == 2) {
			context.showBuyVip(0);
		}
	}

	private void onClickedStorySort(SceneCategoryModel model) {
		Map<String,String> attrMap2 = new HashMap<String,String>();
		attrMap2.put("id", model.title);
		attrMap2.put("type", "频道");
		JhAnalyseManager.onEvent("ac45",attrMap2);
		// Categories open their series by sortId, with no VIP check.
		TVSeriesDetailActivity.launchActivity(context, model.sortId);
	}

	/**
	 * Data for one pager page: its banners, its categories, and the focus index that
	 * MainTypeSceneAdapter reads and writes.
	 */
	public static class MainTabItem {
		public int typeId;
		public ArrayList<HDLaunchAdInfoModel> bannerAdModels;
		public ArrayList<SceneCategoryModel> sceneCategoryModels;
		public int index; // 记录该item的定位
	}

}
