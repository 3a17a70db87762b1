/*
 * Student row that maps studentid, studentname, photo, totalcount and totalscore into userId,
 * userName, avatar, completeNum and a float score.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class StudentModel extends GyBaseModel {
    @SerializedName("studentid")
    public long userId;
    @SerializedName("studentname")
    public String userName;
    @SerializedName("photo")
    public String avatar;
    @SerializedName("totalcount")
    public int completeNum;
    @SerializedName("totalscore")
    public float score;
}
