/*
 * Tracks the rank list's scroll position. It greys out the up or down arrow at each end of the
 * list and asks for the next page as the end nears.
 */
package com.branelia.tv;

import android.widget.AbsListView;

import com.branelia.testglstudenthd.R;

class RankScrollListener
  implements AbsListView.OnScrollListener
{
  final TVRankActivity activity;

  RankScrollListener(TVRankActivity paramTVRankActivity)
  {
    this.activity = paramTVRankActivity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // atTop and atBottom change only when the list crosses an end, so each arrow image is set once
    // per transition and not on every scroll event.
    if ((!this.activity.atTop) && (firstVisibleItem == 0))
    {
      this.activity.atTop = true;
      this.activity.arrowUp.setImageResource(R.drawable.rank_arrow_up_disable);
    }
    else if ((this.activity.atTop) && (firstVisibleItem > 0))
    {
      this.activity.atTop = false;
      this.activity.arrowUp.setImageResource(R.drawable.rank_arrow_up);
    }
    // The bottom counts as reached one row early, e.g. total 20, first 12, visible 7 gives 19 >=
    // 19. An empty list counts as both top and bottom.
    if ((!this.activity.atBottom) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1))
    {
      this.activity.atBottom = true;
      this.activity.arrowDown.setImageResource(R.drawable.rank_arrow_down_disable);
    }
    else if ((this.activity.atBottom) && (firstVisibleItem + visibleItemCount < totalItemCount - 1))
    {
      this.activity.atBottom = false;
      this.activity.arrowDown.setImageResource(R.drawable.rank_arrow_down);
    }
    // Loading starts once the visible end is within pageSize rows of the total.
    if ((this.activity.hasMore) && (firstVisibleItem + visibleItemCount > totalItemCount - this.activity.pageSize))
      this.activity.loadData(false);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
