/*
 * Delayed step for TVNewBindFragment that closes the fragment when autoFinish is set. Otherwise it
 * hides the success layout and updates the view in place.
 */
package com.branelia.fragment;

import android.view.View;

class NewBindRunnable implements Runnable {
    final TVNewBindFragment fragment;

    NewBindRunnable(TVNewBindFragment f) {
        fragment = f;
    }

    public void run() {
        if (fragment.autoFinish) {
            fragment.finishSelf();
        } else {
            fragment.bindSuccessLayout.setVisibility(View.GONE);
            fragment.updateView();
        }
    }
}
