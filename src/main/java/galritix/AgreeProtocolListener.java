/*
 * Option listener that tells the hosting ConsumeActivity the user agreed to the protocol, by
 * calling agreeProtocal with "confirm_protocol".
 */
package galritix;

import android.content.Context;

import com.de.aligame.core.ui.common.ConsumeActivity;

final class AgreeProtocolListener implements ConsumeOptionListener {
    final Context context;

    AgreeProtocolListener(Context context) {
        this.context = context;
    }

    @Override // galritix.ConsumeOptionListener
    public void onSelect(String operation) {
        // Any other context type makes selection a no-op; the operation string is never read.
        if (this.context instanceof ConsumeActivity) {
            ((ConsumeActivity) this.context).agreeProtocal("confirm_protocol");
        }
    }
}
