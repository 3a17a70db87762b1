/*
 * Option listener that opens the system network settings screen and closes the current activity.
 */
package galritix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

final class NetworkSettingsListener implements ConsumeOptionListener {
    final Context context;

    NetworkSettingsListener(Context context) {
        this.context = context;
    }

    @Override // galritix.ConsumeOptionListener
    public void onSelect(String operation) {
        // This only happens for an Activity context. finish runs after startActivity, so the
        // current screen does not stay open beneath the settings screen.
        if (this.context instanceof Activity) {
            this.context.startActivity(new Intent("android.settings.NETWORK_SETTINGS"));
            ((Activity) this.context).finish();
        }
    }
}
