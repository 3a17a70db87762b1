package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 绘动美国：课程答案类
 */
public class HDAnswerModel extends GyBaseModel {

    //图片的id
    @SerializedName("id")
    public String id;

    //词组英文单词
    @SerializedName("english")
    public String english;

    //词组中文
    @SerializedName("chinese")
    public String chinese;

    //语法结构
    @SerializedName("grammar")
    public HDGrammarModel grammar;
}
