/*
 * Maps a voice URL to a local file in the study record voice directory by its last path segment;
 * clear empties that directory.
 */
package com.branelia.manager;

import android.text.TextUtils;

import com.branelia.AppEnvironment;
import com.branelia.util.FileUtils;

public class StudyRecordVoiceManager extends BaseFileCacheManager {
	
	private static StudyRecordVoiceManager instance = new StudyRecordVoiceManager();
	
	public static StudyRecordVoiceManager getInstance() {
		return instance;
	}

	private StudyRecordVoiceManager() {
		// do nothing
	}
	
	public String getStudyRecordVoiceFilePath(String voiceUrl) {
		// fileName
		String tempstr=voiceUrl.substring(voiceUrl.lastIndexOf("/"));
		return TextUtils.isEmpty(tempstr) ? null : AppEnvironment.getStudyRecordVoiceDir()+tempstr;
	}
	
	@Override
	public int clear() {
		return FileUtils.clearFolder(AppEnvironment.getStudyRecordVoiceDir());
	}
}
