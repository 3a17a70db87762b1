/*
 * Finishes the lottery result screen once the address check for a won award returns. Each path
 * reports the stored lottery result (award, access amount, lucky flag and total amount) to the
 * lottery listener, then finishes the activity. The last argument is 1 when the check completes
 * and 2 on auth expiry or error. The screen is reached through the holder's outer reference.
 */
package galritix;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.internal.util.LogUtils;

class LotteryAwardCallback implements TopServiceAccessor.AddrCheckCallback {
    final LotteryResultHolder parent;

    LotteryAwardCallback(LotteryResultHolder lotteryResultHolder) {
        this.parent = lotteryResultHolder;
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.AddrCheckCallback
    public void onChecked(boolean hasAddr) {
        // hasAddr is never read, so a missing address still reports status 1.
        LogUtils.d("LotteryResultActivity", "GroupCode == 2 and RECEIVE_STATUS_SUCCESS");
        LotteryResultActivity.getLotteryListener()
                .onResult(new Listeners.Award(LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getAwardVO()),
                LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getAccessAmount(),
                LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getIsLucky(),
                LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getTotalAmount(), 1);
        this.parent.outer.activity.finish();
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.AddrCheckCallback
    public void onAuthExpire() {
        // Session expiry still hands the award to the listener, but with status 2, the same as the
        // give-up path in ExitDialogListener.
        LotteryResultActivity.getLotteryListener()
                .onResult(new Listeners.Award(LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getAwardVO()),
                LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getAccessAmount(),
                LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getIsLucky(),
                LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getTotalAmount(), 2);
        this.parent.outer.activity.finish();
    }

    @Override // com.de.aligame.core.tv.top.TopServiceAccessor.AddrCheckCallback
    public void onError(String error, String errorDetail) {
        // Errors are reported the same way as expiry; error and errorDetail are only in the
        // signature and are not forwarded.
        LotteryResultActivity.getLotteryListener()
                .onResult(new Listeners.Award(LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getAwardVO()),
                LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getAccessAmount(),
                LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getIsLucky(),
                LotteryResultActivity.getLotteryResult(this.parent.outer.activity).getTotalAmount(), 2);
        this.parent.outer.activity.finish();
    }
}
