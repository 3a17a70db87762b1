/*
 * Reports whether marking a gift record succeeded, plus inherited error hooks.
 */
package com.de.aligame.core.tv.top;

public interface RecordMarkCallback extends BaseCallback {
	/**
	 * 标记礼包记录
	 */
	void onRecordMarked(boolean success);
}
