/*
 * Holds one study record parsed from JSON, with Gson mapping the lowercase keys onto these fields.
 * Two fields stay private and are read only through methods: isPraise is stored as an int flag and
 * exposed as a boolean, and duration is stored as a string of seconds and exposed as a zero-padded
 * minutes:seconds string.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class StudyRecordModel extends GyBaseModel {

    public String title;

    /**
     * 封面链接
     */
    @SerializedName("coverpath")
    public String coverPath;

    @SerializedName("videopath")
    public String videoUrl;

    @SerializedName("videosize")
    public long videoSize;

    public String content;

    /**
     * 作品ID
     */
    @SerializedName("sceneid")
    public long sceneId;

    /**
     * 作品题目
     */
    @SerializedName("scenetitle")
    public String sceneTitle;

    @SerializedName("scenetype")
    public int sceneType;

    /**
     * 点赞数
     */
    @SerializedName("praisecount")
    public int zanNum;

    /**
     * 是否被赞过
     */
    @SerializedName("ispraise")
    private int isPraise;

    /**
     * 评论数
     */
    @SerializedName("cristiccount")
    public int commentNum;

    /**
     * 提交状态
     */
    @SerializedName("addstatus")
    public int addStatus;

    /**
     * 课程难度
     */
    public float difficulty;

    /**
     * 完成状态
     */
    @SerializedName("finishstatus")
    public int finishStatus;

    /**
     * 完成时间
     */
    @SerializedName("finishtime")
    public String finishTime;

    /**
     * 工作分数
     */
    public String score;

    /**
     * 学习秒数
     */
    private String duration;

    /**
     * 课程ID
     */
    @SerializedName("lessonid")
    public long lessonId;

    /**
     * 课程类别
     */
    @SerializedName("category")
    public int category;

    /**
     * 删除状态
     */
    @SerializedName("deletestatus")
    public int deleteStatus;

    /**
     * 学习记录ID
     */
    @SerializedName("lessonlogid")
    public long studyRecordId;

    /**
     * Stores true as 1 and false as 0, the same encoding isPraised reads back, so a value set here
     * round-trips.
     */
    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise ? 1 : 0;
    }

    public boolean isPraised() {
        // Only the exact value 1 counts as praised; 0 or any other number from the server reads as
        // false.
        return isPraise == 1;
    }

    public String getDurationStr() {
        String durationStr = "";
        try {
            // A null or non-numeric duration makes parseInt throw, and the catch then returns the
            // raw string unchanged, which is null when duration is null. For example 125 seconds
            // gives minute 2 and second 5, built as 02:05; only minutes below 10 are padded, so
            // 6000 gives 100:00.
            int second = Integer.parseInt(duration);
            int minute = second / 60;
            second = second % 60;
            StringBuffer s = new StringBuffer();
            if (minute < 10)
                s.append("0");
            s.append(minute + ":");
            if (second < 10)
                s.append("0");
            s.append(second);
            durationStr = s.toString();
        } catch (Exception e) {
            e.printStackTrace();
            durationStr = duration;
        }

        return durationStr;
    }

    public StudyRecordModel() {
    }
}
