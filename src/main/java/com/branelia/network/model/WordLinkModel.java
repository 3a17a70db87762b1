/*
 * Holds one game parsed from JSON: an id, a title and WordLinkCardModel cards read from the
 * wordlist key, null if that key is absent.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WordLinkModel extends GyBaseModel {
    /**
     * 游戏ID
     */
    @SerializedName("gameid")
    public String gameid;
    /**
     * 游戏标题
     */
    @SerializedName("title")
    public String title;
    @SerializedName("wordlist")
    public ArrayList<WordLinkCardModel> cardList;

    public WordLinkModel() {
    }
}
