/*
 * Reads "stuinfo" into a user model instead of a student info model.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDUserModel;
import com.google.gson.annotations.SerializedName;

public class HDUserResponse extends GyBaseResponse {
	@SerializedName("stuinfo")
	public HDUserModel user;
}
