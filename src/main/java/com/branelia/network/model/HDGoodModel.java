/*
 * Shop item parsed from JSON. Its id may arrive as goodid, shopid or id, while price, state and
 * level are copied as the server sends them.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 绘动美国-物品类
 */
public class HDGoodModel extends GyBaseModel {

    //所有hdgoodModel中id得到字段都是goodid
    //商品id
    @SerializedName(value = "goodid", alternate = {"shopid", "id"})
    public String goodId;

    //成长阶级概念(1青铜，2白银，3黄金，4钻石，5皇冠)
    @SerializedName("viplevel")
    public String viplevel;

    //商品网络路径
    @SerializedName("filePath")
    public String url;

    //横屏图片尺寸
    @SerializedName("picv")
    public String picv;

    //竖屏图片尺寸
    @SerializedName("pich")
    public String pich;

    //商品标题
    @SerializedName("title")
    public String title;

    //商品价格
    @SerializedName("price")
    public float price;

    //0代表未购买，1代表已购买(未使用)，2代表已使用。//4制作中//5锁定
    @SerializedName("state")
    public String state;

    /**
     * The type field declared below has no annotation; it defaults to 1 and is replaced only when
     * the JSON carries a type key.
     */
    @SerializedName("shopItem")
    public String shopItem;

    //type==1分享gowalla。type==2分享视频 type = 3代表分享新浪微博类型
    public int type = 1;
}
