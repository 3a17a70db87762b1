/*
 * Connects the playback seek bar to the watch screen. Progress changes can hide the pause button
 * and the tiktok timer text. The video seeks only for changes made while the user is dragging,
 * between the start-tracking and stop-tracking calls.
 */
package com.branelia.tv;

import android.view.View;
import android.widget.SeekBar;

import com.cyrerex.lib.utils.GyLog;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener{
	final TVWatchStoryActivity activity;
	private boolean tracking;
	private SeekBar seekBar;
	public ProgressSeekListener(TVWatchStoryActivity playVideoActivity, SeekBar seekBar) {
		activity = playVideoActivity;
		tracking = false;
		this.seekBar = seekBar;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(activity.sceneInfoModel == null){
			return;
		}
		// The pause button is hidden only while the video is playing and the progress is below the
		// bar's maximum.
		if(progress != this.seekBar.getMax()){
			if(activity.videoView.isPlaying()){
				activity.pausedBtn.setVisibility(View.GONE);
			}
		}
		GyLog.d("adsf","progress------------- "+progress);
		// Being more than 10 from the end clears isTikTok. With a max of 300, progress 285 clears
		// it but 295 does not.
		if(seekBar.getMax() - progress > 10){
			activity.isTikTok = false;
			activity.tiktokTime_txt.setVisibility(View.INVISIBLE);
		}
		if (!tracking) {
			return;
		}
		this.seekBar.setProgress(progress);
		// Progress is multiplied by 1000 before seeking, so 42 becomes 42000.
		activity.playVideo(progress*1000);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		GyLog.d("onStartTrackingTouch------------------------------------------");
		tracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		tracking = false;
	}
}
