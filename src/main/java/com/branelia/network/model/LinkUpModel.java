package com.branelia.network.model;

import com.branelia.db.GyObjectDbManger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 *   {                          // 关连游戏数据对象
            gameid: 11,           // 游戏ID
            gametype: 4,           // 游戏类型:关联:7,趣味交通:8
            playtime: 60,          // 游戏时间长度
            linkupid: "11111",     // 关联ID
            linkuptitle: "测试",   // 关联标题
            toolline: 1,           // 连线道具数量
            tooltime: 1,            // 冻结时间道具数量
            tooldelay: 1,          // 加时间道具数量
            toollineprice: 10,    // 连线道具单价
            tooltimeprice: 10,     // 冻结时间道具单价
            tooldelayprice: 10,    // 加时间道具单价
            tooltimestatus: 1,     // 冻结道具可用状态,0：不可用,1：可用
            tooldelaystatus: 1,    // 加时间道具可用状态,0：不可用,1：可用
            toollinestatus: 1,     // 关连道具可用状态,0：不可用,1:可用
            cardlist: [          // 游戏卡牌对象
                {
                wordid: "111",   // 卡牌ID
                wordtitle: "水果"，// 卡牌标题
                coverpath: "..." // 卡牌封面
                },
					…
                ]
        }，
        */
public class LinkUpModel extends GyBaseModel implements GyObjectDbManger.GyDatabaseItemId {
    public int mFrontCount;
    /**
     * Kept as a String even though the sample payload sends a number here.
     */
    @SerializedName("gameid")
    public String gameid;
    @SerializedName("gametype")
    public int gametype;
    @SerializedName("linkupid")
    public String linkupid;
    @SerializedName("playtime")
    public int playtime;
    @SerializedName("linkuptitle")
    public String linkuptitle;
    @SerializedName("toolline")
    public int toolline; // 道具数量
    @SerializedName("tooltime")
    public int tooltime;
    @SerializedName("tooldelay")
    public int tooldelay;
    @SerializedName("toollineprice")
    public int toollineprice; // 道具价格
    @SerializedName("tooltimeprice")
    public int tooltimeprice;
    @SerializedName("tooldelayprice")
    public int tooldelayprice;
    @SerializedName("tooltimestatus")
    public int tooltimestatus; // 是否可用, 0: 不可用 , 1: 可用
    @SerializedName("tooldelaystatus")
    public int tooldelaystatus;
    @SerializedName("toollinestatus")
    public int toollinestatus;
    /**
     * Null when the payload omits cardlist.
     */
    @SerializedName("cardlist")
    public ArrayList<TurnOverModel> cardlist; // 卡牌列表

    /**
     * The item is identified by linkupid, so it is null when the payload lacks that key.
     */
    @Override
    public String getItemId() {
        return linkupid;
    }
}
