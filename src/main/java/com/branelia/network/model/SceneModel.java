/*
 * Scene record mapped from server JSON, with counts, scores, flags and media links. It also has
 * client fields for collect time, per-lesson durations and local download state.
 * getHomeworkCreatTime and getDurationStr turn the raw time strings and the duration number into
 * display text.
 */
package com.branelia.network.model;

import android.text.TextUtils;

import com.branelia.utility.DateUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 情景作业    scene: {    // 小学场景对象
 * sceneid：情景ID  category ：分类(1:绘本,2:分类,默认为绘本)]   type：类型(课件)
 * title ：标题  content ：内容  hotnum ：热门数
 * totalnum ：参与人数  medal ：星级数   finishnum ：完成人数
 * averagescore ：平均分  status ：状态
 */
public class SceneModel  extends GyBaseModel {
    @SerializedName("sceneid")
    public long sceneId;
    @SerializedName("category")
    public int sceneCategory;
    @SerializedName("type")
    public int sceneType;
    @SerializedName("level")
    public int sceneLevel;
    @SerializedName("title")
    public String sceneTitle;
    @SerializedName("content")
    public String sceneDescription;
    @SerializedName("hotnum")
    public int sceneHot;
    @SerializedName("coverpath")
    public String coverPath;
    @SerializedName("totalnum")
    public int sceneTotal;
    @SerializedName("finishnum")
    public int finishNum;
    @SerializedName("medal")
    public int sceneMedal;
    @SerializedName("averagescore")
    public float averageScore;
    @SerializedName("status")
    public int sceneStatus; // 是否分享
    @SerializedName("iscollection")
    public int isCollected; // 是否收藏
    @SerializedName("isinclude")
    public int sceneAdded; // 是否加入作业
    @SerializedName("exreadurl")
    public String extensiveVideoUrl; // 视频地址
    @SerializedName("createtime")
    public String creatTime;
    @SerializedName("addtime")
    public String addTime; // 加入作业时间
    @SerializedName("finishstatus")
    public int finishStatus; // 是否完成
    @SerializedName("exreadsize")
    public long extensiveVideoSize; // 视频文件大小
    @SerializedName("stutotalnum")
    public int studentTotal; // 用户总数
    @SerializedName("isdelete")
    public int isHomeworkDelete;// 是否可删除
    @SerializedName("duration")
    public int duration; // 绘本完成时间
    public long collectTime; // 收藏时间
    public ArrayList<Integer> perLessonDurations = new ArrayList<>(); // 课程完成时间
    public boolean downloaded; // 是否有本地资源

    /**
     * Stores the flag as 1 or 0 in isCollected, the int mapped from iscollection.
     */
    public void setIsCollect(boolean isCollect){
        isCollected = isCollect ? 1 : 0;
    }


    /**
     * 返回创建时间
     */
    public String getHomeworkCreatTime() {
        // createtime wins when it is present. Otherwise an addTime that already contains a dot is
        // returned unchanged, and any other addTime is formatted. When both are empty, the result
        // is an empty string.
        return !TextUtils.isEmpty(creatTime) ? DateUtils.formatTime(creatTime,"yyyy.MM.dd")
                : !TextUtils.isEmpty(addTime) ? (addTime.indexOf(".") != -1 ? addTime :  DateUtils.formatTime(addTime,"yyyy.MM.dd") ) : "";
    }

    /**
     * 获取时长字符串
     */
    public String getDurationStr() {

        String time;
        try {
            // Minutes are not capped at 59. For example, 125 gives "02:05" and 3725 gives "62:05".
            int minute = duration / 60;
            int second = duration % 60;

            StringBuffer buffer = new StringBuffer();

            // Pads to two digits by adding a leading zero.
            if (minute < 10) buffer.append("0");
            buffer.append(minute);
            buffer.append(":");

            if (second < 10) buffer.append("0");
            buffer.append(second);

            time = buffer.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is the bare duration number as text.
            time = String.valueOf(duration);
        }

        return time;
    }
}
