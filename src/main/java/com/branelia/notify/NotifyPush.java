/*
 * NotifyManager observer type whose PushData payload pairs an int with a JSONObject.
 */
package com.branelia.notify;

import org.json.JSONObject;

public interface NotifyPush extends NotifyManager.NotifyObserver<NotifyPush.PushData> {


    class PushData {
        public int type;
        public JSONObject dataJson;

    }
}
