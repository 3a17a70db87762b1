/*
 * Header of a multiple-choice game, with its id mapped from the chooseid key.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 *绘动美国：选择题
 */
public class GameChooseModel extends GyBaseModel {

    @SerializedName("chooseid")
    public String chooseId;

    //游戏标题
    public String title;
}
