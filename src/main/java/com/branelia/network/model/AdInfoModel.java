/*
 * Advertisement entry mapped by Gson, holding an ad type, a cover image URL and a target URL.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 绘动美国-定义的广告（启动，课程，游戏）
 */
public class AdInfoModel extends GyBaseModel {

    @SerializedName("adtype")
    public int adtype;
    //图片url
    @SerializedName("adcoverpath")
    public String adcoverpath;
    //跳转url
    @SerializedName("adurl")
    public String adurl;
}
