package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 绘动美国-学生商城（物品分组类）
 */
public class HDGoodGroupModel extends GyBaseModel {

    //商品分组列表
    @SerializedName("shoplist")
    public ArrayList<HDGoodModel> list;

    //0代表礼物，1代表道具，2代表车辆
    @SerializedName("id")
    public String id;

    //物品名称
    @SerializedName("name")
    public String name;
}
