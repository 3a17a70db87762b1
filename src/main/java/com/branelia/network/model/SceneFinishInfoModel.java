/*
 * Completion-list row for one user's scene result, with avatar, score and a raw finishtime string.
 */
package com.branelia.network.model;

import android.text.TextUtils;

import com.branelia.utility.DateUtils;
import com.google.gson.annotations.SerializedName;

/**
 * 情景完成列表项
 *
 * studentid：用户ID
 * studentname：用户名
 * photo：头像地址
 * status：状态(未完成:0 ,已完成:1)
 * finishtime：完成时间
 * score：得分
 */
public class SceneFinishInfoModel extends GyBaseModel{
    @SerializedName("studentid")
    public long userId;
    @SerializedName("studentname")
    public String userName;
    @SerializedName("photo")
    public String userAvatar;
    @SerializedName("status")
    public int status; // 是否完成情景
    @SerializedName("finishtime")
    private String completeTime;
    @SerializedName("score")
    public float score;

    /**
     * Only status 1 counts as complete. 0 or any other value does not.
     */
    public boolean isComplete() {
        return status == 1;
    }

    /**
     * A null or empty finishtime gives an empty string. Otherwise DateUtils.formatTime renders it
     * with the yyyy.MM.dd pattern.
     */
    public String getTime() {
        return !TextUtils.isEmpty(completeTime) ? DateUtils.formatTime(completeTime,"yyyy.MM.dd") : "";
    }
}
