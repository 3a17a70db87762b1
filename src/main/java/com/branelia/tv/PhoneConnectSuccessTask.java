/*
 * Runs after the connect audio finishes. It reaches the activity through its callback and thread
 * owners to re-enable the listen button and stop listening.
 */
package com.branelia.tv;

class PhoneConnectSuccessTask implements Runnable {
    final PhoneConnectCallback owner;
    PhoneConnectSuccessTask(PhoneConnectCallback owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        owner.owner.activity.listenBtn.setEnabled(true);
        owner.owner.activity.stopListen();
    }
}
