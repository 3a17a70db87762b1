/*
 * Holds one story entry parsed by Gson, with counts, flags, pricing fields and a duration count
 * that getDurationStr formats as mm:ss. Every field is public except none, so callers read and set
 * values directly. toString gives a short text form for logging that covers only part of the
 * fields.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDStoryModel extends GyBaseModel {

    @SerializedName("content")
    public String content;

    @SerializedName("title")
    public String title;

    @SerializedName("coverpath")
    public String coverPath;

    @SerializedName("sceneid")
    public long sceneId;

    @SerializedName("hotnum")
    public int hotNum;

    @SerializedName("createtime")
    public String createTime;

    @SerializedName("duration")
    public int duration;
    
    @SerializedName("status")
    public int status;
    
    @SerializedName("level")
    public int level;
    
    @SerializedName("finishnum")
    public int finishNum;
    
    @SerializedName("totalnum")
    public int totalNum;
    
    @SerializedName("type")
    public int type;
    
    @SerializedName("category")
    public int category;
    
    @SerializedName("downloadstatus")
    public int downloadStatus;

    /**
     * fileSize is a long here, unlike the int sizes used in the scene model.
     */
    @SerializedName("filesize")
    public long fileSize;
    
    /**
     * 0 没有 1 有
     */
    @SerializedName("medal")
    public int medal;

    /**
     * Uses the same minutes-and-seconds split as the scene model: 59 gives "00:59" and 600 gives
     * "10:00".
     */
    public String getDurationStr() {
        String dur = "";
        try {
        	int value = duration;
            int m = value / 60;
            int s = value % 60;
            StringBuffer sb = new StringBuffer();

            if (m < 10) {
                sb.append("0");
            }

            sb.append(m);
            sb.append(":");

            if (s < 10) {
                sb.append("0");
            }

            sb.append(s);

            dur = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            dur = String.valueOf(duration);
        }
        return dur;
    }

    /**
     * Fields declared after this method, such as version, are still included; others such as
     * status, duration and level are left out.
     */
    @Override
    public String toString() {
        return "HDSearchStoryModel{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", sceneId=" + sceneId +
                ", hotNum=" + hotNum +
                ", version=" + version +
                '}';
    }

    @SerializedName("finishstatus")
    public int finishStatus;

    @SerializedName("isunlock")
    public int isUnlock;

    // 收藏的時候的時間，用於排序
    public int collectTime;

    @SerializedName("money")
    public int money;

    @SerializedName("version")
    public int version;
    
    /**
     * 0都是 免费， 1都是 收费
     */
    @SerializedName("pay")
    public int pay;
    
    @SerializedName("isinclude")
    public int isInclude;
}
