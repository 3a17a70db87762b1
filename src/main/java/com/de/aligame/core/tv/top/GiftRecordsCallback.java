/*
 * Delivers the list of game gift records, besides expiry and error callbacks.
 */
package com.de.aligame.core.tv.top;

import com.taobao.api.domain.GameGiftRecordDto;

import java.util.List;

public interface GiftRecordsCallback extends BaseCallback {
	/**
	 * 获取礼包记录
	 */
	void onGiftRecords(List<GameGiftRecordDto> data);
}
