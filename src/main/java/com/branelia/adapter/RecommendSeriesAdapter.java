/*
 * Supplies a horizontal TV focus list of series covers from a private copy of the list given at
 * construction, so later changes to the caller's list do not reach it. Each getView call inflates
 * a new item and loads its cover. updateView shows the series title only when its hasFocus
 * argument and the selected flag are both true.
 */
package com.branelia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvFocusHorListAdapter;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class RecommendSeriesAdapter  extends GyTvFocusHorListAdapter{

	private Context context;
	private boolean isSelected = false;

	private ArrayList<SceneCategoryModel> list = new ArrayList<SceneCategoryModel>();
	public RecommendSeriesAdapter(Context context,ArrayList<SceneCategoryModel> list) {
		super();
		this.context = context;
		this.list.clear();
		if(list!=null){
			this.list.addAll(list);
		}
	}

	/**
	 * Only stores the flag; the titles change at the next updateView call.
	 */
	public void setSelected(boolean isSelected){
		this.isSelected =isSelected;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public void bindData(View view, int pos) {
	}

	@Override
	public View getView(int pos) {
		View view = LayoutInflaterUtils.inflate(context, R.layout.tv_list_item);
		SceneCategoryModel item = list.get(pos);
		RoundedImageView imageView = (RoundedImageView)view.findViewById(R.id.cover_imageview);
		// The base radius of 15 is scaled to the screen, e.g. a scale of 1.5 gives 22.5.
		float cornerradius = TvViewAdaptUtils.getScaleX()* 15;
		imageView.setCornerRadius(cornerradius);
		ImageProxy.displayImage(imageView,item.getHomeCoverPath(), R.drawable.default_lessons_cover);
		return view;
	}

	@Override
	public void unbindData(View view, int pos) {

	}

	@Override
	public ItemParam getViewSize(int pos) {
		ItemParam param = new ItemParam();
		// Each item is a 267 by 267 square with a margin of 40 on its right, all converted to real
		// pixels.
		param.width = TvViewAdaptUtils.getRealPx(267);
		param.height = TvViewAdaptUtils.getRealPx(267);
		param.marginRight = TvViewAdaptUtils.getRealPx(40);
		return param;
	}

	@Override
	public void updateView(View view, int pos, boolean hasFocus) {
		TextView sortNameText = (TextView)view.findViewById(R.id.sort_name);
		if(sortNameText!=null){
			sortNameText.setVisibility(hasFocus&&isSelected?View.VISIBLE:View.GONE);
			sortNameText.setText(list.get(pos).title);
		}
	}

}
