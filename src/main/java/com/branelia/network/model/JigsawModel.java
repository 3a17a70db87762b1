/*
 * Describes one jigsaw piece parsed by Gson: its id, image, title, an ownership flag, its position
 * and its type.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class JigsawModel  extends GyBaseModel {

	/**
	 * 碎片的id
	 */
	@SerializedName("jigsawcardId")
	public String jigsawCardId;
	
	/**
	 * 碎片图片的地址
	 */
	@SerializedName("coverpath")
	public String coverPath;
	
	/**
	 * 标题
	 */
	@SerializedName("title")
	public String title;
	
	/**
	 * 是否拥有该碎片
	 */
	@SerializedName("isHave")
	public int isHave;
	
	/**
	 * 当前的位置,默认0
	 */
	@SerializedName("location")
	public String location; 
	
	/**
	 * 0表示关卡
	 */
	@SerializedName("type")
	public int type;
}
