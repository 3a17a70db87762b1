/*
 * Receives the result object of a TOP order query, plus inherited error hooks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.response.TvpayOrderQueryResponse;

public interface OrderQueryCallback extends BaseCallback {
	/**
	 * TOP订单查询成功
	 */
	void onOrderQueried(TvpayOrderQueryResponse.TopResultDo result);
}
