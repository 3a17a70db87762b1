/*
 * Maps the teacher-prefixed JSON keys onto short field names for a teacher's name, photo and id.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 老师信息
 */
public class HDTeacherInfoModel extends GyBaseModel {

	@SerializedName("teachername")
	public String name;

	@SerializedName("teacherphoto")
	public String photo;

	@SerializedName("teacherid")
	public long id;
}
