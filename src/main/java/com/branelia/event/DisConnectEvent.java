/*
 * Holds one public, mutable connection flag set by the constructor.
 */
package com.branelia.event;

public class DisConnectEvent {
    public boolean isConnected;
    public DisConnectEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
