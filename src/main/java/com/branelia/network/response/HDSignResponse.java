/*
 * Carries the "money" value returned by a sign-in call.
 */
package com.branelia.network.response;

import com.google.gson.annotations.SerializedName;

public class HDSignResponse extends GyBaseResponse {

	@SerializedName("money")
	public int money;
}
