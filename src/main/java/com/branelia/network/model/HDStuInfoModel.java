/*
 * Holds a student's profile as Gson parses it: class and school, location, contact details,
 * honours, invitation details and VIP data. Most counts arrive as strings, while starNum, money
 * and vipLevel are ints that default to 0 when the key is absent. inviteUserId is a boxed Long, so
 * it stays null rather than 0 when no inviter is given.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDStuInfoModel extends GyBaseModel {

	@SerializedName("classid")
	public String classId;
	@SerializedName("classname")
	public String className;
	@SerializedName("classno")
	public String classNo;
	@SerializedName("schoolname")
	public String schoolName;
	/**
	 * schoolId is numeric here, while classId stays a string.
	 */
	@SerializedName("schoolid")
	public long schoolId;
	@SerializedName("classlevel")
	public String classLvl;
	@SerializedName("wonderscore")
	public String wonderScore;
	@SerializedName("phone")
	public String phone;
	@SerializedName("qq")
	public String qq;
	@SerializedName("studentname")
	public String studentName;
	@SerializedName("photo")
	public String photo;
	@SerializedName("city")
	public String city;
	@SerializedName("province")
	public String province;
	@SerializedName("district")
	public String district;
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

	@SerializedName("logincount")
	public String loginCount;

	/**
	 * 邀请码
	 */
	@SerializedName("invitecode")
	public String inviteCode;
	
	/**
	 * 邀请人id
	 */
	@SerializedName("invite_userid")
	public Long inviteUserId;
	
	/**
	 * 邀请人名字
	 */
	@SerializedName("invite_name")
	public String inviteName;
	
	/**
	 * 邀请人头像
	 */
	@SerializedName("invite_photo")
	public String invitePhoto;
	
	/**
	 * 星星数
	 */
	@SerializedName("starnum")
	public int starNum;
	
	/**
	 * isPay is kept as the raw string; callers must compare it themselves.
	 */
	@SerializedName("ispay")
	public String isPay;//是否成为VIP
	
	@SerializedName("payendtime")
	public String payEndtime;
	
	@SerializedName("money")
	public int money;//家庭共享币
	/**
	 * vip等级
	 */
	@SerializedName("viplevel")
	public int vipLevel;
	
	@SerializedName("sign")
	public String sign;
}
