/*
 * Feeds a recycler view of home rows, one for each level map bean, with an optional single header
 * view supplied from outside placed first. The header shifts every body position by one, so the
 * count, the view type and binding all check whether a header is set. Binding a body row gives the
 * row's container a new single-item adapter and refreshes it with that row's bean. The bean list
 * is held by reference, and setting it does not notify the view.
 */
package com.branelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.network2.bean.LevelMapBean;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvHomeItemContainer;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.util.ArrayList;

public class TVHomeRVAdapter extends RecyclerView.Adapter<TVHomeRVAdapter.ViewHolder> {
    private final int TYPE_HEADER = 0;
    private final int TYPE_BODY = 1;

    private View headerView;
    private ArrayList<LevelMapBean> mLevelMapBeenList;
    private Context mContext;

    public TVHomeRVAdapter(Context context) {
        mContext = context;
    }

    public void setLevelMapBeenList(ArrayList<LevelMapBean> levelMapBeenList) {
        mLevelMapBeenList = levelMapBeenList;
    }

    public ArrayList<LevelMapBean> getLevelMapBeenList() {
        return mLevelMapBeenList;
    }

    /**
     * A first header is notified as inserted at position 0; a replaced one as changed.
     */
    public void setHeaderView(View view) {
        // An insertion at 0 is reported only when a header appears where none existed.
        boolean inserted = headerView == null && view != null;
        headerView = view;
        if (inserted) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while a header is set.
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_BODY;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;

        // The header holder wraps the supplied view itself rather than inflating one.
        if (headerView != null && viewType == TYPE_HEADER) {
            holder = new ViewHolder(headerView);
        } else {
            View view = LayoutInflaterUtils.inflate(mContext, R.layout.item_home_scene, parent, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The caller owns the header's contents, so nothing is bound for it.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        if (mLevelMapBeenList != null && mLevelMapBeenList.size() > 0) {
            TVHomeSingleItemAdapter adapter = new TVHomeSingleItemAdapter(mContext);
            holder.getContainer().setAdapter(adapter);

            //适配headerView的坐标
            int temPostion = headerView == null ? position : position - 1;
            // The header offset is removed first: with a header, position 3 reads bean index 2,
            // and without one it reads index 3.
            adapter.setLevelMapBean(mLevelMapBeenList.get(temPostion));
            holder.getContainer().refreshAllView();
        }
    }

    @Override
    public int getItemCount() {
        // A header adds one row to the bean count, e.g. a header and 5 beans give 6 rows.
        int count = headerView == null ? 0 : 1;
        if (mLevelMapBeenList != null) {
            count += mLevelMapBeenList.size();
        }

        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        GyTvHomeItemContainer container;

        public ViewHolder(View itemView) {
            super(itemView);

            if (getItemViewType() != TYPE_HEADER) {
                container = (GyTvHomeItemContainer) itemView.findViewById(R.id.item_scene_container);
            }
        }

        public GyTvHomeItemContainer getContainer() {
            return container;
        }
    }
}
