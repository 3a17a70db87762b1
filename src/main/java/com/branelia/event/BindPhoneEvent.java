/*
 * Holds one public, mutable flag that the constructor always sets.
 */
package com.branelia.event;

public class BindPhoneEvent {
    public boolean binded = false;
    public BindPhoneEvent(boolean binded) {
        this.binded = binded;
    }
}
