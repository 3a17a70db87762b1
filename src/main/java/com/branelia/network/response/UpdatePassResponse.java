/*
 * Carries the result of sending level data: a total count, hzpic, whether the last game is
 * finished, the next type id and any medals.
 */
package com.branelia.network.response;

import com.branelia.network2.bean.MedalBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 传关卡数据
 *
 */
public class UpdatePassResponse extends GyBaseResponse {
	/**
	 * Accepts both "totalCount" and "totalcount" spellings.
	 */
	@SerializedName(value = "totalCount",alternate = "totalcount")
	public int totalCount;

	/**
	 * Has no annotation, so the JSON key is "hzpic".
	 */
	public String hzpic;

	@SerializedName("finishLastGame")
	public int finishLastGame;
	@SerializedName("nextTypeID")
	public int nextTypeID;
	@SerializedName("medals")
	public ArrayList<MedalBean> mMedalBeenList;


}
