// Stand-in for the Getui push SDK: GTTransmitMessage, one pass-through message as PushManager
// pulled it from the push gateway.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final String appid;
    private final String pkgName;
    private final String clientId;
    private final String messageId;
    private final String taskId;
    private final byte[] payload;

    public GTTransmitMessage(String appid, String pkgName, String clientId, String messageId,
                             String taskId, byte[] payload) {
        this.appid = appid;
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.messageId = messageId;
        this.taskId = taskId;
        this.payload = payload;
    }

    public String getAppid() {
        return appid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
