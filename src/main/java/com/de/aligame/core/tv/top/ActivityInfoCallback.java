/*
 * Receives the activity list, or expiry and error reports, from TOP requests.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.domain.ActivityVO;

import java.util.List;

public interface ActivityInfoCallback extends BaseCallback {
	/**
	 * 获取活动列表
	 */
	void onActivityList(List<ActivityVO> data);
}
