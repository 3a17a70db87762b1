/*
 * Listening clip with Gson-mapped file details and a duration, plus isPlaying and curPos for
 * playback. Both time getters return "00:00" when duration is zero or negative.
 */
package com.branelia.network.model;

import com.branelia.utility.DateFormatUtils;
import com.google.gson.annotations.SerializedName;

/**
 * 听力理解练习
 */
public class ListenModel extends GyBaseModel{

    public boolean isPlaying;
    public int curPos;

    @SerializedName("fileid")
    public String fileid;
    @SerializedName("filename")
    public String filename;
    @SerializedName("filepath")
    public String filepath;
    @SerializedName("radoiname")
    public String radoiname;
    @SerializedName("filesize")
    public long filesize;
    @SerializedName("duration")
    public int duration;

    /**
     * duration and curPos are subtracted in the same unit before formatting. For example, duration
     * 100 and curPos 40 passes 60 to DateFormatUtils.switchTime.
     */
    public String getLeftTime() {
        return duration <= 0 ? "00:00" : DateFormatUtils.switchTime(duration - curPos);
    }

    public String getTotalTime() {
        return duration <= 0 ? "00:00" : DateFormatUtils.switchTime(duration);
    }
}
