/*
 * Finishes reporting a lucky draw whose award has group code 2, after the delivery-address lookup.
 * With at least one address, it opens the lottery result screen through the owning AwardCallback's
 * manager. With no addresses, an expired authorization or an error, it reports the draw straight
 * to the listener with a final argument of 3 instead of the 1 used for ordinary results.
 */
package galritix;

import com.de.aligame.core.api.Listeners.Award;
import com.de.aligame.core.tv.top.TopServiceAccessor.AddrListCallback;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.response.DeActivityLuckydrawResponse;

import java.util.ArrayList;
import java.util.List;

class AddressCallback implements AddrListCallback {
    final AwardCallback outer;
    final Award award;
    final DeActivityLuckydrawResponse response;

    AddressCallback(AwardCallback awardCallback, Award drawnAward, DeActivityLuckydrawResponse drawResponse) {
        outer = awardCallback;
        award = drawnAward;
        response = drawResponse;
    }

    @Override
    public void onAddrList(List<DeliveryAddressVO> list) {
         if (list != null && list.size() != 0) {
            // The cast requires the service to return an ArrayList; any other List type fails
            // here.
            outer.manager.launchResult(
                    (ArrayList<DeliveryAddressVO>) list, this.response, outer.listener);
        } else {
             LogUtils.d(LotteryManager.TAG, "GroupCode == 2 but not addressList");
             // outer.listener needs no null check, because AwardCallback only starts the address
             // lookup when its listener is non-null.
             outer.listener.onResult(award, response.getAccessAmount(), response.getIsLucky(), response.getTotalAmount(), 3);
        }
    }

    @Override
    public void onAuthExpire() {
        outer.listener.onResult(award, response.getAccessAmount(), response.getIsLucky(), response.getTotalAmount(), 3);
    }

    @Override
    public void onError(String code, String message) {
        outer.listener.onResult(award, response.getAccessAmount(), response.getIsLucky(), response.getTotalAmount(), 3);
    }
}
