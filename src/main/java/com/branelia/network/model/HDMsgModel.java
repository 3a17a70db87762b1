/*
 * Message entry from the server covering text, voice and picture messages. The voice duration
 * arrives as a string and is read through getDuration, and mediaPlayerState holds local playback
 * state.
 */
package com.branelia.network.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

//绘动美国-- 信息类
public class HDMsgModel extends GyBaseModel {

    //留言ID
    @SerializedName("messageid")
    public long messageId;
    //用户名
    @SerializedName("username")
    public String username;
    //用户id
    @SerializedName("userid")
    public long userid;
    //content留言内容
    @SerializedName("content")
    public String content;
    //留言发送时间
    @SerializedName("createtime")
    public String createTime;

    @SerializedName("photo")
    public String photo;

    @SerializedName("duration")
    private String duration;

    /**
     * Converts the string to whole units by dividing by 1000 and never returns less than 1. For
     * example, "2500" gives 2 and "800" gives 1; null, empty, non-numeric, zero or negative values
     * also give 1.
     */
    public int getDuration() {
        int duration = 1;
        if (!TextUtils.isEmpty(this.duration)) {
            try {
                int temp = Integer.parseInt(this.duration);
                if (temp > 0) {
                    if (temp < 1000) {
                        duration = 1;
                    } else {
                        duration = temp / 1000;
                    }
                }
            } catch (Exception e) {
            }
        }
        return duration;
    }

    //role （1代表老师，2代表家长，3代表学生）
    @SerializedName("role")
    public int role;

    //留言孩子的数量
    @SerializedName("childrencount")
    public int childrenCount;

    //0代表没有给出评价，1-6代表有评级
    @SerializedName("starnum")
    public int starNum;


    //0代表不好，1代表好
    @SerializedName("good")
    public String good;


    //孩子的升级情况（总结）
    @SerializedName("degree")
    public String degree;

    //type 0代表正常文本消息，1 代表语音消息，2 代表图片消息 3 代表升级包云端升级消息
    @SerializedName("type")
    public int type;

    public int mediaPlayerState = 0;
}
