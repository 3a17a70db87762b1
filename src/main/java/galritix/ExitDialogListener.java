/*
 * Handles the exit dialog's buttons on the lottery result screen. Giving up reports the current
 * lottery result to the lottery listener with status 2, then closes the activity. Every button
 * press dismisses the dialog.
 */
package galritix;

import android.app.Dialog;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.LotteryResultActivity;

public class ExitDialogListener implements DialogButtonListener {
    final LotteryResultActivity activity;

    public ExitDialogListener(LotteryResultActivity lotteryResultActivity) {
        this.activity = lotteryResultActivity;
    }

    @Override // galritix.DialogButtonListener
    public void onButtonClick(Dialog dialog, int buttonId) {
        // Only the give-up id enters this branch; continue, or any other id, only dismisses the
        // dialog.
        if (buttonId != ResourceUtils.getId(this.activity, "ali_de_bd_consume_exit_continue") && buttonId == ResourceUtils.getId(this.activity, "ali_de_bd_consume_exit_giveup")) {
            // The result is fetched again for each argument. Status 2 is the same code
            // LotteryAwardCallback passes on auth expiry and on errors.
            LotteryResultActivity.getLotteryListener()
                    .onResult(new Listeners.Award(LotteryResultActivity.getLotteryResult(this.activity).getAwardVO()),
                    LotteryResultActivity.getLotteryResult(this.activity).getAccessAmount(),
                    LotteryResultActivity.getLotteryResult(this.activity).getIsLucky(),
                    LotteryResultActivity.getLotteryResult(this.activity).getTotalAmount(), 2);
            this.activity.finish();
        }
        dialog.dismiss();
    }
}
