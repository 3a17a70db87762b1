/*
 * Word question parsed from JSON, with a picture, answer choices, grammar and an example sentence.
 * Its id comes from the wordid key, and failNum is a client-side counter that starts at 0.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 绘动美国：答题类
 */
public class HDQuestionModel extends GyBaseModel {
    public int failNum = 0;
    //题目的id
    @SerializedName("wordid")
    public String id;

    @SerializedName("remarks")
    public String remarks;

    //选项
    @SerializedName("answers")
    public ArrayList<HDAnswerModel> answers;

    //图片
    @SerializedName("picture")
    public HDPictureModel picture;

    //英文词组
    @SerializedName("english")
    public String english;

    //中文词组
    @SerializedName("chinese")
    public String chinese;

    //类型
    @SerializedName("wordlevel")
    public String wordLevel;

    //语法结构
    @SerializedName("grammar")
    public HDGrammarModel grammar;

    //例句
    @SerializedName("example")
    public String example;
}
