/*
 * Holds one comment on a study record as parsed by Gson: the commenter's ids, name, photo, degree
 * and role, the comment text, its time and a star count.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDStudyRecordCommentModel extends GyBaseModel {

	/**
	 * 评论人id
	 */
	@SerializedName("criticid")
	public int criticId;
	
	/**
	 * userid is a long, while criticId is an int.
	 */
	@SerializedName("userid")
	public long userid;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("photo")
	public String photo;
	
	@SerializedName("degree")
	public String degree;
	
	/**
	 *评论信息 
	 */
	@SerializedName("critic")
	public String critic;
	
	@SerializedName("role")
	public int role;
	
	@SerializedName("createtime")
	public String createTime;
	
	@SerializedName("starnum")
	public int starNum;
}
