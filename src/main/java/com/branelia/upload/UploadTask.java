/*
 * Base type for queued upload jobs. Subclasses implement dealTask to do one synchronous upload,
 * and UploadTaskManager calls doTask. doTask logs the task when AppConst.DEBUG is set and returns
 * dealTask's success flag. Priority defaults to NORMAL unless a subclass sets another.
 */
package com.branelia.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.branelia.AppConst;
import com.branelia.network.model.GyBaseModel;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.Md5Utils;

public abstract class UploadTask extends GyBaseModel {
	
	private String md5;
	
	private PriorityType priority = PriorityType.NORMAL;

	abstract public boolean dealTask();
	
	boolean doTask() {
		if (AppConst.DEBUG) GyLog.d("===========================UploadTaskManager ", this.getClass().getSimpleName(), " doTask:", GsonHelper.toJson(this));
		return dealTask();
	}
	
	public PriorityType getPriority() {
		return priority;
	}

	public void setPriority(PriorityType priority) {
		this.priority = priority;
	}
	
	/**
	 * The key is made on the first request and cached after that. The default createMd5 hashes the
	 * uptime at that first call.
	 */
	public String getMd5() {
		if(TextUtils.isEmpty(md5)) {
			md5 = createMd5();
		}
		return md5;
	}
	
	public String createMd5() {
		return Md5Utils.getMd5("" + SystemClock.uptimeMillis());
	}
	
	/**
	 * Each level carries a numeric weight, larger for the higher levels: 110, 100, 20 and 5.
	 */
	public static enum PriorityType {
		BIG_HIGH(110),
		HIGH(100),
		NORMAL(20),
		LOW(5);
		  
		private int value = 0;
		private PriorityType(int value) {
		     this.value = value;
		}
	   
		public int getValue() {
		     return value;
		}
	};
	
}
