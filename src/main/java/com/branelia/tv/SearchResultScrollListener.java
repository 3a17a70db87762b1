/*
 * Requests more search results when the grid nears its end, but only while the search box holds
 * text.
 */
package com.branelia.tv;

import android.text.TextUtils;
import android.widget.AbsListView;

class SearchResultScrollListener implements AbsListView.OnScrollListener {
    final TVSeriesSearchActivity activity;
    SearchResultScrollListener(TVSeriesSearchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        String searchText = activity.inputText.getText().toString();
        if (!TextUtils.isEmpty(searchText)) {
            // Triggers once the last visible cell is within six of the end. With 20 items, showing
            // positions 10 to 14 gives 15 > 14, which calls requestData. An empty grid never
            // triggers, because visibleItemCount must be positive.
            if(visibleItemCount>0&&firstVisibleItem+visibleItemCount>activity.searchResultAdapter.getCount()-6){
                activity.requestData(searchText);
            }
        }
    }
}
