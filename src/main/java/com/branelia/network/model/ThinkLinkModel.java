/*
 * Holds one card game parsed from JSON, with its descriptive text in two languages and its cards
 * as a list of ThinkCardModel entries.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ThinkLinkModel extends GyBaseModel {
    @SerializedName("thinkleadId")
    public String thinkleadId;

    /**
     * 脑力卡片游戏标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 脑力卡片游戏封面
     */
    @SerializedName("coverpath")
    public String coverPath;

    @SerializedName("content_english")
    public String englishStr;

    @SerializedName("content_chinese")
    public String chineseStr;

    @SerializedName("isOrder")
    public int isOrder;

    /**
     * Null when the cardlist key is absent, since Gson leaves unmatched fields at their default.
     */
    @SerializedName("cardlist")
    public ArrayList<ThinkCardModel> cardList;

    public ThinkLinkModel() {
    }
}
