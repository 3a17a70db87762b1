/*
 * RecyclerView adapter with one row per inner list of mBeenList, each row inflated from the
 * fragment_medal_wall layout. Binding maps the row position to a type number and builds a
 * MedalAdapter with the context and that type. getItemCount is zero while the outer list is null.
 */
package com.branelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.branelia.network2.bean.BaseBean;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.util.ArrayList;

public class TVMedalWallRVAdapter extends RecyclerView.Adapter<TVMedalWallRVAdapter.ViewHolder> {
	private Context mContext;
	MedalAdapter medalAdapter;
	private ArrayList<ArrayList<BaseBean>> mBeenList;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflaterUtils.inflate(mContext, R.layout.fragment_medal_wall, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		int type;
		if (mBeenList != null && mBeenList.size() > 0) {
			ArrayList<BaseBean> mBeens = mBeenList.get(position);
			// Position 0 gives type 1, position 1 gives type 0, and any later position gives type
			// 2.
			if (position == 0) {
				type = 1;
			} else if (position == 1) {
				type = 0;
			} else {
				type = 2;
			}
			new MedalAdapter(mContext, type);
		}
	}

	public void notifyDataSetChangedItem() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mBeenList == null ? 0 : mBeenList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
