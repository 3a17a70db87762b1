/*
 * Builds one tile view per level point for a horizontal TV focus list and decides what clicking a
 * tile opens. setLevelMapBean supplies the data that getCount and getView both read, so it has to
 * be set before the list asks for views. getView does all the work when the tile is created: it
 * inflates the tile, picks cover images by building drawable names from the level id with fixed
 * fallbacks, wraps them in a selected/unselected StateListDrawable, and shows a pass badge.
 * bindData, unbindData and updateView do nothing, and getViewSize makes the fifth tile wider than
 * the rest.
 */
package com.branelia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.branelia.network2.bean.LevelMapBean;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TVGoodListActivity;
import com.branelia.tv.TVLevelDetailActivity;
import com.branelia.widget.tv.GyTvFocusHorListAdapter;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

public class TVHomeSingleItemAdapter extends GyTvFocusHorListAdapter {
	private LevelMapBean mLevelMapBean;
	private Context mContext;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_SELECTED = 1;
	private static final int STATE_UNCLICKABLE = 2;

	public TVHomeSingleItemAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setLevelMapBean(LevelMapBean mLevelMapBean) {
		this.mLevelMapBean = mLevelMapBean;
	}

	public LevelMapBean getLevelMapBean() {
		return mLevelMapBean;
	}

	@Override
	public int getCount() {
		// Zero when either the bean or its level list is null, which matches the null return in
		// getView.
		return (mLevelMapBean == null || mLevelMapBean.getLlevellist() == null) ? 0 : mLevelMapBean.getLlevellist()
				.size();
	}

	@Override
	public View getView(int pos) {
		if (mLevelMapBean == null || mLevelMapBean.getLlevellist() == null) {
			return null;
		}
		View itemView;

		// pos must lie in 0..getCount()-1 and every list element must be a PointBean, or the get
		// or the cast throws.
		final LevelMapBean.PointBean pointBean = (LevelMapBean.PointBean) mLevelMapBean.getLlevellist().get(pos);
		itemView = LayoutInflaterUtils.inflate(mContext, R.layout.item_home_scene_single_item);
		ImageView levelCover = (ImageView) itemView.findViewById(R.id.item_scene_cover);
		ImageView passFlag = (ImageView) itemView.findViewById(R.id.img_pass_flag);
		// Starting unselected makes the StateListDrawable below show the normal cover until the
		// focus list marks the tile selected.
		itemView.setSelected(false);
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pointBean.getLock() == 0) { // 该关卡未解锁
					// Casting mContext requires the adapter to be built with a
					// TvBaseFragmentActivity; clicking a locked level that has no good does
					// nothing.
					if (pointBean.getGood() != null) { // 有商品
						((TvBaseFragmentActivity) mContext).startActivity(TVGoodListActivity.class);
					}
				} else { // 已经解锁
					TVLevelDetailActivity.launchActivity(mContext, pointBean.getLlevelid());
				}
			}
		});
		String levelName = pointBean.getLlevelid();
		StateListDrawable stateListDrawable = new StateListDrawable();
		Resources resources = mContext.getResources();
		String packageName = mContext.getPackageName();

		int selectedRes, normalRes;
		// Names follow level_<id>_<state>. An unlocked id "b3" looks up level_b3_selected and
		// level_b3_normal, and if getIdentifier returns 0 for either, the a1 variant is used
		// instead. A locked level uses level_<id>_locked for both states.
		if (pointBean.getLock() == 0) {
			selectedRes = resources.getIdentifier("level_" + levelName + "_locked", "drawable", packageName);
			normalRes = resources.getIdentifier("level_" + levelName + "_locked", "drawable", packageName);

			if (selectedRes == 0) {
				selectedRes = resources.getIdentifier("level_a1_locked", "drawable", packageName);
			}

			if (normalRes == 0) {
				normalRes = resources.getIdentifier("level_a1_locked", "drawable", packageName);
			}
		} else {
			selectedRes = resources.getIdentifier("level_" + levelName + "_selected", "drawable", packageName);
			normalRes = resources.getIdentifier("level_" + levelName + "_normal", "drawable", packageName);

			if (selectedRes == 0) {
				selectedRes = resources.getIdentifier("level_a1_selected", "drawable", packageName);
			}

			if (normalRes == 0) {
				normalRes = resources.getIdentifier("level_a1_normal", "drawable", packageName);
			}
		}
		
		GyLog.e("-------TVHomeSingleItemAdapter--------selectedRes--"+selectedRes);
		// The selected state is added first because StateListDrawable uses the first matching
		// entry. If a fallback name is also missing, the id stays 0 and getDrawable throws
		// Resources.NotFoundException.
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, resources.getDrawable(selectedRes));
		stateListDrawable.addState(new int[] { -android.R.attr.state_selected }, resources.getDrawable(normalRes));
		levelCover.setImageDrawable(stateListDrawable);
		if (pointBean.getPass() > 0) {
			passFlag.setVisibility(View.VISIBLE);
			// The badge name comes from the lower-cased blevelid, so "B" gives level_b_pass_flag,
			// falling back to level_a_pass_flag.
			int passResId = resources.getIdentifier("level_" + pointBean.getBlevelid().toLowerCase() + "_pass_flag",
					"drawable", packageName);

			if (passResId == 0) {
				passResId = resources.getIdentifier("level_a_pass_flag", "drawable", packageName);
			}
			passFlag.setImageResource(passResId);
		} else {
			passFlag.setVisibility(View.GONE);
		}
		passFlag.setVisibility(pointBean.getPass() > 0 ? View.VISIBLE : View.GONE);
		return itemView;
	}
	
	@Override
	public void bindData(View convertView, int pos) {
	}
	
	@Override
	public void unbindData(View view, int pos) {
	}
	
	@Override
	public ItemParam getViewSize(int pos) {
		ItemParam itemParam = new ItemParam();
		// Position 4 is 500 units wide and every other position is 243. All tiles are 235 high,
		// scaled to screen pixels by getRealPx.
		if (pos == 4) {
			itemParam.width = TvViewAdaptUtils.getRealPx(500);
			itemParam.height = TvViewAdaptUtils.getRealPx(235);
		} else {
			itemParam.width = TvViewAdaptUtils.getRealPx(243);
			itemParam.height = TvViewAdaptUtils.getRealPx(235);
		}
		return itemParam;
	}
	
	@Override
	public void updateView(View view, int pos, boolean hasFocus) {
	}
}
