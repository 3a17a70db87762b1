/*
 * Feeds the rank list view from the activity's currentList. It inflates item_rank rows and binds
 * each one through a RankItemHolder kept in the row's tag. The list is read on every call, so a
 * tab switch or a new page appears after notifyDataSetChanged.
 */
package com.branelia.tv;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.ListViewAdapter;
import com.branelia.widget.TVListView;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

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
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    RankItemHolder localRankItemHolder;
    // A fresh row gets its holder injected once and stored as the tag. A recycled row reuses that
    // holder, so bindRank must reset whatever an earlier row set.
    if (convertView == null)
    {
      convertView = LayoutInflaterUtils.inflate(this.activity, R.layout.item_rank);
      localRankItemHolder = new RankItemHolder(this.activity);
      localRankItemHolder.injectViews(convertView);
      convertView.setTag(localRankItemHolder);
    }
    else
    {
      localRankItemHolder = (RankItemHolder)convertView.getTag();
    }
    // position must be a valid index into rankList.
    localRankItemHolder.bindRank(this.activity.currentList.get(position));
    return convertView;
  }
}
