/*
 * A Gson-mapped class record holding class, school, location and member data. The class name and
 * level are private and are read through getters. getFullClassName joins the level, the name and a
 * fixed suffix, and getCreateTime formats addTime as a dotted date.
 */
package com.branelia.item;

import android.text.TextUtils;

import com.branelia.network.model.GyBaseModel;
import com.branelia.utility.DateUtils;
import com.google.gson.annotations.SerializedName;

/**
 * 大咖秀
 */
public class PopItem extends GyBaseModel {
    @SerializedName("classname")
    private String className;      // 班级名
    @SerializedName("classlevel")
    private String classLevel;     // 班级级别
    @SerializedName("stunum")
    public int studentNum;      // 学生数目
    @SerializedName("isinclude")
    public String isinClude;    // 是否已经加入 0 否  1 是
    @SerializedName("schoolname")
    public String schoolName;    // 学校名称
    @SerializedName("schoolid")
    public long schoolId;    // 学校ID
    @SerializedName("classid")
    public String classId;  // 班级ID
    @SerializedName("classno")
    public String classNo;      // 班级口令
    @SerializedName("content")
    public String content;      // 班级介绍
    @SerializedName("addtime")
    public String addTime;      // 创建时间
    @SerializedName("city")
    public String city;      // 城市
    @SerializedName("province")
    public String province;      // 省份
    @SerializedName("district")
    public String district;      // 区县


    public String getClassLevel() {
        return classLevel;
    }

    public String getClassName() {
        return className;
    }

    public String getFullClassName() {
        // Plain string concatenation: a level "A" and a name "2" give "A2班", and a null part shows
        // up as the text "null".
        return this.getClassLevel() + this.getClassName() + "班";
    }

    public String getCreateTime() {
        // A null or empty addTime returns "" without calling the formatter; any other value is
        // formatted with the pattern yyyy.MM.dd.
        return !TextUtils.isEmpty(addTime) ? DateUtils.formatTime(addTime, "yyyy.MM.dd") : "";
    }
}
