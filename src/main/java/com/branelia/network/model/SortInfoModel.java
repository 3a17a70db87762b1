package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 coverpath ：地址 title:""  bookUrl ：电子书链接 content ：描述
 scenelist：情景对象列表
 sceneid：情景ID
 title：标题
 medal ：星级
 level : 情景等级
 levelname ：等级名称
 coverpath：封面地址
 sortid：绘本ID
 iscollcet： 是否采集
 */
public class SortInfoModel extends GyBaseModel {
    @SerializedName("sortid")
    public long sortid;
    @SerializedName("coverpath")
    public String coverpath;
    @SerializedName("wishcount")
    public int wishcount;
    /**
     * The payload key is spelled iscollcet, so it must stay that way for the field to be filled.
     */
    @SerializedName("iscollcet")
    public int iscollect;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("scenelist")
    public ArrayList<HDSceneInfoModel> sceneList;
    /**
     * The key is camel-case bookUrl, unlike the other lowercase keys.
     */
    @SerializedName("bookUrl")
    public String bookUrl;
}
