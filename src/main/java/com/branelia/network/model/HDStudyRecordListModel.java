/*
 * Groups the study records of one day: day holds that day's label and lessons holds the records,
 * each parsed into HDStudyRecordModel.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDStudyRecordListModel extends GyBaseModel {

	@SerializedName("day")
	public String day;
	
	@SerializedName("lessons")
	public ArrayList<HDStudyRecordModel> hdStudyRecordModels;
}
