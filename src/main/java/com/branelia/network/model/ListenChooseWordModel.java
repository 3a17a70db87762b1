package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 听力选择题
 */

/*
{             // 听力选择习题对象
            word: "正确答案",    // 发音单词
            filepath: "...",  // 音频
},*/
public class ListenChooseWordModel extends GyBaseModel{

    @SerializedName("word")
    public String word;
    /**
     * Audio that pronounces word, per the payload sample.
     */
    @SerializedName("filepath")
    public String filepath;

}
