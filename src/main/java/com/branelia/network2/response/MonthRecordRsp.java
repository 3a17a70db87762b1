/*
 * Extends GyBaseResponse with a TotalCountBean, five integer counts, two month strings and a list
 * of DayRecordBean. Gson binds each field to its own JSON key, and plain getters and setters
 * expose them.
 */
package com.branelia.network2.response;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.network2.bean.DayRecordBean;
import com.branelia.network2.bean.TotalCountBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MonthRecordRsp extends GyBaseResponse {
    /**
     * Nested object under "totalcount"; null when the key is absent.
     */
    @SerializedName("totalcount")
    private TotalCountBean totalCountModel;
    /**
     * The int counts default to 0 when their keys are missing, so a zero can mean either none or
     * not sent.
     */
    @SerializedName("sentencecount")
    private int sentenceCount;
    @SerializedName("wordcount")
    private int wordCount;
    @SerializedName("timecount")
    private int timeCount;
    @SerializedName("endurancecount")
    private int endurancecount;
    /**
     * Month values are kept as the raw strings the server sends, with no parsing here.
     */
    @SerializedName("month")
    private String month;
    @SerializedName("minmonth")
    private String minMonth;
    /**
     * Written as "datelist" but read from "datelist", "jsonarray" or "data", and if several appear
     * the last one read wins. Absent keys leave it null.
     */
    @SerializedName(value = "datelist",alternate = {"jsonarray","data"})
    private ArrayList<DayRecordBean> dayRecordModels;
    /**
     * This count also defaults to 0 when "mixvideocount" is missing.
     */
    @SerializedName("mixvideocount")
    private int mixvideocount;
    public TotalCountBean getTotalCountModel() {
        return totalCountModel;
    }

    public void setTotalCountModel(TotalCountBean totalCountModel) {
        this.totalCountModel = totalCountModel;
    }

    public int getSentenceCount() {
        return sentenceCount;
    }

    public void setSentenceCount(int sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    public int getEndurancecount() {
        return endurancecount;
    }

    public void setEndurancecount(int endurancecount) {
        this.endurancecount = endurancecount;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMinMonth() {
        return minMonth;
    }

    public void setMinMonth(String minMonth) {
        this.minMonth = minMonth;
    }

    public ArrayList<DayRecordBean> getDayRecordModels() {
        return dayRecordModels;
    }

    public void setDayRecordModels(ArrayList<DayRecordBean> dayRecordModels) {
        this.dayRecordModels = dayRecordModels;
    }

    public int getMixvideocount() {
        return mixvideocount;
    }

    public void setMixvideocount(int mixvideocount) {
        this.mixvideocount = mixvideocount;
    }
}
