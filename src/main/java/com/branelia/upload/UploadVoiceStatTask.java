/*
 * Queued upload of one word voice statistics string through HDScoreApis.saveProStatistics. It
 * keeps the default NORMAL priority because its constructor sets none.
 */
package com.branelia.upload;

import com.branelia.AppConst;
import com.branelia.network.api.HDScoreApis;
import com.cyrerex.lib.utils.GyLog;

public class UploadVoiceStatTask extends UploadTask {
	/**
	 * Starts empty rather than null, so a task rebuilt from JSON that lacks this field still sends
	 * a string.
	 */
	public String wordVoiceStat = "";

	public UploadVoiceStatTask() {
	}

	public UploadVoiceStatTask(String wordVoiceStat) {
		this.wordVoiceStat = wordVoiceStat;
		if (AppConst.DEBUG)
			GyLog.d("===========================UploadVoiceStatTask create..." + wordVoiceStat);
	}

	@Override
	public boolean dealTask() {
		if (AppConst.DEBUG)
			GyLog.d("===========================UploadVoiceStatTask dealTask:" + wordVoiceStat);
		return HDScoreApis.saveProStatistics(wordVoiceStat);
	}

}
