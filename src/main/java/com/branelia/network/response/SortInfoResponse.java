/*
 * Carries the single "sortinfo" model from a reply.
 */
package com.branelia.network.response;

import com.branelia.network.model.SortInfoModel;
import com.google.gson.annotations.SerializedName;

public class SortInfoResponse extends GyBaseResponse {

	@SerializedName("sortinfo")
	public SortInfoModel sortInfo;
}
