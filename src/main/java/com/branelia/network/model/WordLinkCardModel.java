/*
 * Holds one picture-and-word card of a WordLinkModel list; finishTag starts at 0 until a caller
 * sets it.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class WordLinkCardModel extends GyBaseModel{
    /**
     * 图片
     */
    @SerializedName("filepath")
    public String filepath;
    /**
     * 单词
     */
    @SerializedName("word")
    public String word;
    public int finishTag;
    public WordLinkCardModel() {
    }
}
