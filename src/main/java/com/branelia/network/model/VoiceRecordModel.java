/*
 * Holds one recorded voice clip parsed from JSON: its file link, caption and float score, plus the
 * user, lesson and scene ids it belongs to.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class VoiceRecordModel extends GyBaseModel {

    @SerializedName("filepath")
    public String url; //语音地址
    @SerializedName("subtitle")
    public String caption; //听写结果
    public float score; //听写评分
    @SerializedName("userid")
    public long uid;
    @SerializedName("lessonid")
    public long lessonId;
    @SerializedName("sceneid")
    public long sceneId;

    public VoiceRecordModel() {
    }

}
