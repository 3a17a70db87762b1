package com.branelia.tv;

import android.widget.AbsListView;

/**
 * Loads the next collection page when the visible rows come within 10 of the end.
 */
class CollectionScrollListener
  implements AbsListView.OnScrollListener
{
  final TVCollectionActivity activity;

  CollectionScrollListener(TVCollectionActivity paramTVCollectionActivity)
  {
    this.activity = paramTVCollectionActivity;
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    // visible > 0 skips calls with nothing laid out. Example: 30 rows load more once first +
    // visible passes 20.
    if ((this.activity.hasMore) && (paramInt2 > 0) && (paramInt1 + paramInt2 > paramInt3 - 10))
      this.activity.getCollectionData();
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
