package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 *绘动美国：圆圈拼图api参数
 */
public class CircleCardModel  extends JigsawModel {

    //对应单词id
    @SerializedName("wordid")
    public String wordid;

}
