package com.branelia.network.model;

import com.branelia.db.GyObjectDbManger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
         gameid: 11,           // 游戏ID
      gametype: 4,           // 游戏类型:逻辑关联:6
      linkupid: "11111",      // 逻辑ID
      linkuptitle: "测试",   // 逻辑标题
      content_chinese: "这是测试"     // 中文句子
      content_english: "This is a test" // 英文句子
      playtime: 60,          // 游戏时间长度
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
      ]
 */
public class LogicModel extends GyBaseModel implements GyObjectDbManger.GyDatabaseItemId {

    @SerializedName("gameid")
    public String gameid;
    @SerializedName("gametype")
    public int gametype;
    /**
     * Filled from the linkupid key. getItemId returns it as this item's identifier.
     */
    @SerializedName("linkupid")
    public String id;
    @SerializedName("linkuptitle")
    public String title;
    /**
     * The sample payload has no content key, so this stays null unless the server sends it.
     */
    @SerializedName("content")
    public String content;
    @SerializedName("content_chinese")
    public String content_chinese;
    @SerializedName("content_english")
    public String content_english;
    /**
     * Game length, per the sample payload.
     */
    @SerializedName("playtime")
    public int playtime;
    @SerializedName("toolline")
    public int toolline;
    @SerializedName("tooltime")
    public int tooltime;
    @SerializedName("tooldelay")
    public int tooldelay;
    @SerializedName("toollineprice")
    public int toollineprice;
    @SerializedName("tooltimeprice")
    public int tooltimeprice;
    @SerializedName("tooldelayprice")
    public int tooldelayprice;
    /**
     * 0 means unavailable and 1 means available, for each of the three status fields.
     */
    @SerializedName("tooltimestatus")
    public int tooltimestatus;
    @SerializedName("tooldelaystatus")
    public int tooldelaystatus;
    @SerializedName("toollinestatus")
    public int toollinestatus;
    @SerializedName("cardlist")
    public ArrayList<LogicCardModel> cardlist;
    /**
     * Current level, set locally. No payload key fills it unless one named level is sent.
     */
    public int level;// 当前关卡

    /**
     * Null when the payload has no linkupid.
     */
    @Override
    public String getItemId() {
        return id;
    }
}
