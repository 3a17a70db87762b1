/*
 * Wraps the jigsawlist array as a list of JigsawModel pieces; the list is null when the key is
 * absent.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JigsawinfoModel extends GyBaseModel{

	@SerializedName("jigsawlist")
	public ArrayList<JigsawModel> jigsawModels;
}
