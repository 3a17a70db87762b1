/*
 * Lesson description from the server plus local playback and study progress. getDuration chooses
 * between a client-set time range and the server duration, and the finish helpers count captions
 * whose endFlag is set. reset wipes progress, including each caption's own reset, so the lesson
 * can be replayed.
 */
package com.branelia.network.model;

import com.branelia.manager.LessonCacheManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 绘动美国 课程信息类
 * endtime           课程结束日期（2015-03-05）
 * score             课程评分
 * starttime         课程开始日期（2015-03-05）
 * title             课程标题
 */
public class HDLessonInfoModel extends GyBaseModel {

    //视频课程en
    @SerializedName("lessonid")
    public String lessonId;

    //课程名称
    @SerializedName("title")
    public String title;

    //视频封面
    @SerializedName("coverpath")
    public String coverPath;

    //课程开始日期（2015-03-05）
    @SerializedName("starttime")
    public String startTimeStr;

    //课程结束日期（2015-03-05）
    @SerializedName("endtime")
    public String endTimeStr;

    //课程评分
    @SerializedName("score")
    public float score;

    // 课程难度
    @SerializedName("difficulty")
    public int difficulty;

    // 课程内容介绍
    @SerializedName("content")
    public String content;

    // 视频课时
    @SerializedName("duration")
    public long duration;

    // 获得金牌奖励
    @SerializedName("gold_reward")
    public int goldReward;

    // 获得银牌奖励
    @SerializedName("silver_reward")
    public int silverReward;

    //获得铜牌奖励
    @SerializedName("bronze_reward")
    public int bronzeReward;

    @SerializedName("videopath")
    public String videoPath;

    @SerializedName("videosize")
    public long videoSize;

    @SerializedName("finishtime")
    public String finishTime;

    //是否付款 0代表未付款，1代表等待付款，2代表已付款 3代表该课程不用收费
    @SerializedName("ispay")
    public int isPay;

    //价格
    @SerializedName("money")
    public int money;

    public float speakScore;

    /**
     * -1 until a caption position is recorded.
     */
    public int lastPlayCaptionPosition = -1;
    public int lastWatchPosition;

    public boolean construct = false;

    /**
     * -1 means unset; getDuration uses this range only when endTimeV2 is above 0.
     */
    public int startTimeV2 = -1;
    public int endTimeV2 = -1;

    //表示获得的金币数量
    public int addMoneyCount = 0;
    // 是否完成了听说课程
    public boolean studyCompleted = false;

    /**
     * Returns endTimeV2 minus startTimeV2 when endTimeV2 is above 0, so 5000 and 65000 give 60000.
     * Otherwise it returns the server duration times 1000, so 90 gives 90000.
     */
    public int getDuration() {
        int duration = 0;
        try {
            if (endTimeV2 > 0) {
                duration = endTimeV2 - startTimeV2;
            } else {
                duration = (int) this.duration * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return duration;
    }

    public ArrayList<HDCaptionModel> hdCaptionModels = new ArrayList<>();

    /**
     * Counts captions with endFlag set; a null list counts as 0.
     */
    public int getFinishCount() {
        int count = 0;
        if (hdCaptionModels != null) {
            for (HDCaptionModel model : hdCaptionModels) {
                if (model.endFlag) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * True when every caption is finished; an empty list also counts as finished, since 0 == 0.
     */
    public boolean isFinish() {
        return getFinishCount() == hdCaptionModels.size();
    }

    // 录制语音，逐个单词评分，保存
    public ArrayList<LessonCacheManager.WordVoiceStat> wordVoiceStats = new ArrayList<>();

    /**
     * lastPlayCaptionPosition becomes 0 here rather than its initial -1. Score, voice stats, watch
     * position and the construct flag are also cleared.
     */
    public void reset() {
        speakScore = 0;
        wordVoiceStats.clear();
        lastWatchPosition = 0;
        lastPlayCaptionPosition = 0;
        // 清楚字幕分屏状态
        for (HDCaptionModel model : hdCaptionModels) {
            model.reset();
        }
        construct = false;
    }
}
