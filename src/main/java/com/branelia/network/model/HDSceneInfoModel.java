/*
 * Describes one scene or course as Gson parses it, accepting several spellings of many status keys
 * through alternate names, so one class can read differently shaped responses. Beside the parsed
 * fields it keeps client state such as lastWatchTime, collectTime, showUnlockAnimation, download
 * and perLessonDurations, none of which has an explicit JSON key. getExReadUrl picks between the
 * video address and the audio address by version, and getDurationStr turns the duration count into
 * a mm:ss label.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDSceneInfoModel extends GyBaseModel{

	public String llevelid;

	@SerializedName("title")
	public String title;
	@SerializedName("coverpath")
	public String coverPath;
	@SerializedName("content")
	public String content;
	@SerializedName("isCollect")
	public int isCollect;
	@SerializedName("sortid")
	public long sortid;
	@SerializedName("hasEnglishSubtitle")
	public int hasEnglishSubtitle;

	@SerializedName("videourl")
	public String videoUrl;
	
	@SerializedName("duration")
	public int duration;
	
	@SerializedName("good")
	public HDGoodModel good;
	
	@SerializedName("type_title")
	public String typeName;
	
	@SerializedName("typeid")
	public int typeId;
	@SerializedName("sort_title")
	public String sortName;
	/**
	 * 小红点
	 */
	@SerializedName("medal")
	public int medal;
	
	@SerializedName("playUrl")
	public String playUrl;
	
	@SerializedName("score")
	public float score;
	
	/**
	 * Gson reads this value from level_lock or from lock, whichever key appears.
	 */
	@SerializedName(value = "level_lock", alternate = {"lock"})
	public int lock;//0 不上锁  1 上锁
	
	@SerializedName(value = "listen_status", alternate = {"listen", "listenStatus"})
	public int listenStatus;
	
	@SerializedName(value = "play_status", alternate = {"play", "quizStatus"})
	public int playStatus;
	
	@SerializedName(value = "watch_status", alternate = {"watch", "watchStatus"})
	public int watchStatus;
	
	@SerializedName(value = "speak_status", alternate = {"speak", "speakStatus"})
	public int speakStatus;
	
	@SerializedName(value = "eggsStatus", alternate = {"eggsstatus"})
	public int eggsStatus;
	@SerializedName(value = "eggsType", alternate = {"eggstype"})
	public int eggsType;
	
	@SerializedName(value = "pass_status", alternate = {"passStatus"})
	public int passStatus;
	
	/**
	 * Starts at 2, so unless the JSON sets version, getExReadUrl returns videoUrl.
	 */
	@Deprecated
	@SerializedName("version")
	public int version = 2;

	/*该课程的音频大小*/
	@SerializedName(value = "exreadsize", alternate = {"filesize"})
	@Deprecated
	public int exReadSize;

	/*该课程的音频名称*/
	@SerializedName("exreadname")
	@Deprecated
	public String exReadName;

	/*该课程的音频地址*/
	@SerializedName("exreadurl")
	@Deprecated
	public String exReadUrl;

	/*该课程的音频地址*/
	@SerializedName("exread_audiourl")
	@Deprecated
	public String exReadAudioUrl;

	///上次播放的时间
	public int lastWatchTime;

	// 音频的SIZE
	public int exReadAudioSize;

	public long collectTime;

	@SerializedName("finish_status")
	public int finishStatus;

	/* 该课程是否解锁 */
	@SerializedName("isunlock")
	@Deprecated
	public int isUnlock;

	public int showUnlockAnimation = 0;

	@Deprecated
	@SerializedName("money")
	public int price;
	
	@SerializedName(value = "sceneid", alternate = {"pcsceneid"})
	public int sceneId;

	@SerializedName("finishnum")
	@Deprecated
	public int finishNum;

	@Deprecated
	@SerializedName("hotnum")
	public int hotNum;

	@SerializedName("isinclude")
	@Deprecated
	public int isInclude;



	@Deprecated
	@SerializedName("level")
    public int level;

	@SerializedName("totalnum")
	public int totalNum;
    
	public boolean download = false;
	
	/**
	 * Version 2 returns videoUrl; any other version returns exReadUrl, which is null when the JSON
	 * omitted exreadurl.
	 */
	public String getExReadUrl() {
		return version == 2 ? videoUrl : exReadUrl;
	}
	
	/**
	 * Splits duration into minutes and seconds and zero-pads each part below 10, e.g. 125 gives 2
	 * and 5, rendered "02:05"; minutes are not capped at 59, so 3725 gives "62:05".
	 */
	public String getDurationStr() {
		String dur = "";
		try {
			int value = duration;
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
			dur = String.valueOf(duration);
		}
		return dur;
	}

	/**
	 * Starts empty rather than null, so callers can add to it without a null check.
	 */
	public ArrayList<Integer> perLessonDurations = new ArrayList<>();

}
