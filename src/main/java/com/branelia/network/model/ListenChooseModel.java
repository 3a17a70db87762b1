package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 听力选择游戏
 */
/*
{          //  听力选择游戏对象
    gameid: 11111,   // 游戏ID
    lclist: [{               // 听力选择题目列表
        {                   // 听力选择题目对象
        id: 111,           // 题目ID
        title: "这是题目",  // 题目标题
        choicelist: [{   // 听力选择习题列表
            {               // 听力选择习题对象
            word: "正确答案",    // 发音单词
            filepath: "...",  // 音频
                },
            ...
            ]
                }，
            ...
        ]
         }

*/

public class ListenChooseModel extends GyBaseModel{

    /**
     * Kept as a String even though the sample payload sends a number.
     */
    @SerializedName("gameid")
    public String gameid;
    /**
     * One entry per question. Null, not empty, when the payload omits lclist.
     */
    @SerializedName("lclist")
    public ArrayList<ListenChooseChildrenModel> lclist;// 列表

}
