/*
 * Holds one word entry parsed from JSON; Gson maps the camel-case keys wordKey, wordInfo,
 * wordVolume, wordExtra and wordCh onto the shorter field names.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class WordModel extends GyBaseModel {

    /**
     * 单词key
     */
    @SerializedName("wordKey")
    public String key;

    /**
     * 单词音标
     */
    @SerializedName("wordInfo")
    public String info;

    /**
     * 单词语音地址
     */
    @SerializedName("wordVolume")
    public String volume;

    /**
     * 单词备注
     */
    @SerializedName("wordExtra")
    public String extra;

    /**
     * 中文解释
     */
    @SerializedName("wordCh")
    public String ch;
}
