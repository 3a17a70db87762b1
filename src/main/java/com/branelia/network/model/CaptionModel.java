/*
 * One subtitle line of a lesson. Gson fills the English and Chinese text, time strings, line
 * number and follow status, while the other fields hold per-session study state such as scores,
 * keywords and word results. reset clears that session state so the line can be studied again, and
 * leaves the server data untouched.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

public class CaptionModel extends GyBaseModel {

    @SerializedName("etitle")
    public String content;
    public String voiceUrl;
    @SerializedName("ctitle")
    public String chineseContent;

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
    public int startTime = -1;
    public int endTime = -1;

    public boolean isFocused = false;
    public int fingleNum = 0;
    //0-表示不输出；1-表示输出
    @SerializedName("followstatus")
    public String followStatus;
    //语法结构
    @SerializedName("gramurl")
    public String gramUrl;
    // 跟语法结构相对应，需要在复习里面使用
    public String grammarId;

    //业务变量
    //本句平均分
    public float speakAverWordScore = 0;
    // 本句的重点单词
    public ArrayList<KeywordModel> keywords = new ArrayList<>();

    // 0 = 未获得金币，1 = 看完获得金币 2 = 看2遍获得的金币
    public int lookState = 0;

    /**
     * Joins all keyword texts with single spaces, but only when there are at least two keywords
     * and the first one is a phrase. For example, the keywords look and after give "look after".
     * Otherwise it returns null.
     */
    public String getWordGroup() {
        if (keywords.size() > 1 && keywords.get(0).isPhrase()) {
            StringBuffer buffer = new StringBuffer();
            for (KeywordModel model : keywords) {
                if (buffer.length() > 0) {
                    buffer.append(" ");
                }
                buffer.append(model.keyword);
            }
            GyLog.d("--------------------------------getWordGroup:", buffer.toString());
            return buffer.toString();
        }
        return null;
    }

    //句子语音状态，(0代表无，1代表绿，2代表黄，3代表红)
    public int speakState = 0;
    //看评分次数
    public int speakWatched = 0;

    //0代表无状态，1代表学习过程中，2代表完成状态
    public int studyState = 0;

    /**
     * Clears scores, states, counters and the recorded voice URL; total, index, keywords and
     * isFocused are kept.
     */
    public void reset() {
        fingleNum = 0;
        speakAverWordScore = 0;
        lookState = 0;
        speakState = 0;
        studyState = 0;
        wordScores.clear();
        studySuccess = 0;
        studyFailedNum = 0;

        voiceUrl = null;
        voiceScore = 0;
    }

    /**
     * Only the exact string "1" counts as a speaking line; null or "0" do not.
     */
    public boolean isSpeakLine() {
        return "1".equals(followStatus);
    }

    public float voiceScore;    // 录音评分

    public ArrayList<WordScore> wordScores = new ArrayList<>();
    public int studySuccess = 0;
    public int studyFailedNum = 0;

    public static enum ScoreColor {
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
}
