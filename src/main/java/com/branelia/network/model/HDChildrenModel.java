/*
 * Child profile returned by the server, with follow counts, the default flag and the last visit
 * time. The display name can arrive under either of two JSON keys, so both fields are private and
 * read through getChildrenName.
 */
package com.branelia.network.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class HDChildrenModel extends GyBaseModel {

    //儿童id
    @SerializedName("childrenid")
    public long childrenId;
    //孩子名字
    @SerializedName("childrenname")
    private String childrenName;
    @SerializedName("name")
    private String name;
    //性别
    @SerializedName("sex")
    public String sex;
    //生日(2015-03-05)
    @SerializedName("birthday")
    public String birthday;
    //头像
    @SerializedName("photo")
    public String photo;
    //0代表无关注关系，1代表已关注(关注了) 2代表互相关注
    @SerializedName("focus")
    public int focus;
    //0代表非默认学生，1代表默认（非默认主要是只在列表里展示，点击的时候需要提示，默认学生直接登陆）
    @SerializedName("isDefault")
    public int isDefault;
    //孩子动态数
    @SerializedName("pubcount")
    public int pubcount;

    @SerializedName("focuscount")
    public int focuscount;

    //关注该生的用户数
    @SerializedName("focusedcount")
    public int focusedcount;

    //请求次数
    @SerializedName("askedcount")
    public int askedcount;

    //最后访问时间（12-29 18:24）
    @SerializedName("visittime")
    public String visittime;

    /**
     * Returns childrenName when it is non-empty, otherwise name, which may itself be null. For
     * example, an empty childrenname with name "A" yields "A".
     */
    public String getChildrenName() {

        if (!TextUtils.isEmpty(childrenName)) {
            return childrenName;
        }
        return name;
    }
}
