/*
 * Entry point for lottery features. fetchActivities and drawLottery send requests through
 * TopApiClient and route the replies to the caller's listener through ActivitiesCallback and
 * AwardCallback. launchResult opens the result screen when AddressCallback finds addresses for a
 * winning award.
 */
package galritix;

import com.de.aligame.core.api.Listeners.IReceiveActivitesListener;
import com.de.aligame.core.api.Listeners.IReceiveAwardResultListener;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.response.DeActivityLuckydrawResponse;

import java.util.ArrayList;

public class LotteryManager {
    static String TAG = LotteryManager.class.getSimpleName();
    static LotteryManager instance = null;

    /**
     * Creates the shared instance on the first call, checking for null again inside the lock.
     */
    public static LotteryManager getInstance() {
        if (instance == null) {
            synchronized (LotteryManager.class) {
                if (instance == null) {
                    instance = new LotteryManager();
                }
            }
        }
        return instance;
    }

    final void launchResult(ArrayList<DeliveryAddressVO> addressList, DeActivityLuckydrawResponse response, IReceiveAwardResultListener listener) {
        LotteryResultActivity.launch(addressList, response, listener);
    }

    public void fetchActivities(String activityCode, IReceiveActivitesListener iReceiveActivitesListener) {
        TopApiClient.getInstance().queryActivities(activityCode, new ActivitiesCallback(this, iReceiveActivitesListener));
    }

    public void drawLottery(String activityCode, String drawType, String extraParam, IReceiveAwardResultListener iReceiveAwardResultListener) {
        // "OSTV" is passed for two fixed arguments of the draw request.
        TopApiClient.getInstance().luckyDraw(activityCode, drawType, "OSTV","OSTV", extraParam, new AwardCallback(this, iReceiveAwardResultListener));
    }
}
