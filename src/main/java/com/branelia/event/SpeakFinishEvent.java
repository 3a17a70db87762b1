/*
 * Empty marker class; its type is its only information.
 */
package com.branelia.event;

public class SpeakFinishEvent {
    public SpeakFinishEvent() {
    }
}
