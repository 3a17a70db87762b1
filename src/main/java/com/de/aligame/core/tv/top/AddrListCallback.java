/*
 * Delivers the user's delivery address list, plus inherited expiry and error callbacks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.domain.DeliveryAddressVO;

import java.util.List;

public interface AddrListCallback extends BaseCallback {
	/**
	 * 获取用户收货地址列表
	 */
	void onAddrList(List<DeliveryAddressVO> data);
}
