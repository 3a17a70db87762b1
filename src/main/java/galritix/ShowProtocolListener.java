/*
 * Option listener that asks the hosting ConsumeActivity to show its protocol dialog; it ignores
 * other context types and the operation string.
 */
package galritix;

import android.content.Context;

import com.de.aligame.core.ui.common.ConsumeActivity;

final class ShowProtocolListener implements ConsumeOptionListener {
    final Context context;

    ShowProtocolListener(Context context) {
        this.context = context;
    }

    @Override // galritix.ConsumeOptionListener
    public void onSelect(String operation) {
        if (this.context instanceof ConsumeActivity) {
            ((ConsumeActivity) this.context).showProtoalDialog();
        }
    }
}
