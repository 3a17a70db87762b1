/*
 * Queued high-priority upload of one PK result for a study record, sent through
 * PkApis.savePkRecord, whose boolean becomes the task's success flag.
 */
package com.branelia.upload;

import com.branelia.AppConst;
import com.branelia.network.api.PkApis;
import com.cyrerex.lib.utils.GyLog;

public class UploadPkResultTask extends UploadTask {
	public long studyRecordId;
	public int result;
	
	/**
	 * Needed so Gson can recreate the task from the stored queue.
	 */
	public UploadPkResultTask() {
	}
	
	public UploadPkResultTask(long studyRecordId, int result) {
		this.studyRecordId = studyRecordId;
		this.result = result;
		this.setPriority(PriorityType.HIGH);
		if (AppConst.DEBUG) GyLog.d("===========================UploadPkResultTask create..." + studyRecordId + ", " + result);
	}
	
	@Override
	public boolean dealTask() {
		if (AppConst.DEBUG) GyLog.d("===========================UploadScoreTask dealTask:" + studyRecordId + ", " + result);
		return PkApis.savePkRecord(studyRecordId, result);
	}
	
}
