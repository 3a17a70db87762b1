package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/*wordid: "111",   // 卡牌ID
          wordtitle: "水果"，// 卡牌标题
          coverpath: "..." // 卡牌封面
*/
public class SpellWordModel extends GyBaseModel {

    /**
     * Uses the same payload keys as LogicCardModel, but keeps the key names as field names.
     */
    @SerializedName("wordid")
    public String wordid; // 卡牌ID
    @SerializedName("wordtitle")
    public String wordtitle; // 卡牌标题
    @SerializedName("coverpath")
    public String coverpath; // 封面地址
}
