/*
 * Holds the list of comments on a study record, read from "criticlist".
 */
package com.branelia.network.response;

import com.branelia.network.model.HDStudyRecordCommentModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDStudyRecordCommentResponse extends GyBaseResponse {

	@SerializedName("criticlist")
	public ArrayList<HDStudyRecordCommentModel> hdStudyRecordCommentModels;
}
