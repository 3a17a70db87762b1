/*
 * Holds one user's ranking entry as Gson fills it from the JSON keys named in @SerializedName, and
 * maps the VIP level and sex to drawable resources for display. getVipCrownResId and
 * getVipBackgroundResId share one level ladder: 5 and 4 each get their own images, any other
 * positive level falls to silver, and zero or below yields 0, meaning no image. The crown lookup
 * also writes a default into sex, so any later reader of that field sees the filled value rather
 * than the parsed one.
 */
package com.branelia.network.model;

import android.text.TextUtils;

import com.branelia.testglstudenthd.R;
import com.google.gson.annotations.SerializedName;

public class HDRankModel extends GyBaseModel {

	
	//等级
	@SerializedName("degree")
	public String degree;
	@SerializedName("starnum")
	public String starnum;//星星数
	@SerializedName("bronzemedal")
	public String bronzeMedal;//铜奖牌个数
	@SerializedName("silvermedal")
	public String silverMedal;//银奖牌个数
	@SerializedName("goldmedal")
	public String goldMedal;//金奖牌个数
	
	
	@SerializedName("sex")
	public String sex;//性别
	@SerializedName("pubcount")
	public String pubCount;
	//排名
	@SerializedName("rank")
	public int rank;
	//累计积分
	@SerializedName("totalscore")
	public String totalScore;
	//头像地址
	@SerializedName("photo")
	public String photo;
	//等级logo
	@SerializedName("degreelogo")
	public String degreeLogo;
	@SerializedName("name")
	public String name;
	//用户id
	@SerializedName("userid")
	public String userid;
	//vip 状态
	@SerializedName("viplevel")
	public int viplevel;
	@SerializedName("money")
	public String money;
	
	@SerializedName("finishcount")
	public String finishCount;
	@SerializedName("payendtime")
	public String payendtime;
	//增长分
	@SerializedName("growcount")
	public int growcount;
	
	/**
	 * 挖矿量
	 */
	@SerializedName("wonderscore")
	public String wonderScore;
	
	/**
	 * 累计学习关卡次数
	 */
	@SerializedName(value = "learncount", alternate = "logincount")
	public String learnCount;
	
	
	/**
	 * Nested object parsed from the military_rank key; it stays null when the JSON lacks that key.
	 */
	@SerializedName("military_rank")
	public MilitaryRankModel militaryRankModel;
	
	/**
	 * 坚持天数
	 */
	@SerializedName("endurancecount")
	public String endurancecount;
	/**
	 * 是否关注
	 */
	@SerializedName("focus")
	public boolean isFocus;
	
	@SerializedName("num_silver")
	public int num_silver;
	
	@SerializedName("num_gold")
	public int num_gold;
	
	@SerializedName("num_flower")
	public int num_flower;
	
	public int getVipCrownResId() {
    	int ret = 0;
    	// An empty or null sex is replaced in the field itself, not just locally, so the equals
    	// calls below cannot hit a null.
    	if (TextUtils.isEmpty(this.sex))
    		this.sex = "女";//未设置 性别 默认 女性
    	
    	if (viplevel == 5) {//钻石vip
    		// Only the exact string "男" picks the boy animation; any other value, including the
    		// default just set, picks the girl one.
    		if (this.sex.equals("男"))
    			ret = R.drawable.vip_header_diamond_boy_anim;
    		else
    			ret = R.drawable.vip_header_diamond_girl_anim;
    	}
    	else if (viplevel == 4) {//金vip
    		if (this.sex.equals("男"))
    			ret = R.drawable.vip_header_gold_boy_anim;
    		else
    			ret = R.drawable.vip_header_gold_girl_anim;
    	}   		
    	else if (viplevel > 0) {//银vip
    		ret = R.drawable.vip_header_silver;
    	}
    	
    	return ret;
    }
    
    /**
     * Uses the same level ladder as the crown lookup, but ignores sex and leaves the sex field
     * untouched.
     */
    public int getVipBackgroundResId() {
    	int ret = 0;
    	if (viplevel == 5) {//钻石vip
    		ret = R.drawable.rank_vip_bg_diamond;
    	}
    	else if (viplevel == 4) {//金vip
    		ret = R.drawable.rank_vip_bg_gold;
    	}   		
    	else if (viplevel > 0) {//银vip
    		ret = R.drawable.rank_vip_bg_silver;
    	}
    	
    	return ret;
    }
    
    /**
     * 靓号背景图
     */
    @SerializedName("coverpath")
    private String militaryCover;
    
    /**
     * 靓号标题
     */
    @SerializedName("title")
    private String militaryTitle;

	public String getMilitaryCover() {
		return militaryCover;
	}

	public void setMilitaryCover(String militaryCover) {
		this.militaryCover = militaryCover;
	}

	public String getMilitaryTitle() {
		return militaryTitle;
	}

	public void setMilitaryTitle(String militaryTitle) {
		this.militaryTitle = militaryTitle;
	}

}
