package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

//绘动美国：邀请人类
public class HDInvitorModel extends GyBaseModel {

    //邀请人id
    @SerializedName("invite_userid")
    public Long userId;
    //邀请人头像
    @SerializedName("invite_photo")
    public String avator;
    //邀请人名字
    @SerializedName("invite_name")
    public String name;
}
