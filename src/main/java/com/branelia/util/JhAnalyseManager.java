/*
 * Forwards analytics to the JHEventAgent SDK. init sets the app key, channel and sending options;
 * the resume and pause hooks mark page start and end for activities and fragments; the event
 * methods record custom events against the top activity from ActivityStack. Page ids come from
 * getJhPageId, and each page-end event carries a ref parameter naming a related page.
 */
package com.branelia.util;

import android.content.Context;

import com.branelia.AppEnvironment;
import com.cyrerex.lib.ui.BaseFragment;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.dorsania.saas.base.JHConfig;
import com.dorsania.saas.sdk.JHEventAgent;

import java.util.HashMap;
import java.util.Map;

public class JhAnalyseManager {
    public static void init(Context ctx) {
        JHEventAgent.setAppKey(ctx, "hbtv");
        JHEventAgent.setChannelId(ctx, AppEnvironment.CHANNEL);
        JHConfig config = JHEventAgent.getJHConfig(ctx.getApplicationContext());
        // Config changes go to the SDK's config object, which is obtained through the application
        // context.
        config.setSendMethod(2);
        config.setInterval(10);
        config.setEncrypt(true);
        config.setTestEnable(false);
    }

    public static void onFragmentResume(BaseFragment fragment) {
        GyLog.d("JhAnalyseManager", "onFragementResume:" + fragment.getClass().getSimpleName() + ", " + fragment.getJhPageId());
        JHEventAgent.onPageStart(fragment.getActivity(), fragment.getJhPageId());
    }

    public static void onActivityResume(BaseFragmentActivity act) {
        GyLog.d("JhAnalyseManager", "onActivityResume:" + act.getClass().getSimpleName() + ", " + act.getJhPageId());
        // For activities, the session resume is reported before the page start, and on pause the
        // session pause comes before the page end.
        JHEventAgent.onResume(act);
        JHEventAgent.onPageStart(act, act.getJhPageId());
    }

    public static void onEventWithParams(String eventId, Map<String, String> params) {
        // Nothing is recorded while no activity is registered, because the SDK call is given the
        // top activity as its context.
        if (ActivityStack.getInstance().getTopActivity() != null) {
            JHEventAgent.onEvent(ActivityStack.getInstance().getTopActivity(), eventId, params);
            GyLog.d("JhAnalyseManager", "onEvent:" + eventId + ", " + params);
        }
    }

    public static void onFragmentPause(BaseFragment fragment) {
        GyLog.d("JhAnalyseManager", "onFragmentPause:" + fragment.getClass().getSimpleName() + ", " + fragment.getJhPageId());
        Map<String, String> par = new HashMap();
        // A fragment's ref is its parent activity's page id, while an activity's ref below is its
        // previous page id.
        par.put("ref", fragment.getParentActivity().getJhPageId());
        JHEventAgent.onPageEnd(fragment.getActivity(), fragment.getJhPageId(), par);
    }

    public static void onActivityPause(BaseFragmentActivity act) {
        GyLog.d("JhAnalyseManager", "onActivityPause:" + act.getClass().getSimpleName() + ", " + act.getJhPageId());
        JHEventAgent.onPause(act, false);
        Map<String, String> par = new HashMap();
        par.put("ref", act.getJhPrePageId());
        JHEventAgent.onPageEnd(act, act.getJhPageId(), par);
    }

    public static void onEvent(String eventId) {
        if (ActivityStack.getInstance().getTopActivity() != null) {
            JHEventAgent.onEvent(ActivityStack.getInstance().getTopActivity(), eventId);
            GyLog.d("JhAnalyseManager", "onEvent:" + eventId);
        }
    }
}
