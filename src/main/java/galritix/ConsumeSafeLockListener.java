/*
 * Option listener that sets the safe lock on the hosting ConsumeActivity.
 */
package galritix;

import android.content.Context;

import com.de.aligame.core.ui.common.ConsumeActivity;

final class ConsumeSafeLockListener implements ConsumeOptionListener {
    final Context context;

    ConsumeSafeLockListener(Context context) {
        this.context = context;
    }

    @Override // galritix.ConsumeOptionListener
    public void onSelect(String operation) {
        if (this.context instanceof ConsumeActivity) {
            ((ConsumeActivity) this.context).setSafeLock();
            // Tracking runs only for a ConsumeActivity context, and only after the lock has been
            // set.
            PayStateStore.trackSafeLock();
        }
    }
}
