/*
 * Carries the welcome reply's "mp3" and "contet" string values.
 */
package com.branelia.network.response;

import com.google.gson.annotations.SerializedName;

public class HDWelcomeResponse extends GyBaseResponse{

	@SerializedName("mp3")
	public String mp3;
	
	@SerializedName("contet")
	public String contet;
	
}
