/*
 * Opens the series detail screen for a clicked search result. It first records an analytics event
 * whose id parameter is the result's title, while the launch uses its sortId.
 */
package com.branelia.tv;

import android.view.View;
import android.widget.AdapterView;

import com.branelia.network.model.SceneCategoryModel;
import com.branelia.util.JhAnalyseManager;

import java.util.HashMap;
import java.util.Map;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final TVSeriesSearchActivity activity;
    SearchResultClickListener(TVSeriesSearchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's data list directly, so the list must match the grid's
        // current contents.
        SceneCategoryModel model = activity.searchResultAdapter.getData().get(position);
        Map<String,String> map = new HashMap<String,String>();
        map.put("id",model.title);
        JhAnalyseManager.onEventWithParams("ac41",map);
        TVSeriesDetailActivity.launchActivity(activity.getContext(),model.sortId);
    }
}
