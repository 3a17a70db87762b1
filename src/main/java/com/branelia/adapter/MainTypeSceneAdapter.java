/*
 * Supplies one pager page's tiles from a MainTabItem, with banners first and categories after them
 * in one index space. Tile drawing, sizing and focus title handling follow the same rules as the
 * home tile list, with covers drawn center-cropped. The current index is read from and written to
 * the tab item, so a new adapter built for the same item resumes at the stored position.
 */
package com.branelia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.AppParams;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvFocusHorListAdapter;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class MainTypeSceneAdapter extends GyTvFocusHorListAdapter {
	public ArrayList<HDLaunchAdInfoModel> bannerAdModels = new ArrayList<HDLaunchAdInfoModel>();
	public ArrayList<SceneCategoryModel> sceneCategoryModels = new ArrayList<SceneCategoryModel>();
	public MainAdapter.MainTabItem tabItem;
	private Context context;

	public MainTypeSceneAdapter(Context context, MainAdapter.MainTabItem tabItem) {
		this.context = context;
		this.tabItem = tabItem;
		// The lists are copied once, so later changes to the tab item's lists are not seen, and
		// null lists leave them empty.
		if (tabItem.bannerAdModels != null) {
			bannerAdModels.addAll(tabItem.bannerAdModels);
		}
		if (tabItem.sceneCategoryModels != null) {
			sceneCategoryModels.addAll(tabItem.sceneCategoryModels);
		}
	}

	@Override
	public int getCount() {
		return bannerAdModels.size() + sceneCategoryModels.size();
	}

	@Override
	public View getView(int pos) {
		String url;
		View view = LayoutInflaterUtils.inflate(context, R.layout.item_home_sort);
		view.setFocusable(true);
		RoundedImageView iv = (RoundedImageView) view.findViewById(R.id.sort_cover);
		TextView sortName = (TextView) view.findViewById(R.id.sort_name);
		// Covers are scaled to fill the tile and cropped at the edges.
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (pos < bannerAdModels.size()) {
			url = bannerAdModels.get(pos).getCoverPath();
		} else {
			SceneCategoryModel item = sceneCategoryModels.get(pos - bannerAdModels.size());
			url = item.getHomeCoverPath();
			sortName.setText(item.title);
		}

		float corner = 20 * TvViewAdaptUtils.getScaleX();
		iv.setCornerRadius(corner);
		ImageProxy.displayImage(iv, url, R.drawable.default_lessons_cover);

		// This uses the same condition MainAdapter checks before opening a paid story, so the
		// badge marks tiles that lead to the VIP prompt.
		if (pos < bannerAdModels.size() && bannerAdModels.get(pos).linkurl == null && bannerAdModels.get(pos).pushtype == 4) {
			ImageView imgView = (ImageView) view.findViewById(R.id.vip_logo_img);
			imgView.setVisibility(bannerAdModels.get(pos).money > 0 && !AppParams.getInstance().isVip() ? View.VISIBLE : View.GONE);
		}
		
		return view;
	}

	@Override
	public GyTvFocusHorListAdapter.ItemParam getViewSize(int pos) {
		boolean square = false;
		if (pos < bannerAdModels.size()) {
			square = bannerAdModels.get(pos).isSqure();
		} else {
			square = sceneCategoryModels.get(pos - bannerAdModels.size()).isSquare();
		}
		GyTvFocusHorListAdapter.ItemParam param = new GyTvFocusHorListAdapter.ItemParam();
		// A square tile is 322 design pixels wide and other tiles are 657 wide. All tiles are 322
		// high.
		param.width = square ? TvViewAdaptUtils.getRealPx(322) : TvViewAdaptUtils.getRealPx(657);
		param.height = TvViewAdaptUtils.getRealPx(322);
		param.marginRight = TvViewAdaptUtils.getRealPx(13);
		param.marginBottom = TvViewAdaptUtils.getRealPx(12);
		return param;
	}

	@Override
	public void updateView(View view, int pos, boolean focus) {
		View sortTv = (View) view.findViewById(R.id.sort_name);
		if (sortTv != null) {
			// The title shows only for a focused category tile.
			if (focus && pos >= bannerAdModels.size()) {
				sortTv.setVisibility(View.VISIBLE);
			} else {
				sortTv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void bindData(View view, int pos) {
	}

	@Override
	public void unbindData(View view, int pos) {
	}

	/**
	 * Reads the index from the shared tab item, so it survives a page rebuild.
	 */
	@Override
	public int getCurrentIndex() {
		return null != tabItem ? tabItem.index : super.getCurrentIndex();
	}

	@Override
	public void setCurrentIndex(int index) {
		// The parent is updated first, then the index is copied into the tab item for the next
		// adapter built from it.
		super.setCurrentIndex(index);

		if (null != tabItem) {
			tabItem.index = index;
		}
	}
	
}
