/*
 * Singleton that puts a login check in front of lottery calls. When SessionManager reports that no
 * user is logged in, both methods report error -2210 with its AliBaseError message and stop.
 * Otherwise they pass the request unchanged to LotteryManager.
 */
package galritix;

import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;

public class ActivityFacade {

    private static ActivityFacade instance = null;

    public static ActivityFacade getInstance() {
        if (instance == null) {
            synchronized (ActivityFacade.class) {
                if (instance == null) {
                    instance = new ActivityFacade();
                }
            }
        }
        return instance;
    }

    public void receiveActivities(String appKey, Listeners.IReceiveActivitesListener callback) {
        Listeners.IReceiveActivitesListener listener = callback;
        if (!SessionManager.getInstance().isLoggedIn()) {
            // A null listener is allowed here; when logged out, the error is then simply not
            // reported.
            if (listener != null) {
                listener.onError(-2210, AliBaseError.getErrMsg(-2210));
            }
            return;
        }

        LotteryManager.getInstance().fetchActivities(appKey, listener);
    }

    public void receiveAward(String appKey, String activityId, String uid, Listeners.IReceiveAwardResultListener callback) {
        Listeners.IReceiveAwardResultListener listener = callback;
        if (!SessionManager.getInstance().isLoggedIn()) {
            if (listener != null) {
                listener.onError(-2210, AliBaseError.getErrMsg(-2210));
            }
            return;
        }

        LotteryManager.getInstance().drawLottery(appKey, activityId, uid, listener);
    }
}
