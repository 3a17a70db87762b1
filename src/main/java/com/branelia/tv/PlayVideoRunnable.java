/*
 * Posted task that loads the current scene's video URL into the video view and then starts
 * playback.
 */
package com.branelia.tv;

class PlayVideoRunnable implements Runnable{
	final TVWatchStoryActivity activity;
	PlayVideoRunnable(TVWatchStoryActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.videoView.setVideoPath(activity.sceneInfoModel.videoUrl, -1);
		activity.playVideo();
	}
}
