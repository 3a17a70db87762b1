/*
 * Wraps the JHEventAgent analytics SDK. init sets the app key and channel and configures sending
 * on the SDK's config for the application context. The activity and fragment hooks report page
 * start on resume and page end on pause, using getJhPageId. Each page end carries a "ref" entry:
 * the previous page id for an activity, or the parent activity's page id for a fragment. onEvent
 * reports action codes, such as those in JhConstant, against the top activity that
 * GyActivityManager tracks.
 */
package com.branelia.utility;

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

    public final static String TAG = "JhAnalyseManager";

    public static void init(Context context) {
        JHEventAgent.setAppKey(context, "YOUR_JH_APP_KEY");
        JHEventAgent.setChannelId(context, AppEnvironment.CHANNEL);

        JHConfig config = JHEventAgent.getJHConfig(context.getApplicationContext());
        config.setSendMethod(2);
        config.setInterval(10);
        config.setEncrypt(true);
        config.setTestEnable(false);
    }

    /**
     * The activity hook calls both the SDK's session resume and page start. The fragment hook only
     * starts a page, because its host activity reports the session.
     */
    public static void onActivityResume(BaseFragmentActivity context) {
        GyLog.d(TAG, "onActivityResume:" + context.getClass().getSimpleName() + ", " + context.getJhPageId());

        JHEventAgent.onResume(context);
        JHEventAgent.onPageStart(context, context.getJhPageId());
    }

    public static void onActivityPause(BaseFragmentActivity context) {
        GyLog.d(TAG, "onActivityPause:" + context.getClass().getSimpleName() + ", " + context.getJhPageId());

        // The pause must report the same page id as the matching resume, because start and end are
        // matched by id.
        JHEventAgent.onPause(context, false);

        Map<String, String> map = new HashMap<String, String>();
        map.put("ref", context.getJhPrePageId());
        JHEventAgent.onPageEnd(context, context.getJhPageId(), map);
    }

    public static void onFragementResume(BaseFragment context) {
        GyLog.d(TAG, "onFragementResume:" + context.getClass().getSimpleName() + ", " + context.getJhPageId());

        JHEventAgent.onPageStart(context.getActivity(), context.getJhPageId());
    }

    public static void onFragmentPause(BaseFragment context) {
        GyLog.d(TAG, "onFragmentPause:" + context.getClass().getSimpleName() + ", " + context.getJhPageId());

        Map<String, String> map = new HashMap<String, String>();
        // The fragment's referrer is its parent activity's current page, not a previous page.
        map.put("ref", context.getParentActivity().getJhPageId());
        JHEventAgent.onPageEnd(context.getActivity(), context.getJhPageId(), map);
    }

    /**
     * Events are dropped silently while no activity is tracked, for example before the first
     * addActivity or after all activities are removed.
     */
    public static void onEvent(String act) {
        if (null == GyActivityManager.getInstance().getTopActivity())
            return;
        JHEventAgent.onEvent(GyActivityManager.getInstance().getTopActivity(), act);

        GyLog.d(TAG, "onEvent:" + act);
    }

    public static void onEvent(String act, Map<String, String> map) {
        if (null == GyActivityManager.getInstance().getTopActivity())
            return;
        JHEventAgent.onEvent(GyActivityManager.getInstance().getTopActivity(), act, map);

        GyLog.d(TAG, "onEvent:" + act + ", " + map);
    }

}
