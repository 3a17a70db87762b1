/*
 * Holds the user's profile as parsed from JSON and lets a cached instance absorb a newer server
 * copy. updateUserInfo merges another UserModel into this one, keeping a cached value wherever the
 * incoming reference field is null, while the deprecated update copies most fields outright and
 * guards only some with an emptiness check. getName chooses between two name fields. Both merge
 * methods log the incoming object as JSON before copying.
 */
package com.branelia.network.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.GyLog;

public class UserModel extends GyBaseModel {

    /**
     * 用户ID
     */
    @SerializedName("userid")
    public long userId;

    /**
     * token
     */
    @SerializedName("token")
    public String token;

    /**
     * 登录帐号
     */
    public String loginAccount;

    /**
     * 密码
     */
    public String loginPassword;

    /**
     * 角色
     */
    public int loginRole;

    /**
     * 登录次数
     */
    @SerializedName("logincount")
    public int loginCount;

    /**
     * 手机号码
     */
    @SerializedName("phone")
    public String phone;

    /**
     * 邮箱
     */
    @SerializedName("email")
    public String email;

    /**
     * QQ
     */
    public String qq;

    /**
     * 昵称
     */
    @SerializedName("name")
    public String name;

    /**
     * 姓名
     */
    @SerializedName("studentname")
    public String studentName;

    /**
     * Returns name unless it is null or empty, and then falls back to studentName, which may
     * itself be null.
     */
    public String getName(){
        return TextUtils.isEmpty(name)?studentName:name;
    }

    public String getBirthday(){
        return birthday;
    }

    /**
     * 头像
     */
    public String photo;

    /**
     * 性别
     */
    public String sex;

    /**
     * 用户出生日期
     */
    public String birthday;

    /**
     * 格言
     */
    public String sign;

    /**
     * 旧星星数
     */
    @SerializedName("starnum")
    public int starNum;

    @SerializedName("goldmedal")
    public String goldMedal;

    @SerializedName("silvermedal")
    public String silverMedal;

    @SerializedName("bronzemedal")
    public String bronzeMedal;

    /**
     * 奇趣分
     */
    @SerializedName("wonderscore")
    public String wonderScore;

    /**
     * 用户学位
     */
    @SerializedName("degree")
    public String degree;

    /**
     * 用户学位logo
     */
    @SerializedName("degreelogo")
    public String degreeLogo;

    /**
     * 所在省份
     */
    public String province;

    /**
     * 所在城市
     */
    public String city;

    /**
     * 所在区域
     */
    public String district;

    /**
     * 学校ID
     */
    @SerializedName("schoolid")
    public long schoolId;

    /**
     * 学校名称
     */
    @SerializedName("schoolname")
    public String schoolName;

    /**
     * 班级ID
     */
    @SerializedName("classid")
    public String classId;

    /**
     * 班级级别
     */
    @SerializedName("classlevel")
    public String classLevel;

    /**
     * 班级号码
     */
    @SerializedName("classno")
    public String classNo;

    /**
     * 班级名称
     */
    @SerializedName("classname")
    public String classeName;

    /**
     * 完成作品数
     */
    @SerializedName("finishcount")
    public String finishCount;

    /**
     * 是否付费用户，0-否，1-是
     */
    @SerializedName("ispay")
    public int isPay;

    /**
     * 付费截止时间
     */
    @SerializedName("payendtime")
    public String payEndTime;


    /**
     * Copies each field it names from user, nulls and zeros included, except the class, school
     * name, location and finishCount strings, which change only when the incoming value is
     * non-empty. Fields it does not name, such as userId, token, name and isPay, keep their cached
     * values. A null user does nothing.
     */
    @Deprecated
    public void update(UserModel user){
        if(user != null){
            GyLog.d("------------------ User update:"+ GsonHelper.toJson(user));
            this.photo = user.photo;
            this.sex = user.sex;
            this.birthday = user.birthday;
            this.email = user.email;
            this.sign = user.sign;
            this.qq = user.qq;
            this.classId = user.classId;
            this.loginCount = user.loginCount;

            // TextUtils.isEmpty treats both null and "" as empty, so an empty class or location
            // string from the server cannot blank out a cached one.
            if(!TextUtils.isEmpty(user.classNo)) this.classNo = user.classNo;
            if(!TextUtils.isEmpty(user.classeName)) this.classeName = user.classeName;
            if(!TextUtils.isEmpty(user.schoolName)) this.schoolName = user.schoolName;
            if(!TextUtils.isEmpty(user.district)) this.district = user.district;
            if(!TextUtils.isEmpty(user.city)) this.city = user.city;
            if(!TextUtils.isEmpty(user.province)) this.province = user.province;
            // These lines copy unconditionally, so a response lacking wonderscore or the medal
            // keys sets them to null, and starNum to 0.
            this.wonderScore = user.wonderScore;
            this.degreeLogo = user.degreeLogo;
            this.starNum = user.starNum;
            this.goldMedal = user.goldMedal;
            this.silverMedal = user.silverMedal;
            this.bronzeMedal = user.bronzeMedal;
            if(!TextUtils.isEmpty(user.finishCount)) this.finishCount = user.finishCount;
        }
    }

    /**
     * Merges user into this cached object field by field; a null user is ignored. Reference fields
     * are guarded only against null, so an empty string from the server still replaces a cached
     * value. Fields not named here, including userId, token, name, phone and isPay, keep their
     * cached values.
     */
    public void updateUserInfo(UserModel user){//为null的字段均不覆盖内存中的值
        if(user != null){
            GyLog.d("------------------ User update:"+ GsonHelper.toJson(user));
            // photo is copied only when it is not null, so a response without a photo keeps the
            // cached one.
            if (user.photo!=null) this.photo=user.photo;
            if (user.sex!=null){this.sex = user.sex;}
            if (user.birthday!=null)this.birthday = user.birthday;
            if (user.email!=null) this.email = user.email;
            if (user.sign!=null) this.sign = user.sign;
            if (user.qq!=null) this.qq = user.qq;
            if (user.degree!=null) this.degree = user.degree;
            if (user.degreeLogo!=null) this.degreeLogo = user.degreeLogo;
            if (user.finishCount!=null) this.finishCount = user.finishCount;
            if (user.province!=null) this.province = user.province;
            if (user.city!=null)  this.city = user.city;
            if (user.district!=null)  this.district = user.district;
            // Primitive fields cannot be null, so schoolId, starNum and loginCount always take the
            // incoming value; a key absent from the response arrives as 0 and overwrites the
            // cached number.
            this.schoolId = user.schoolId;
            if (user.schoolName!=null) this.schoolName = user.schoolName;
            if (user.classId!=null)  this.classId = user.classId;
            if (user.classNo!=null) this.classNo = user.classNo;
            if (user.classeName!=null) this.classeName = user.classeName;
            if (user.wonderScore!=null) this.wonderScore = user.wonderScore;
            if (user.degreeLogo!=null)this.degreeLogo = user.degreeLogo;
            this.starNum = user.starNum;
            this.loginCount = user.loginCount;
            if (user.goldMedal!=null)this.goldMedal = user.goldMedal;
            if (user.silverMedal!=null)this.silverMedal = user.silverMedal;
            if (user.bronzeMedal!=null) this.bronzeMedal = user.bronzeMedal;
        }
    }
    public UserModel() {
    }

}
