/*
 * Holds the student info model read from the reply's "stuinfo" key.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDStuInfoModel;
import com.google.gson.annotations.SerializedName;

/**
 * 获取学生信息回调对象
 *
 */
public class HDUserInfoResponse extends GyBaseResponse {

	@SerializedName("stuinfo")
	public HDStuInfoModel hdStuInfoModel;

}
