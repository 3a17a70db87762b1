/*
 * Holds one public, mutable pass flag set by the constructor.
 */
package com.branelia.event;

public class UpdatePassStatusEvent {
    public boolean isPass;
    public UpdatePassStatusEvent(boolean isPass) {
        this.isPass = isPass;
    }
}
