/*
 * Holds one study record parsed by Gson, covering the scene and lesson it belongs to, scores,
 * completion and deletion flags, video details and social counts. Several numeric-looking values,
 * such as addStatus, finishStatus, videoSize and duration, are kept as strings, so callers must
 * parse them. deleteStatus, isPraise and looked are ints that default to 0 when their keys are
 * absent.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDStudyRecordModel extends GyBaseModel{

	@SerializedName("lessonlogid")
	public long lessonLogid;
	
	/**
	 * sceneId is an int here, while lessonId is kept as a string.
	 */
	@SerializedName("sceneid")
	public int sceneId;
	
	@SerializedName("lessonid")
	public String lessonId;
	
	@SerializedName("scenetype")
	public String sceneType;
	
	@SerializedName("scenetitle")
	public String sceneTitle;
	
	@SerializedName("lessontitle")
	public String lessontitle;
	
	@SerializedName("coverpath")
	public String coverPath;
	
	/**
	 * 小视频信息(具体为其道具)
	 */
	@SerializedName("content")
	public String content;
	
	/**
	 * 完成状态
	 * =0表示未完成 =1表示已完成
	 */
	@SerializedName("addstatus")
	public String addStatus;
	
	/**
	 *删除状态  =0表示未删除 =1表示已删除
	 */
	@SerializedName("deletestatus")
	public int deleteStatus;
	
	/**
	 * 得分
	 */
	@SerializedName("score")
	public float score;
	
	/**
	 * 难度
	 */
	@SerializedName("difficulty")
	public String difficulty;
	
	/**
	 * 最后完成时间
	 */
	@SerializedName("finishtime")
	public String finishTime;
	
	@SerializedName("finishstatus")
	public String finishStatus;
	
	/**
	 * pk的人数
	 */
	@SerializedName("pkcount")
	public int pkCount;
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("videopath")
	public String videoPath;
	
	/**
	 * 视频大小
	 */
	@SerializedName("videosize")
	public String videoSize;
	
	/**
	 * 时长
	 */
	@SerializedName("duration")
	public String duration;
	
	/**
	 *点赞数 
	 */
	@SerializedName("praisecount")
	public int praiseCount;
	
	/**
	 * 评论数
	 */
	@SerializedName("cristiccount")
	public int cristicCount;
	
	/**
	 * 是否已点赞 0 未点赞 1 已点赞
	 */
	@SerializedName("ispraise")
	public int isPraise;
	
	/**
	 * 是否已看过 0 未看过 1已查看
	 */
	@SerializedName("looked")
	public int looked;
	
	/**
	 * version is parsed but read by nothing in this class.
	 */
	@SerializedName("version")
	public int version;
}
