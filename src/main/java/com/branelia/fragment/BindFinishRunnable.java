package com.branelia.fragment;

class BindFinishRunnable implements Runnable {
    final BindCallback bindCallback;

    BindFinishRunnable(BindCallback bc) {
        bindCallback = bc;
    }

    /**
     * Runs one second after a successful bind. Without allowBind the fragment stays open.
     */
    public void run() {
        if (bindCallback.fragment.allowBind) {
            bindCallback.fragment.finishSelf();
        }
    }
}
