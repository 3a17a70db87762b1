package com.branelia.network.model;

import com.branelia.db.GyObjectDbManger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
gameid: 11,           // 游戏ID
        gametype: 4,           // 游戏类型:单词拼写
        spellid: "11111",     // 拼写ID
        linkuptitle: "测试",   // 拼写标题
        toolline: 1,           // 连线道具数量
        toollineprice: 10,    // 连线道具单价
        toollinestatus: 1,     // 关连道具可用状态,0：不可用,1:可用
        cardlist: [          // 单词拼写答案
        {
            wordid: "111",   // 卡牌ID
                    wordtitle: "水果"，// 卡牌标题
                    coverpath: "..." // 卡牌封面
        },
        ]*/
public class SpellModel extends GyBaseModel implements GyObjectDbManger.GyDatabaseItemId {

    @SerializedName("gametype")
    public int gametype; // 游戏类型
    @SerializedName("spellid")
    public String spellid; // 拼写ID
    /**
     * Read from the linkuptitle key, as in the sample payload.
     */
    @SerializedName("linkuptitle")
    public String spelltitle; // 拼写标题
    @SerializedName("toolline")
    public int toolline; // 道具数量
    @SerializedName("toollineprice")
    public int toollineprice; // 道具单价
    @SerializedName("toollinestatus")
    public int toollinestatus; // 道具可用
    @SerializedName("cardlist")
    public ArrayList<SpellWordModel> cardlist; // 单词拼写答案
    /**
     * Local play state. pos, isUpper and curCard are not read from the payload.
     */
    public int pos; // 目前第几卡
    public boolean isUpper; // 是否是大写模式
    public ArrayList<DBChartModel> curCard;

    /**
     * The item is identified by spellid, so it is null when the payload lacks that key.
     */
    @Override
    public String getItemId() {
        return spellid;
    }
}
