/*
 * Describes one jigsaw picture parsed by Gson: its id, title, background image, two card counts, a
 * type and the card pieces in cardlist, each a JigsawModel.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JigsawGameModel extends GyBaseModel {

	@SerializedName("jigsawId")
	public String jigsawId;
	
	/**
	 * 图片的卡片的总个数
	 */
	@SerializedName("totalcount")
	public int totalcount;
	
	@SerializedName("hascount")
	public int hascount;
	
	/**
	 * 拼图对应的标题
	 */
	@SerializedName("title")
	public String title;
	
	/**
	 * 背景图片
	 */
	@SerializedName("coverpath")
	public String coverPath;
	
	/**
	 * 每个图片的切片碎片的集合
	 */
	@SerializedName("cardlist")
	public ArrayList<JigsawModel> jigsawModels;
	
	/**
	 * 图片的类型  1为课程解锁
	 */
	@SerializedName("type")
	public int type;
}
