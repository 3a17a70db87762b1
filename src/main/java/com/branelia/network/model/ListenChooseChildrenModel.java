/*
 * Gson-mapped listening-choice question with a title, an id and its choicelist entries.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 听力选择题目列表
 */
public class ListenChooseChildrenModel extends GyBaseModel{

    @SerializedName("title")
    public String title;
    @SerializedName("id")
    public String id;
    @SerializedName("choicelist")
    public ArrayList<ListenChooseWordModel> choicelist; // 习题列表

    public int state;
}
