/*
 * Gson-mapped medal card. isHave keeps the server's 0 or 1 ownership flag as an int, and the other
 * keys fill the id, cover and link fields.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 medalcardId: "111",  // 卡牌ID
 coverpath: "...",  // 卡牌封面地址(无法确定尺寸)
 linkurl: "...",  // 卡牌url地址
 isHave  :  1  // 是否拥有(0/1)
 */
public class MedalModel extends GyBaseModel {
    @SerializedName("medalcardId")
    public String medalcardId;
    @SerializedName("coverpath")
    public String coverPath;
    @SerializedName("linkurl")
    public String linkUrl;
    @SerializedName("isHave")
    public int isHave;
}
