/*
 * Requests the next page of collections while the user scrolls near the end of the list.
 */
package com.branelia.tv;

import android.widget.AbsListView;

class CollectionScrollListener
  implements AbsListView.OnScrollListener
{
  final TVCollectionActivity activity;

  CollectionScrollListener(TVCollectionActivity paramTVCollectionActivity)
  {
    this.activity = paramTVCollectionActivity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Fetch once fewer than 10 rows remain past the visible ones, e.g. total 30, first 15, visible
    // 6 gives 21 > 20; visibleItemCount 0 means no rows are laid out yet.
    if ((this.activity.hasMore) && (visibleItemCount > 0) && (firstVisibleItem + visibleItemCount > totalItemCount - 10))
      this.activity.getCollectionData();
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
