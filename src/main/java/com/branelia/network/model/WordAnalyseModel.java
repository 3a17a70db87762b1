/*
 * Holds the analysis result for one checked word, carrying two int tallies from the redcount and
 * yellowcount keys and an int version id.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class WordAnalyseModel extends GyBaseModel {
    /**
     * 错音数
     */
    @SerializedName("redcount")
    public int redCount;
    /**
     * 偏音数
     */
    @SerializedName("yellowcount")
    public int yellowCount;

    /**
     * 检测单词
     */
    @SerializedName("word")
    public String word;

    @SerializedName("versionid")
    public int versionId;

    public WordAnalyseModel() {
    }
}
