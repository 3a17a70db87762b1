/*
 * One row of a lesson ranking: a student's id, name, photo and score, mostly mapped from
 * stu-prefixed keys.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDLessonRankModel extends GyBaseModel {

    //学生id
    @SerializedName("stuid")
    public long stuId;

    //学生姓名
    @SerializedName("stuname")
    public String stuName;

    //头像
    @SerializedName("stuphoto")
    public String stuPhoto;

    //学生评分
    @SerializedName("score")
    public float score;
}
