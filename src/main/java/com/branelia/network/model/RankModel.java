/*
 * Leaderboard row whose JSON keys differ from the field names. For example, rank fills rankId,
 * name fills userName, photo fills userImg and totalscore fills userScore as a float.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/*
* 排行榜模型
* */
public class RankModel extends GyBaseModel {
    @SerializedName("rank")
    public long rankId;
    @SerializedName("degreelogo")
    public String degreeLogo;
    @SerializedName("name")
    public String userName;
    @SerializedName("photo")
    public String userImg;
    @SerializedName("logincount")
    public int loginCount;
    @SerializedName("goldmedal")
    public int goldMedal;
    @SerializedName("silvermedal")
    public int silverMedal;
    @SerializedName("bronzemedal")
    public int bronzeMedal;
    @SerializedName("starnum")
    public int starNum;
    @SerializedName("finishcount")
    public int finishCount;
    @SerializedName("totalscore")
    public float userScore;
    @SerializedName("wonderscore")
    public float wonderScore;
    /**
     * userid arrives as a long, the same type as StudentModel.userId.
     */
    @SerializedName("userid")
    public long userId;
}
