/*
 * Holds the study record entries that the reply lists under "lessonlist".
 */
package com.branelia.network.response;

import com.branelia.network.model.HDStudyRecordListModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDStudyRecordResponse extends GyBaseResponse {

	@SerializedName("lessonlist")
	public ArrayList<HDStudyRecordListModel> hdStudyRecordListModels;
}
