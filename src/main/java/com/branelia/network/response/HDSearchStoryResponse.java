/*
 * Wraps the story list found under the reply's "data" key for a story search.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDStoryModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDSearchStoryResponse extends GyBaseResponse {

	@SerializedName("data")
	public ArrayList<HDStoryModel> hdSearchStoryModels;
}
