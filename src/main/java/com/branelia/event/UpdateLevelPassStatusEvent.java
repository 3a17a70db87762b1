/*
 * Holds one public, mutable level-pass flag set by the constructor.
 */
package com.branelia.event;

public class UpdateLevelPassStatusEvent {
    public boolean isLLevelPass;
    public UpdateLevelPassStatusEvent(boolean isLLevelPass) {
        this.isLLevelPass = isLLevelPass;
    }
}
