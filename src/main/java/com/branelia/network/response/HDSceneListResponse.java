/*
 * Carries one page of a scene list reply: its category info, the scenes, the stage medals and a
 * total count that can exceed the page size.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.HDStoryMedalModel;
import com.branelia.network.model.SceneCategoryModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDSceneListResponse extends GyBaseResponse {
	@SerializedName("sortinfo")
	public SceneCategoryModel sceneCategoryModel;
	
	@SerializedName("scenelist")
	public ArrayList<HDSceneInfoModel> sceneList;
	
	@SerializedName("stagelist")
	public ArrayList<HDStoryMedalModel> storyMedalModels;
	
	@SerializedName("totalcount")
	public int totalCount;
}
