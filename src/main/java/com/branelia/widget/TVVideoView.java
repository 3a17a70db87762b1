/*
 * Wraps a VideoView with a mask overlay, a sliding loading bar and two caption lines, and drives
 * them from a 50 ms polling loop. setVideoPath picks a cached local file or the URL, routing plain
 * http URLs through a preload manager when caching is on. startVideo plays, seeks and starts the
 * loop, which reads the player position, pauses at an end time, reports progress and completion,
 * updates captions and shows the buffering mask while the position stalls. pauseVideo saves the
 * position so a later startVideo with a negative start resumes there. The loop and the player
 * callbacks share the isPlaying, hasPrepared and hasPlayed flags.
 */
package com.branelia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.branelia.manager.VideoCacheManager;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.preload.PreloadVideoManager;
import com.branelia.testglstudenthd.R;
import com.branelia.util.FileUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

/** 课程以及作业的videoview+caption */
public class TVVideoView extends FrameLayout {
	@ResId(R.id.videoview)
	VideoView videoView;
	// 进度蒙板 + 缓冲等待中提示
	@ResId(R.id.videoview_mask)
	private View markView;
	@ResId(R.id.caption_ch)
	private TextView captionCh;
	@ResId(R.id.caption_en)
	private TextView captionEn;
	@ResId(R.id.loading_progress_img)
	private ImageView loadingProgressImg;

	/**
	 * Set by startVideo; cleared by pause, error, completion and the loop's own end check. The
	 * loop stops posting itself once it is false.
	 */
	boolean isPlaying = false;
	boolean hasPrepared = false;
	/**
	 * False until a poll sees the position advance by less than getMinPeriod; while false the mask
	 * and loading bar stay shown.
	 */
	boolean hasPlayed = false;
	private String videoPath;
	private String videoUrl;
	/**
	 * Read in onPrepared; it stays 0 until then, which turns off the loop's end-of-video check.
	 */
	int playerDuration;
	int curPlayTime = 0;
	/**
	 * A negative value passed to startVideo is replaced by lastPausedPosition; the loop never
	 * reports a position below it.
	 */
	int startTime;
	/**
	 * When positive, the loop pauses once the position reaches it; 0 or less plays to the end.
	 */
	int endTime;
	Handler handler = new Handler();
	private ArrayList<HDCaptionModel> captionModels = new ArrayList<HDCaptionModel>();
	private HDCaptionModel curLine;
	private boolean showEn = true;
	private boolean showCh = true;

	OnVideoCompleteListener onVideoCompleteListener;
	private OnVideoPauseListener onVideoPauseListener;
	OnVideoErrorListener onVideoErrorListener;
	OnVideoProgressListener onVideoProgressListener;

	private static final long PERIOD = 50; // ms 播放进度判断等待频率
	/**
	 * Static, so one value is computed lazily and shared by every instance.
	 */
	private static long minPeriod = -1; // ms 刷新进度的最小检测时间
	/**
	 * Consecutive polls with an unchanged position; progress is reported only at 0, and above
	 * getMinPeriod/PERIOD the loading bar shows.
	 */
	int waitFrameNum; // 播放进度不变动的计数

	public TVVideoView(Context context) {
		super(context);
		init(context);
	}

	public TVVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TVVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**时间点变化提醒的最小差值**/
	long getMinPeriod(){
		// Computed once: 1500 ms for channel "10", 1250 ms otherwise.
		if(minPeriod < 0){
			if(AppEnvironment.CHANNEL.equals("10")){
			    minPeriod = 1500;
			}else{
			    minPeriod = 1250;
			}
		}
		return minPeriod;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the polling chain so it does not keep driving a detached view.
		handler.removeCallbacks(periodicTic);
	}

	private void init(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.widget_videoview, null);
		Injector.inject(this, v);
		addView(v);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				GyLog.d("videoView onPrepared");
				hasPrepared = true;
				// The duration is known only from here on, which arms the loop's end check.
				playerDuration = videoView.getDuration();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				GyLog.d("videoView onCompletion");
				// An end that the tick has already reported (it clears isPlaying) is not reported again.
				boolean reported = !isPlaying;
				isPlaying = false;
				if (!reported && onVideoCompleteListener != null) {
					onVideoCompleteListener.onVideoComplete();
				}
				// Resets the resume point so a later startVideo with a negative start begins at 0.
				lastPausedPosition = 0;
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				GyLog.d("videoView onError:" + what);
				isPlaying = false;
				if (onVideoErrorListener != null) {
					onVideoErrorListener.onVideoError(mp, what, extra);
				}
				// Returning true marks the error handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		showLoadingAnimation(loadingProgressImg, true);
	}

	public void showBufferWaiting(boolean showBg, boolean showProgress) {
		markView.setVisibility(showBg ? VISIBLE : GONE);
		loadingProgressImg.setVisibility(showProgress ? VISIBLE : INVISIBLE);
		showLoadingAnimation(loadingProgressImg, showProgress);

		// A hidden mask gets black and a shown one the loading colour; either call replaces a
		// frame bitmap set by showLastFrame.
		if (!showBg) {
			markView.setBackgroundColor(getResources().getColor(R.color.black));
		} else {
			markView.setBackgroundColor(getResources().getColor(R.color.loading_progress_bg_color));
		}
	}

	private void showLoadingAnimation(View view, boolean loading) {
		// Only one animation instance exists: showing while it runs changes nothing, and hiding
		// cancels and drops it so the next show builds a fresh one.
		if (!loading) {
			if (translateAnimation != null) {
				translateAnimation.cancel();
				translateAnimation = null;
				view.clearAnimation();
			}

			view.setVisibility(View.INVISIBLE);
		} else {
			if (translateAnimation == null) {
				// Slides from one parent width to the right to one parent width to the left every
				// 5 s, repeating forever, with no vertical offset.
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
						Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
				translateAnimation.setDuration(5000);
				translateAnimation.setRepeatCount(Animation.INFINITE);
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						GyLog.d("TVVideoView", "--------------onAnimationStart");
						animationOneFinished = false;
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
						animationOneFinished = true;
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						GyLog.d("TVVideoView", "--------------onAnimationEnd");
					}
				});

				view.setAnimation(translateAnimation);
				translateAnimation.start();
				animationOneFinished = false;
			}
		}
	}

	// 显示视频当前播放位置的画面
	public void showLastFrame() {
		// Needs a set path and a cached file for videoUrl; with streaming alone the mask is left
		// as it is.
		if (!TextUtils.isEmpty(videoPath)) {
			String localPath = VideoCacheManager.getInstance().getVideoFilePath(videoUrl);
			if (FileUtils.fileExists(localPath)) {
				MediaMetadataRetriever rev = new MediaMetadataRetriever();
				try {
				Uri uri = Uri.parse(localPath);

				rev.setDataSource(getContext(), uri);

				// The position is in ms but getFrameAtTime takes microseconds, hence the factor
				// 1000; the nearest sync frame can differ from the exact position.
				Bitmap bp = rev.getFrameAtTime(videoView.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				if (bp != null) {
					markView.setBackgroundDrawable(new BitmapDrawable(bp));
					markView.setVisibility(View.VISIBLE);
				}
				} finally {
					try {
						// Runs in finally so the retriever is released even when decoding throws;
						// errors from release are ignored.
						rev.release();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public VideoView getVideoView() {
		return videoView;
	}

	public void setVideoPath(String path, long totalSize) {

		videoUrl = path;
		// A new source clears both flags, so the mask and loading bar return until playback
		// advances again.
		hasPrepared = false;
		hasPlayed = false;
		String localPath = VideoCacheManager.getInstance().getVideoFilePath(path);
		if (AppConst.CACHE_VIDEO_ENABLE && FileUtils.fileExists(localPath)) {
			// 如果已经下载到本地了，直接用本地的
			videoPath = localPath;
			GyLog.e("videoView setVideoPath:" + localPath);
			videoView.setVideoPath(localPath);
		} else {
			videoPath = path;
			GyLog.e("videoView setVideoPath:" + videoPath);
			// 如果需要缓存控制，使用缓存控制，否则直接使用videoView播放
			if (AppConst.CACHE_VIDEO_ENABLE && !TextUtils.isEmpty(videoPath) && videoPath.startsWith("http://")) {
				PreloadVideoManager.getInstance().setVideoPath(videoView, videoPath, totalSize, null);
			} else {
				videoView.setVideoPath(videoPath);
			}
		}
	}

	/** 重新加载视频并恢复到当前播放进度 */
	public boolean reloadWithProgress() {
		boolean hasStart = false;
		GyLog.dformat("------------------videoView replayByReload() curTime:%d, videoPath:%s", curPlayTime, videoPath);
		if (!TextUtils.isEmpty(videoPath)) {
			// Unlike setVideoPath, the cache lookup uses videoPath, and the file must also hold
			// data.
			String localPath = VideoCacheManager.getInstance().getVideoFilePath(videoPath);
			// Suspends the current player before loading again; the resume point is curPlayTime as
			// last read by the loop.
			release();
			if (AppConst.CACHE_VIDEO_ENABLE && FileUtils.existFileAndHasData(localPath)) {
			    GyLog.d("------------------videoView replayByReload() use local file:" + localPath);
				videoView.setVideoPath(localPath);
				seekTo(curPlayTime);
				hasStart = true;
			} else {
				videoView.setVideoPath(videoPath);
				// Both branches report a start, so false only means no path was set.
				seekTo(curPlayTime);
			    hasStart = true;
			}
		}
		return hasStart;
	}

	public void setCaptions(ArrayList<HDCaptionModel> lines) {
		// Copies the given lines into the internal list; null leaves no captions.
		captionModels.clear();
		if (lines != null) {
			captionModels.addAll(lines);
		}
	}

	public void showCaption(boolean en, boolean ch) {
		showEn = en;
		showCh = ch;
		// INVISIBLE keeps the space the caption takes in the layout.
		captionEn.setVisibility(showEn ? VISIBLE : View.INVISIBLE);
		captionCh.setVisibility(showCh ? VISIBLE : View.INVISIBLE);
	}

	public int getPlayerDuration() {
		return playerDuration;
	}

	public int getCurPlayTime() {
		return curPlayTime;
	}

	int lastPausedPosition = 0;
    private TranslateAnimation translateAnimation;
    boolean animationOneFinished = false;

	public void startVideo(int startTime, int endTime) {
	    GyLog.d("videoView startVideo:"+startTime+", "+endTime+", lastPausedPosition:"+lastPausedPosition);
		isPlaying = true;
		this.startTime = startTime;
		// After a pause at 12000 ms, startVideo(-1, 0) seeks to 12000 and plays to the end.
		if (this.startTime < 0 ) {
			this.startTime = lastPausedPosition;
		}

		this.endTime = endTime;
		// With RELEASE_VIDEO_PAUSED, pauseVideo suspends the player, so the path is set again
		// before starting.
		if (AppConst.RELEASE_VIDEO_PAUSED) {
			videoView.setVideoPath(videoPath);
        }
		videoView.start();
		if (this.startTime >= 0) {
			seekTo(this.startTime);
		}
		// Removing before posting keeps a single polling chain even if startVideo is called again
		// while playing.
		handler.removeCallbacks(periodicTic);
		handler.postDelayed(periodicTic, PERIOD);
	}

	public void pauseVideo() {
	    GyLog.d("videoView pauseVideo:");
		try {
            // A player exception skips the rest of the block, yet the pause listener below still
            // fires.
            lastPausedPosition = videoView.getCurrentPosition();
            GyLog.d("videoView pauseVideo: lastPausedPosition:"+lastPausedPosition);
            videoView.pause();
            isPlaying = false;
            
            if (AppConst.RELEASE_VIDEO_PAUSED) {
                videoView.suspend();
            }
		} catch (Exception e) {
			
		}
		if (onVideoPauseListener != null) {
			onVideoPauseListener.onVideoPause();
		}
	}

	public void release(){
	    try {
            videoView.suspend();
        } catch (Exception e) {
        }
	}
	
	public void seekTo(int pos) {
		try{
			videoView.seekTo(pos);
	    }
	    catch (Exception ex){
	    	
	    }
	}
	
	public boolean isHasPrepared() {
		return hasPrepared;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	Runnable periodicTic = new Runnable() {
		@Override
		public void run() {
			// A stopped loop clears the stall count and does not post itself, so it stays idle
			// until startVideo posts it again.
			if (!isPlaying) {
				waitFrameNum = 0;
				return;
			}
			int lastPlayTime = curPlayTime;
			if (hasPrepared) {
				videoView.getBufferPercentage();
			}
			if (isPlaying) {
				curPlayTime = videoView.getCurrentPosition();
				// Clamped so no position below startTime is reported or used for captions.
				if (startTime >= 0 && curPlayTime < startTime) {
					curPlayTime = startTime;
				}
				// Completion is also detected from the position. Clearing isPlaying ends the loop
				// and keeps the player's own completion callback from reporting it again.
				if (curPlayTime > 0 && playerDuration > 0 && curPlayTime >= playerDuration) {
					// 播放结束
					isPlaying = false;
					if (onVideoCompleteListener != null) {
						onVideoCompleteListener.onVideoComplete();
					}
					return;
				}

				if (curPlayTime == lastPlayTime) {
					waitFrameNum++;
				} else {
					waitFrameNum = 0;
				}

				// 检查是否要停止播放
				if (endTime > 0 && curPlayTime >= endTime) {
					pauseVideo();
					if (endTime > 1) {
						seekTo(endTime - 1);
						curPlayTime = endTime - 1;
					} else {
						seekTo(endTime);
						curPlayTime = endTime;
					}
				}

				if (AppConst.DEBUG) {
				}

				if (onVideoProgressListener != null) {
					// Progress is reported only on polls where the position moved since the
					// previous one.
					if (waitFrameNum == 0) {
						onVideoProgressListener.onVideoProgress(curPlayTime);
					}
				}
				// 更新字幕
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateCaptionView(curPlayTime);
					}
				});

				handler.postDelayed(periodicTic, PERIOD);
			}

			// 播放开始后判断是否隐藏蒙板，如果进度长时间没有发生变化，就显示缓冲蒙板和加载指示。
			if (!hasPlayed && lastPlayTime != curPlayTime) {
				// Needs a forward step shorter than getMinPeriod: with 1250 ms, 1000 to 1050 sets
				// hasPlayed, 0 to 5000 does not.
				if (curPlayTime > lastPlayTime && (curPlayTime - lastPlayTime) < getMinPeriod()) {
					hasPlayed = true;
				}
			}
			// The mask shows until hasPlayed; the loading bar also shows after more than
			// getMinPeriod/PERIOD stalled polls, e.g. 1250/50 = 25. This also runs on the poll
			// that paused at endTime.
			showBufferWaiting(!hasPlayed, !hasPlayed || waitFrameNum > getMinPeriod() / PERIOD);
		}
	};

	public interface OnVideoProgressListener {
		void onVideoProgress(int curPlayTime);
	}

	public interface OnVideoErrorListener {
		void onVideoError(MediaPlayer mp, int what, int extra);
	}

	public interface OnVideoCompleteListener {
		void onVideoComplete();
	}

	public interface OnVideoPauseListener {
		void onVideoPause();
	}

	public void setOnVideoCompleteListener(OnVideoCompleteListener onVideoCompleteListener) {
		this.onVideoCompleteListener = onVideoCompleteListener;
	}

	public void setOnVideoPauseListener(OnVideoPauseListener onVideoPauseListener) {
		this.onVideoPauseListener = onVideoPauseListener;
	}

	public void setOnVideoErrorListener(OnVideoErrorListener onVideoErrorListener) {
		this.onVideoErrorListener = onVideoErrorListener;
	}

	public void setOnVideoProgressListener(OnVideoProgressListener onVideoProgressListener) {
		this.onVideoProgressListener = onVideoProgressListener;
	}

	void updateCaptionView(int curTime) {
		if (!showCh && !showEn) {
			return;
		}

		HDCaptionModel line = getCaptionByTime(curTime);
		// The caption views change only when the matching line changes, not on every poll.
		if (curLine != line) {
			curLine = line;

        	// The Chinese line is filled whenever a line matches, even when hidden; the English
        	// one only when showEn is set.
        	if(curLine != null){
        	    // Sizes scale with TvViewAdaptUtils.getScaleX and shrink in proportion when too
        	    // wide: at scale 1, a width of 2400 at size 55 gives 55*1800/2400 = 41.25.
        	    float textSize = 55f * TvViewAdaptUtils.getScaleX();
        	    float maxW = 1800f * TvViewAdaptUtils.getScaleX();
        	    paint.setTextSize(textSize);
        	    float tmpW = paint.measureText(curLine.chineseContent);
        	    if(tmpW > maxW){
        	        textSize = textSize * maxW / tmpW;
        	    }
        		captionCh.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        		captionCh.setText(curLine.chineseContent);
        	}
        	else
        		captionCh.setText("");
			
			
			if (showEn && curLine != null) {
			    float textSize = 60f * TvViewAdaptUtils.getScaleX();
			    float maxW = 1800f * TvViewAdaptUtils.getScaleX();
			    paint.setTextSize(textSize);
                float tmpW = paint.measureText(curLine.content);
                if(tmpW > maxW){
                    textSize = textSize * maxW / tmpW;
                }
				captionEn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				captionEn.setText(curLine.content);
			}
			else
				captionEn.setText(null);
			
		}
	}

	/**
	 * Used only to measure caption widths before sizing the views.
	 */
	Paint paint = new Paint();
	
	/**
	 * Linear scan returning the first line with start no later than the given time and end no
	 * earlier, where an end of -1 means open-ended; overlapping lines resolve to the earlier one
	 * in the list.
	 */
	private HDCaptionModel getCaptionByTime(int second) {
		for (HDCaptionModel line : captionModels) {
			if (line.startTime <= second && (line.endTime == -1 || line.endTime >= second)) {
				return line;
			}
		}
		return null;
	}
}
