/*
 * Carries the "message" string returned after a wish is saved.
 */
package com.branelia.network.response;

import com.google.gson.annotations.SerializedName;

public class SaveWishResponse extends GyBaseResponse {

	@SerializedName("message")
	public String message;
}
