/*
 * Holds the scene categories listed under the reply's "sortlist" key.
 */
package com.branelia.network.response;

import com.branelia.network.model.SceneCategoryModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SceneSortListResponse extends GyBaseResponse {

	@SerializedName("sortlist")
	public ArrayList<SceneCategoryModel> sceneCategoryModels;
}
