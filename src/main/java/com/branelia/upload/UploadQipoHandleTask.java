/*
 * Queued high-priority upload that passes an order id and its qipoOrderId to
 * HDOrderApis.handleQipoOrderBySelfSync. A false return leaves the task for the manager to store
 * again and retry.
 */
package com.branelia.upload;

import com.branelia.AppConst;
import com.branelia.network.api.HDOrderApis;
import com.cyrerex.lib.utils.GyLog;

public class UploadQipoHandleTask extends UploadTask {
	public String orderId;
	public String qipoOrderId;
	
	/**
	 * Left empty for Gson, which fills the public fields when the queue is reloaded.
	 */
	public UploadQipoHandleTask() {
	}
	
	public UploadQipoHandleTask(String orderId, String qipoOrderId) {
		this.orderId = orderId;
		this.qipoOrderId = qipoOrderId;
		this.setPriority(PriorityType.HIGH);
		if (AppConst.DEBUG) GyLog.dformat("===========================UploadQipoHandleTask create...%s, %s", orderId, qipoOrderId);
	}
	
	@Override
	public boolean dealTask() {
		if (AppConst.DEBUG) GyLog.dformat("===========================UploadQipoHandleTask dealTask: %s, %s", orderId, qipoOrderId);
		return HDOrderApis.handleQipoOrderBySelfSync(orderId, qipoOrderId);
		
	}
	
}
