package com.branelia.tv;

import android.view.View;

import com.branelia.util.JhAnalyseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The VIP button of TVMainActivityNew2: opens the goods list as the VIP button of
 * TVMainActivityRecycleView does (ref 0).
 */
class MainNew2VipClickListener implements View.OnClickListener {
    final TVMainActivityNew2 activity;

    MainNew2VipClickListener(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> jhMap = new HashMap<>();
        jhMap.put("ref", "0");
        JhAnalyseManager.onEventWithParams("ac1", jhMap);
        activity.showBuyVip(0);
    }
}
