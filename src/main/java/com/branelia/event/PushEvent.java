/*
 * Pairs an integer type code with a JSON payload, both public and mutable.
 */
package com.branelia.event;

import org.json.JSONObject;

public class PushEvent {

    public int type;
    public JSONObject dataJson;

    public PushEvent(int type, JSONObject dataJson) {
        this.type = type;
        this.dataJson = dataJson;
    }
}
