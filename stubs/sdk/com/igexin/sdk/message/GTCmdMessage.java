// Stand-in for the Getui push SDK: GTCmdMessage, the result of a push command (set tag, bind
// alias, ...). The stand-in sends no commands, so nothing creates one yet.
package com.igexin.sdk.message;

public class GTCmdMessage {

    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
