/*
 * Keeps lesson videos in the videos cache directory. Each file is named by the MD5 of its remote
 * URL plus ".dat", so a URL always maps to the same path, and isDownloadedLesson only checks that
 * this file exists. limit passes both size constants to FileUtils.limitDirectorySize, and clear
 * empties the directory.
 */
package com.branelia.manager;

import com.branelia.AppEnvironment;
import com.branelia.network.model.LessonModel;
import com.branelia.util.FileUtils;
import com.cyrerex.lib.utils.Md5Utils;

public class VideoCacheManager extends BaseFileCacheManager {
	
	private static final long MAX_CHECK_SIZE = 1625292800L;
	/**
	 * 1024 × 1024 × 1024 = 1,073,741,824 bytes.
	 */
	private static final long MAX_SIZE = 1024L * 1024 * 1024; // 1G
	
	private static VideoCacheManager instance = new VideoCacheManager();
	
	public static VideoCacheManager getInstance() {
		return instance;
	}

	private VideoCacheManager() {
		// do nothing
	}
	
	public String getVideoFilePath(String remoteUrlStr) {
		return AppEnvironment.getVideosCacheDir()+getCacheFileName(remoteUrlStr);
	}

	public boolean isDownloadedLesson(LessonModel lessonModel) {
		String destPath = AppEnvironment.getVideosCacheDir()+getCacheFileName(lessonModel.videoUrl);
		return FileUtils.fileExists(destPath);
	}
	
	private String getCacheFileName(String remoteUrlStr) {
		// The hash is taken over the exact string, so two differing URLs for one video give two
		// files.
		return Md5Utils.getMd5(remoteUrlStr)+".dat";
	}
	
	public void limit() {
		FileUtils.limitDirectorySize(AppEnvironment.getVideosCacheDir(), MAX_CHECK_SIZE, MAX_SIZE);
	}
	
	@Override
	public int clear() {
		return FileUtils.clearFolder(AppEnvironment.getVideosCacheDir());
	}
}
