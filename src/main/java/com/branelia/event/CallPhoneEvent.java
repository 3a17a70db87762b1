/*
 * Holds one public, mutable calling flag set by the constructor.
 */
package com.branelia.event;

public class CallPhoneEvent {
    public boolean isCalling;

    public CallPhoneEvent(boolean isCalling) {
        this.isCalling = isCalling;
    }
}
