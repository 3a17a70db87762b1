/*
 * Item-click handler for TVCollectionActivity's list. It reads the SceneCategoryModel at the
 * clicked position, logs its title with an analytics event, then opens TVSeriesDetailActivity for
 * that category's sortId.
 */
package com.branelia.tv;

import android.view.View;
import android.widget.AdapterView;

import com.branelia.network.model.SceneCategoryModel;
import com.branelia.util.JhAnalyseManager;

import java.util.HashMap;
import java.util.Map;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    final TVCollectionActivity activity;

    CollectionItemClickListener(TVCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Map<String, String> map = new HashMap<>();
        // The clicked position indexes sceneCategoryModels directly, so that list must follow the
        // adapter's order. Each element must be a SceneCategoryModel for the cast to succeed.
        map.put("id", ((SceneCategoryModel) activity.sceneCategoryModels.get(i)).title);
        JhAnalyseManager.onEventWithParams("ac43", map);
        TVSeriesDetailActivity.launchActivity(
                CollectionItemClickListener.this.activity,
                ((SceneCategoryModel) activity.sceneCategoryModels.get(i)).sortId);
    }
}
