/*
 * Describes one library category parsed by Gson: its type id, name and pass status, and its
 * bannerlist items as SceneBannerModel objects.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LibraryClassModel extends GyBaseModel {

	@SerializedName("typeid")
	public int typeid;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("passStatus")
	public int passStatus;
	
	@SerializedName("bannerlist")
	public ArrayList<SceneBannerModel> bannerlist;
}
