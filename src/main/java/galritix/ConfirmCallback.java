/*
 * Posts message 3 to the hosting ConsumeActivity when an address check finishes. This happens
 * whether the check succeeded, failed or returned an error, since the success flag is not
 * examined. Authorization expiry posts nothing.
 */
package galritix;

import android.os.Message;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.ConsumeActivity;

class ConfirmCallback implements TopServiceAccessor.AddrCheckCallback {
    final ConfirmAwardClickListener parent;

    ConfirmCallback(ConfirmAwardClickListener clickListener) {
        parent = clickListener;
    }

    @Override
    public void onChecked(boolean success) {
        // The promotion view's context must be a ConsumeActivity, or this cast fails.
        ConsumeActivity activity = (ConsumeActivity)parent.promotionListener.promotion.getContext();
        Message msg = new Message();
        msg.what = 3;
        activity.sendMessage(msg);
    }

    @Override
    public void onAuthExpire() {
    }

    @Override
    public void onError(String code, String message) {
        ConsumeActivity activity = (ConsumeActivity)parent.promotionListener.promotion.getContext();
        Message msg = new Message();
        msg.what = 3;
        activity.sendMessage(msg);
    }
}
