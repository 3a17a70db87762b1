/*
 * Queued upload of one recorded PCM caption. The constructor copies the current recording to a
 * time-stamped file, so the task keeps its own file even if the recording path is written again.
 * dealTask rebuilds that copy's path and uploads it through HDUploadApis.
 */
package com.branelia.upload;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.branelia.network.api.HDUploadApis;
import com.branelia.util.FileUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.Md5Utils;

public class UploadAudioTask extends UploadTask {
	public long timeStamp;
	public long sceneId;
	public String lessonId;
	public String caption;
	public int captionIndex;
	public String score;
	public String wordScore;
	public String filename;
	
	public UploadAudioTask() {
	}
	
	public UploadAudioTask(long timeStamp, long sceneId, String lessonId, String caption, int captionIndex, String score, String wordScore) {
		this.timeStamp = timeStamp;
		this.sceneId = sceneId;
		this.lessonId = lessonId;
		this.caption = caption;
		this.captionIndex = captionIndex;
		this.score = score;
		this.wordScore = wordScore;
		String voicePath = AppEnvironment.getPcmRecordVoicePath(this.sceneId, 0, this.lessonId, this.captionIndex);
		// For example, a path ending in 3.pcm becomes one ending in 3_1234.pcm, where 1234 stands
		// for the current millisecond count.
		String tempVoicePath = voicePath.replace(".pcm", "_" + System.currentTimeMillis() + ".pcm");
		// upload from a time-stamped copy of the recording
		FileUtils.copyFile(voicePath, tempVoicePath);
		this.filename = tempVoicePath;
		if (AppConst.DEBUG) GyLog.d("===========================UploadAudioTask create..." + caption + ", " + score);
	}
	
	@Override
	public boolean dealTask() {
		if (AppConst.DEBUG) GyLog.d("===========================UploadAudioTask dealTask:" + caption);
		// The path is split on underscores. Only when it holds exactly one underscore, as in
		// .../3_1234.pcm with parts[1] = 1234.pcm, is the path rebuilt from the current recording
		// path plus that suffix and then uploaded. Otherwise true is returned and the task ends
		// without an upload.
		String[] parts = filename.split("_");
		if (parts != null && parts.length == 2) {
			String realPcmFile = AppEnvironment.getPcmRecordVoicePath(sceneId, 0, lessonId, captionIndex);
			filename = realPcmFile.replace(".pcm", "_" + parts[1]);
			GyLog.d("===========================UploadAudioTask dealTask:" + filename);
			int result = HDUploadApis.uploadAsrAudioSync(this);
			// Only a result of 2 counts as failure and sends the task back to the queue.
			if (result == 2) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * Keyed on the recording's identity fields rather than on uptime, so two tasks with the same
	 * time stamp, scene, lesson and caption index share one key.
	 */
	@Override
	public String createMd5() {
		return Md5Utils.getMd5(timeStamp + "_" + sceneId + "_" + lessonId + "_" + captionIndex);
	}
	
	public void cancelTask() {
		FileUtils.deleteFile(filename);
	}

}
