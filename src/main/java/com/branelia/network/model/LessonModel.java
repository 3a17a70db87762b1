/*
 * Holds one lesson parsed by Gson together with client-side learning progress: three stage states,
 * two scores, parsed caption lines and per-word speaking stats. duration arrives as a string and
 * is read only through getDuration and getDurationStr, which parse it again on each call. reset
 * returns the progress to its starting values so the lesson can be studied again, and isComplete
 * checks the three stage states.
 */
package com.branelia.network.model;

import com.branelia.manager.LessonCacheManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LessonModel extends GyBaseModel {

	@SerializedName("lessonid")
	public long lessonId;

	@SerializedName("title")
	public String title;

	@SerializedName("videopath")
	public String videoUrl;
	
	@SerializedName("videosize")
	public long videoSize;

	@SerializedName("sceneid")
	public long sceneId;
	
	@SerializedName("stulessonid")
	public long stuLessonId;
	
	@SerializedName("content")
	public String content;

	@SerializedName("coverpath")
	public String coverPath;
	
	/**
	 * 显示的时候暂时用string格式
	 */
	private String duration;
	
	@SerializedName("finishstatus")
	public int finishStatus;
	
	@SerializedName("deletestatus")
	public int deleteStatus; 
	
	public float score;
		
	public float difficulty;
	
	/**
	 * 字幕的解析
	 */
	public ArrayList<CaptionModel> captionsLines = new ArrayList<>();

	/**
	 * 学习状态,0未开始 1学习中 2学习完成
	 */
	public int lookState = 0;

	/**
	 * 跟读状态,0未开始 1学习中 2学习完成
	 */
	public int speakState = 0;

	/**
	 * 反应状态,0未开始 1学习中 2学习完成
	 */
	public int studyState = 0;


	/**
	 * 跟读分数
	 */
	public float speakScore = 0;

	/**
	 * 反应分数
	 */
	public float studyScore = 0;

	public boolean lessonFinished = false;

	/**
	 * Multiplies the parsed number by 1000, e.g. "90" gives 90000; a null or non-numeric string
	 * logs the exception and returns 0.
	 */
	public int getDuration() {
		int result = 0;
		try {
			result = Integer.parseInt(duration) * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Example: "90" gives 1 and 30, rendered "01:30"; if parsing fails, the raw duration string is
	 * returned unchanged, null included.
	 */
	public String getDurationStr() {
		String dur = "";
		try {
			int value = Integer.parseInt(duration);
			int m = value / 60;
			int s = value % 60;
			StringBuffer sb = new StringBuffer();

			if (m < 10) {
				sb.append("0");
			}

			sb.append(m);
			sb.append(":");

			if (s < 10) {
				sb.append("0");
			}

			sb.append(s);

			dur = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
			dur = duration;
		}
		return dur;
	}

	/**
	 * 跟读过的单词记录本
	 */
	public ArrayList<LessonCacheManager.WordVoiceStat> wordVoiceStats = new ArrayList<>();

	/**
	 * Clears progress only: ids, titles, video data, difficulty and deleteStatus are kept, and the
	 * caption lines stay in the list while each one is reset in place.
	 */
	public void reset() {
		finishStatus = 0;
		score= 0;
		lookState = 0;
		speakState = 0;
		studyState = 0;
		speakScore = 0;
		studyScore = 0;
		lessonFinished = false;
		wordVoiceStats.clear();
		for (CaptionModel m : captionsLines) {
			m.reset();
		}
	}


	/**
	 * 是否有跟读相关
	 */
	public boolean hasSpeakLine() {
		boolean result = false;
		// A null or empty caption list means there is no speaking line.
		if (captionsLines != null && captionsLines.size() > 0) {
			for (CaptionModel captionModel : captionsLines) {
				if (captionModel.isSpeakLine()) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * 一个课程如果 学习状态，跟读状态，反应状态都完成的话，就是学习完成
	 */
	public boolean isComplete() {
		// Needs all three stages at 2; lessonFinished is not consulted.
		return lookState == 2 &&
				speakState == 2 &&
				studyState == 2;
	}
	
}
