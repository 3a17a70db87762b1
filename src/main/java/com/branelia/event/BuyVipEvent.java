/*
 * Holds one public, mutable success flag set by the constructor.
 */
package com.branelia.event;

public class BuyVipEvent {
    public boolean success;
    public BuyVipEvent(boolean success) {
        this.success = success;
    }
}
