/*
 * Option listener that starts a baodian consume on the hosting ConsumeActivity, using the stored
 * token with false as the second argument.
 */
package galritix;

import android.content.Context;

import com.de.aligame.core.ui.common.ConsumeActivity;

final class ConsumeBaodianListener implements ConsumeOptionListener {
    final Context context;
    final String token;

    ConsumeBaodianListener(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override // galritix.ConsumeOptionListener
    public void onSelect(String operation) {
        // Non-ConsumeActivity contexts do nothing, and the operation string is ignored.
        if (this.context instanceof ConsumeActivity) {
            ((ConsumeActivity) this.context).consumeBaodian(this.token, false);
        }
    }
}
