/*
 * Holds one word card parsed from JSON, plus four boolean flags that are false on construction and
 * are left for the caller to set.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class TurnOverModel extends GyBaseModel {
    @SerializedName("wordid")
    public String wordid;
    @SerializedName("wordtitle")
    public String wordtitle;
    @SerializedName("coverpath")
    public String coverpath;

    public boolean isTurn;
    public boolean isCurTurn;
    public boolean isFinish;
    public boolean isHint;

    public TurnOverModel() {
    }
}
