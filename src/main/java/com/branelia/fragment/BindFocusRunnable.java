/*
 * Posted task that moves focus to the TVBindFragment's confirm button when it runs.
 */
package com.branelia.fragment;

class BindFocusRunnable implements Runnable {
    final TVBindFragment fragment;

    BindFocusRunnable(TVBindFragment f) {
        fragment = f;
    }

    public void run() {
        fragment.setFocusView(fragment.confirmButton);
    }
}
