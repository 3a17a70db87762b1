package com.branelia.tv;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.network.model.HDRankModel;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.ListViewAdapter;
import com.branelia.widget.TVListView;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

/**
 * Rows bind straight from activity.rankList by position. getItem gives null and getItemId gives 0
 * for every row.
 */
class RankAdapter extends ListViewAdapter
{
  final TVRankActivity activity;

  public RankAdapter(TVRankActivity paramTVRankActivity, TVListView paramTVListView)
  {
    super(paramTVListView);
    this.activity = paramTVRankActivity;
  }

  @Override
  public int getCount()
  {
    return this.activity.currentList.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return null;
  }

  @Override
  public long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    RankItemHolder localRankItemHolder;
    // A recycled row keeps its RankItemHolder in the view tag, so inflating and injecting happen
    // once per row view.
    if (paramView == null)
    {
      paramView = LayoutInflaterUtils.inflate(this.activity, R.layout.item_rank);
      localRankItemHolder = new RankItemHolder(this.activity);
      localRankItemHolder.injectViews(paramView);
      paramView.setTag(localRankItemHolder);
    }
    else
    {
      localRankItemHolder = (RankItemHolder)paramView.getTag();
    }
    // paramInt must be a valid index into rankList.
    localRankItemHolder.bindRank((HDRankModel)this.activity.currentList.get(paramInt));
    return paramView;
  }
}
