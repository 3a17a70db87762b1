/*
 * Holds the logged-in user's account and profile, filled by Gson and then merged through update,
 * which copies each non-null field of another instance onto this one. Fields that may be absent
 * are boxed, so null means no value and update leaves the current value alone; primitive fields
 * are always copied. Getters add defaults: a missing tourist flag counts as a tourist, a missing
 * VIP level counts as 0, and an empty name falls back to studentName.
 */
package com.branelia.network.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyrerex.lib.utils.GyLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class HDUserModel extends GyBaseModel{
	//每个字段以userinfo里的字段为准
	@SerializedName("userid")
	public Long userId;

	@SerializedName("token")
	public String token;

	@SerializedName("id")
	public String id;
	//用于登陆的名字
	public String loginAccount;
	//用于登陆的密码
	public String loginPassword;

	@SerializedName("name")
	public String name;

	@SerializedName("phone")
	public String phone;

	public String photo;
	//毫，用于兑换娃币
	@SerializedName("money")
	public Integer guaMoney;

	/**
	 * Stays null until the server sends istourist.
	 */
	@SerializedName("istourist")
	private Integer isVistor = null;

	@SerializedName("viplevel")
	private Integer vipLevel = null;

	@SerializedName("isTutor")
	private Integer   isTutor=null;

	/**
	 * Returns true both when the flag is missing and when it equals 1; only another explicit
	 * value, such as 0, gives false.
	 */
	public boolean isVistor(){
		return isVistor == null || isVistor.intValue() == 1;
	}



	/**
	 * Decided by tutorId being non-empty, not by the isTutor field parsed from JSON.
	 */
	public boolean isTutor() {
		return !TextUtils.isEmpty(tutorId);
	}

	public int getVipLevel() {
		return vipLevel == null ? 0 : vipLevel;
	}

	public void setVipLevel(int level) {
		vipLevel = level;
	}

	/* 省份 城市 区 */
	public String birthday;
	
	public String getBirthday() {
		return birthday;
	}

	public String province;

	public String city;

	public String district;
	
	public ArrayList<HDChildrenModel> childrenList;
	
	/**
	 * Returns the first child whose isDefault is 1; returns null when the list is null, empty or
	 * has no such child.
	 */
	public HDChildrenModel getDefaultChildren() {
		HDChildrenModel ret = null;
		if (childrenList != null) {
			for (HDChildrenModel m : childrenList) {
				if (m.isDefault == 1) {
					return m;
				}
			}
		}
		
		return ret;
	}
	/* 以下为个人信息表userinfo */
	@SerializedName("studentname")
	public String studentName;

	public String sex;

	@SerializedName("schoolname")
	public String schoolName;

	@SerializedName("schoolid")
	public Long schoolId;

	@SerializedName("classname")
	public String className;

	@SerializedName("classid")
	public String classId;

	@SerializedName("classno")
	public String classNo;

	@SerializedName("totalscore")
	public String totalScore;
	
	@SerializedName("wonderscore")
	public String wonderScore;

	/**
	 * vip期限
	 */
	@SerializedName("payendtime")
    public String payEndTime;

	@SerializedName("ispay")
	public Integer isPay;

	/**
	 * 累计学习次数
	 */
	@SerializedName("logincount")
	public Integer loginCount;

	@SerializedName("degree")
	public String degree;

	@SerializedName("degreelogo")
	public String degreeLogo;

	@SerializedName("silvermedal")
	public String silverMedal;

	@SerializedName("bronzemedal")
	public String bronzeMedal;

	@SerializedName("goldmedal")
	public String goldMedal;
	
	@SerializedName("finishcount")
	public String finishCount;
 
	/**
	 * 星星数
	 */
	@SerializedName("starnum")
	public Integer starNum;
	
	/**
	 * 班级 等级
	 */
	@SerializedName("classlevel")
	public String classLevel;
	
	@SerializedName("email")
	public String email;
	
	@SerializedName("hasSign")
	public int hasSign;
	
	@SerializedName("signDay")
	public int signDay;
	
	@SerializedName("showid")
	public String showId;
	
	/**
	 * 首次进入app 字段
	 */
	@SerializedName("isFirstLogin")
	public int isFirstLogin;
	
	
	@SerializedName("tutorId")
	public String   tutorId;



	/**
	 * Example: name "" with studentName set returns studentName; if both are empty, studentName is
	 * returned as it is, which may be null.
	 */
	public String getName(){
		if(TextUtils.isEmpty(name)){
			return studentName;
		}else{
			return name;
		}
	}

	/**
	 * A null argument changes nothing.
	 */
	public void update(HDUserModel user) {
        if (user == null) return;
        
        GyLog.d("------------------ User update new:" + user.userId);
        // getDeclaredFields covers only fields declared in HDUserModel, private ones included, so
        // inherited fields are never copied.
        Field[] fields = HDUserModel.class.getDeclaredFields();
  
        for (Field field : fields) {
            try {
                // Needed to read and write the private fields isVistor, vipLevel and isTutor.
                field.setAccessible(true);
                Object value = field.get(user);
                // A null source value keeps this object's value; primitives such as hasSign come
                // back boxed and non-null, so a 0 in the source overwrites the value here.
                if (value != null) {
                	// values are not logged: the fields include token and password
                	GyLog.d("------------------ update field:", String.format("%-15s", field.getName()));
                    field.set(this, value);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
        }
        
        GyLog.d("------------------ User update after:" + userId);
    }
}
