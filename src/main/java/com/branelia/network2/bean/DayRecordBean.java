/*
 * Carries one day's learning statistics, filled from JSON by Gson through the @SerializedName
 * keys. The keys are lowercase while the Java fields use camel case. The four counts are ints and
 * stay 0 when a key is absent; the day is kept as text.
 */
package com.branelia.network2.bean;

import com.google.gson.annotations.SerializedName;

public class DayRecordBean extends BaseBean{

    @SerializedName("lessoncount")
    private int lessonCount ;
    @SerializedName("sentencecount")
    private int sentenceCount ;
    /**
     * Gson reads either "day" or "currentday" into this field, but writes it back out only as
     * "day".
     */
    @SerializedName(value = "day",alternate = "currentday")
    private String day ;
    @SerializedName("wordcount")
    private int wordCount ;
    @SerializedName("timecount")
    private int timeCount ;

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getSentenceCount() {
        return sentenceCount;
    }

    public void setSentenceCount(int sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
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

}
