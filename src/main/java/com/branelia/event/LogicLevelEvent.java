/*
 * Holds one public, mutable integer level set by the constructor.
 */
package com.branelia.event;

public class LogicLevelEvent {
    public int level;
    public LogicLevelEvent(int level) {
        this.level = level;
    }
}
