/*
 * Queued high-priority upload of a lesson score, together with its sentence scores for a scene,
 * sent through HDScoreApis.setStuScoreSync.
 */
package com.branelia.upload;

import com.branelia.AppConst;
import com.branelia.network.api.HDScoreApis;
import com.cyrerex.lib.utils.GyLog;

public class UploadScoreTask extends UploadTask {
	public long sceneId;
	public String lessonId;
	public float score;
	public String sentenceScore;
	
	public UploadScoreTask() {
	}
	
	public UploadScoreTask(long sceneId, String lessonId, float score, String sentenceScore) {
		this.sceneId = sceneId;
		this.lessonId = lessonId;
		this.score = score;
		this.sentenceScore = sentenceScore;
		this.setPriority(PriorityType.HIGH);
		if (AppConst.DEBUG) GyLog.d("===========================UploadScoreTask create..." + score);
	}
	
	@Override
	public boolean dealTask() {
		if (AppConst.DEBUG) GyLog.d("===========================UploadScoreTask dealTask:" + lessonId + ":" + score);
		// The sync call's boolean is the success flag; false makes UploadTaskManager store the
		// task again and count a retry.
		return HDScoreApis.setStuScoreSync(sceneId, lessonId, score, sentenceScore);
		
	}
	
}
