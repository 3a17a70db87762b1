/*
 * When an item in the recommended series list is selected, logs event "ac53" with the item's title
 * under the key "id". It then opens TVSeriesDetailActivity for that item's sortId, reading both
 * values from recSortList at the selected position.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;
import com.branelia.widget.tv.OnItemSelectedListener;

import java.util.HashMap;
import java.util.Map;

class SeriesItemClickListener
  implements OnItemSelectedListener
{
  final TVSeriesDetailActivity activity;

  SeriesItemClickListener(TVSeriesDetailActivity paramTVSeriesDetailActivity)
  {
    this.activity = paramTVSeriesDetailActivity;
  }

  @Override
  public void onItemSelected(View view, int position)
  {
    Map<String, String> localHashMap = new HashMap<>();
    // position must be a valid index into categoryList; it is read twice.
    localHashMap.put("id", this.activity.recSortList.get(position).title);
    JhAnalyseManager.onEventWithParams("ac53", localHashMap);
    TVSeriesDetailActivity.launchActivity(this.activity, this.activity.recSortList.get(position).sortId);
  }
}
