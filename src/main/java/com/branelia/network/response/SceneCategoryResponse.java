/*
 * Holds the category groups read from the reply's "data" key.
 */
package com.branelia.network.response;

import com.branelia.network.model.SceneCategoryGroupModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SceneCategoryResponse extends GyBaseResponse {

	@SerializedName("data")
	public ArrayList<SceneCategoryGroupModel> categoryGroupModels;
}
