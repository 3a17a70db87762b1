/*
 * Adapts the reply to an activity-list query into calls on an IReceiveActivitesListener. Each
 * ActivityVO is wrapped in an Activity and the whole list is handed over. An expired authorization
 * becomes error -2209 with its message from AliBaseError. Other errors have their string code
 * converted to a numeric code before being passed on. Every callback does nothing when no listener
 * was given.
 */
package galritix;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners.Activity;
import com.de.aligame.core.api.Listeners.IReceiveActivitesListener;
import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.tv.top.TopServiceAccessor.ActivityInfoCallback;
import com.taobao.api.domain.ActivityVO;
import com.taobao.api.internal.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

class ActivitiesCallback implements ActivityInfoCallback {
    final LotteryManager manager;
    final IReceiveActivitesListener listener;

    ActivitiesCallback(LotteryManager lotteryManager, IReceiveActivitesListener activitiesListener) {
        manager = lotteryManager;
        listener = activitiesListener;
    }

    @Override
    public void onActivityList(List<ActivityVO> list) {
        if (listener != null) {
            LogUtils.d(LotteryManager.TAG, "activities=" + list);
            List<Activity> activities = new ArrayList<Activity>();
            // A null list from the service still ends in a call to onResult, with an empty list.
            if (list != null) {
                LogUtils.d(LotteryManager.TAG, "acitvities size=" + list.size());
                for (ActivityVO vo : list) {
                    activities.add(new Activity(vo));
                }
            }
            // The listener always gets a non-null list, even when the service sent none.
            listener.onResult(activities);
        }
    }

    @Override
    public void onAuthExpire() {
        if (listener != null) {
            listener.onError(-2209, AliBaseError.getErrMsg(-2209));
        }
    }

    @Override
    public void onError(String code, String message) {
        if (listener != null) {
            listener.onError(McConstants.BaodianRespCode.convertMcErrCode(code),message);
        }
    }
}
