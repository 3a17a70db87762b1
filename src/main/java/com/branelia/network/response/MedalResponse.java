/*
 * Carries up to two medals plus a speaking status and a growth count from a medal reply.
 */
package com.branelia.network.response;

import com.branelia.network.model.MedalModel;
import com.google.gson.annotations.SerializedName;

public class MedalResponse extends GyBaseResponse {

	@SerializedName("medalinfo")
	public MedalModel medalModel;

	@SerializedName("medalinfo2")
	public MedalModel medalModel2;

	/**
	 * Accepts either the camelCase or the lowercase key, as the server may send either.
	 */
	@SerializedName(value="speakStatus",alternate = "speakstatus")
	public int speakStatus;

	@SerializedName(value="growCount",alternate = "growcount")
	public int growCount;

}
