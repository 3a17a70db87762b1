/*
 * Holds one public, mutable integer type set by the constructor.
 */
package com.branelia.event;

public class TopMenuChange {
    public int wspType;
    public TopMenuChange(int type) {
        this.wspType = type;
    }
}
