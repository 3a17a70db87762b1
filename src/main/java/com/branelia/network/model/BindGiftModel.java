package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 绘动美国-绑定礼物类
 */
public class BindGiftModel extends GyBaseModel {

    //绑定学生图片
    @SerializedName("firstbindCoverpath")
    public String firstBindCoverpath;
    //绑定有限天课
    @SerializedName("firstbindDayTv")
    public int firstBindDayTv;
    //绑定学生赠送呱币
    @SerializedName("firstbindGuabiTv")
    public int firstBindGuabiTv;

}
