/*
 * Carries the version info model from the reply's "version" key.
 */
package com.branelia.network.response;

import com.branelia.network.model.VersionInfoModel;
import com.google.gson.annotations.SerializedName;

/**
 * 获取版本信息回调对象
 * 
 *
 */
public class VersionResponse extends GyBaseResponse {

	@SerializedName("version")
	public VersionInfoModel versionInfos;
}
