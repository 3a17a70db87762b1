/*
 * Click handler for the lottery screen's pay button. It marks the activity as paying, then
 * forwards the click to an optional ConsumeOptionListener.
 */
package galritix;

import android.view.View;

import com.de.aligame.core.ui.common.LotteryResultActivity;
import com.taobao.api.internal.util.LogUtils;

public class PayButtonClickListener implements View.OnClickListener {
    final LotteryResultActivity activity;
    final ConsumeOptionListener callback;

    public PayButtonClickListener(LotteryResultActivity lotteryResultActivity, ConsumeOptionListener consumeOptionListener) {
        this.activity = lotteryResultActivity;
        this.callback = consumeOptionListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        LogUtils.d("mPayButton::onClick");
        // The paying flag is set even when no callback was given. The callback receives a null
        // operation.
        LotteryResultActivity.setPaying(this.activity, true);
        if (this.callback != null) {
            this.callback.onSelect(null);
        }
    }
}
