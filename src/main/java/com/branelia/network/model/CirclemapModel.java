/*
 * Circle puzzle definition as returned by the server. cardList holds cards that are each tied to a
 * word id, and Gson leaves it null when the reply has no cardlist key.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 绘动美国-圆圈拼图
 */
public class CirclemapModel extends GyBaseModel {

    //圆圈拼图id
    @SerializedName("circlemapid")
    public String circlemapid;
    //拼图标题
    @SerializedName("circlemaptitle")
    public String circlemaptitle;

    //type游戏类型，（1为字母，2为图片）
    @SerializedName("type")
    public int type;

    //封面url
    @SerializedName("coverpath")
    public String coverPath;

    @SerializedName("cardlist")
    public ArrayList<CircleCardModel> cardList;



}
