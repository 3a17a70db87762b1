/*
 * Carries one comment on a scene as parsed by Gson, with the commenter's id, role, degree and star
 * count, a photo address and the comment text.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDSceneCommentModel  extends GyBaseModel{

	@SerializedName("scenecommentid")
	public long scenecommentId;
	
	@SerializedName("userid")
	public long userId;
	
	@SerializedName("role")
	public int role;
	
	@SerializedName("degree")
	public String degree;
	
	/**
	 * The creation time stays the server's string; nothing in this class parses it.
	 */
	@SerializedName("createtime")
	public String createTime;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("starnum")
	public int starNum;

	@SerializedName("comment")
	public String comment;

	@SerializedName("photo")
	public String photo;

}
