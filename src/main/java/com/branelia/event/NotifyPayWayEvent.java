/*
 * Wraps one JSON object in a public, mutable field set at construction.
 */
package com.branelia.event;

import org.json.JSONObject;

public class NotifyPayWayEvent {
    public JSONObject dataJson;

    public NotifyPayWayEvent(JSONObject dataJson) {
        this.dataJson = dataJson;
    }
}
