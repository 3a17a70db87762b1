/*
 * One step of a multiple-choice game. Gson fills the id, number, question, picture choices and
 * answer, and state records the player's result locally.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *绘动美国：选择题步骤
 */
public class GameChooseItemModel extends GyBaseModel {

    @SerializedName("stemid")
    public int stepId;

    //第几题
    @SerializedName("stemnum")
    public int stepNum;

    //题目
    public String title;

    //选项
    public ArrayList<GameCommonPicModel> choices;

    //正确答案
    public String answer;

    public int state;//0代表未答题，1代表答题正确，2代表答题错误

    public ArrayList<GameCommonPicModel> srcChoices;
}
