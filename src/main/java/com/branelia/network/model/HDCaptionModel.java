/*
 * Subtitle line of a lesson as parsed by Gson, plus client-side recording and scoring state.
 * Display text and recognition text are kept apart: getContent may return the transfer override,
 * while getAsrStr always returns the raw English line. reset clears the scoring state between
 * attempts.
 */
package com.branelia.network.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 绘动美国：课程字幕类
 * emotion            增加的情绪
 * englishword        英文字幕
 * chineseword        中文字幕
 * starttime          字幕开始时间
 * endtime            字幕结束时间
 * gramurl            相关语法的路径
 * followstatus         角色状态（0.表示角色的对话）
 * linenum              行数
 * framenumber          用于每句话截图图片的一个标识，如果上传图片中有这个标识，则将图片对应到此这一句话中
 * Ex:上传图片lineinfos有同样的framenumber, 则截图显示在这一行上
 * 如果没有相同的,则截图显示在第一行上
 */
public class HDCaptionModel extends GyBaseModel {

    @SerializedName("chineseword")
    public String chineseContent;

    @SerializedName("englishword")
    public String content;

    /**
     * Returns transfer when it is non-empty, otherwise the English text; for example, an empty
     * transfer falls back to content.
     */
    public String getContent() {
        if (!TextUtils.isEmpty(transfer)){
            return transfer;
        }
        return content;
    }

    /**
     * Always returns the raw English content and ignores transfer, even when getContent would show
     * the transfer text.
     */
    public String getAsrStr() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @SerializedName("transfer")
    public String transfer;

    //对外公布的是startTimeStr
    @SerializedName("starttime")
    public String startTimeStr;
    //对外公布的是endTimeStr
    @SerializedName("endtime")
    public String endTimeStr;

    @SerializedName("linenum")
    public int index;

    public int total;
    //内部使用的是startTime和endTime
    public int startTime;
    public int endTime;

    //为了数据库加上的一个zimuId 和枚举类的Column保持一致
    //服务器为"zimuId"不统一，解析不了
    @SerializedName(value = "zimuId", alternate = "zimuid")
    public String zimuId;

    @SerializedName("role")
    @Deprecated
    public String role;

    //对外公布的是角色状态（0.表示角色1知识点对话 1 表示输出 2 表示我读 ）
    @SerializedName("followstatus")
    public int followStatus;

    @SerializedName("framenumber")
    @Deprecated
    public int frameNumber;

    //语法id
    public String grammarId;

    //语法结构
    @SerializedName("gramurl")
    public String gramUrl;

    //客户端保存的wav的字段信息
    public String voiceUrl;
    public float voiceScore;    // 录音评分
    public long recordStartTime;
    /**
     * Marks a finished line; HDLessonInfoModel counts the lines that have it set.
     */
    public boolean endFlag = false;

    //业务变量
    public int speakLevel = -1;
    //本句平均分
    public double speakAverWordScore = 0;

    /**
     * True only for followStatus 1; 0 and 2 are other kinds of line.
     */
    public boolean isSpeakLine() {
        return 1 == followStatus;
    }

    public static enum ScoreColor {
        NONE,
        GREEN,
        YELLOW,
        RED
    }

    public static class WordScore {
        public String word;
        public float score;
        public ScoreColor level;
        public String errors = "";
        public float errorType;
        public float confidence;
    }

    public ArrayList<WordScore> wordScores = new ArrayList<>();

    public boolean autoListen = false;
    public int showCoinNum = 0;
    public boolean isListening = false;

    /**
     * Returns the line to its unscored state: speakLevel goes back to -1, the scores and word list
     * are cleared, the voice is dropped and endFlag becomes false. Clearing endFlag also removes
     * the line from a lesson's finished count.
     */
    public void reset() {
        speakLevel = -1;
        speakAverWordScore = 0;
        wordScores.clear();
        voiceUrl = null;
        voiceScore = 0;
        endFlag = false;
    }

    // web分析拼音返回的字符串，pinyin分析还不太行
    public String resultStr;
}
