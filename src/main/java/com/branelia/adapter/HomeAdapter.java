/*
 * Supplies tiles for a focusable horizontal list from two public lists that share one index space:
 * banner ads first, then scene categories. getView inflates a fresh tile on each call, getViewSize
 * gives its size in scaled pixels, and updateView shows a category's title only while that tile
 * has focus.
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

public class HomeAdapter extends GyTvFocusHorListAdapter {
	public ArrayList<HDLaunchAdInfoModel> bannerAdModels = new ArrayList<HDLaunchAdInfoModel>();
	public ArrayList<SceneCategoryModel> sceneCategoryModels = new ArrayList<SceneCategoryModel>();
	private int type;
	private Context context;

	public HomeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Positions 0 to bannerAdModels.size() - 1 are banners, and the remaining positions are
		// categories.
		return bannerAdModels.size() + sceneCategoryModels.size();
	}

	@Override
	public View getView(int pos) {
		String url;
		// A new view is inflated on each call, and only category tiles get a title.
		View view = LayoutInflaterUtils.inflate(context, R.layout.item_home_sort);
		view.setFocusable(true);
		RoundedImageView iv = (RoundedImageView) view.findViewById(R.id.sort_cover);
		TextView sortName = (TextView) view.findViewById(R.id.sort_name);
		if (pos < bannerAdModels.size()) {
			url = bannerAdModels.get(pos).getCoverPath();
		} else {
			// With 2 banners and 3 categories, pos 3 maps to category index 1.
			SceneCategoryModel item = sceneCategoryModels.get(pos - bannerAdModels.size());
			url = item.getHomeCoverPath();
			sortName.setText(item.title);
		}

		float corner = 20 * TvViewAdaptUtils.getScaleX();
		iv.setCornerRadius(corner);
		ImageProxy.displayImage(iv, url, R.drawable.default_lessons_cover);
		
		// The VIP badge is handled only for banners with no link and pushtype 4. It shows when
		// money is above 0 and the user is not VIP, and other tiles keep the layout's default
		// visibility.
		if (pos < bannerAdModels.size() && bannerAdModels.get(pos).linkurl == null && bannerAdModels.get(pos).pushtype == 4) {
			ImageView imgView = (ImageView) view.findViewById(R.id.vip_logo_img);
			imgView.setVisibility(bannerAdModels.get(pos).money > 0&& !AppParams.getInstance().isVip() ? View.VISIBLE : View.GONE);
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
		// A square tile is 322 by 322 design pixels and a wide tile is 657 by 322, both converted
		// by getRealPx.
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
			// The title shows only on a category tile that has focus and stays hidden on every
			// banner.
			if (focus && pos >= bannerAdModels.size()) {
				sortTv.setVisibility(View.VISIBLE);
			} else {
				sortTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * This does nothing, because getView does all of the binding.
	 */
	@Override
	public void bindData(View view, int pos) {

	}

	@Override
	public void unbindData(View view, int pos) {

	}

}
