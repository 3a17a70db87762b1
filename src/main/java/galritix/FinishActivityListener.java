/*
 * Option listener that closes the hosting screen when selected, provided its context is an
 * Activity; otherwise it does nothing.
 */
package galritix;

import android.app.Activity;
import android.content.Context;

final class FinishActivityListener implements ConsumeOptionListener {
    final Context context;

    FinishActivityListener(Context context) {
        this.context = context;
    }

    @Override // galritix.ConsumeOptionListener
    public void onSelect(String operation) {
        if (this.context instanceof Activity) {
            ((Activity) this.context).finish();
        }
    }
}
