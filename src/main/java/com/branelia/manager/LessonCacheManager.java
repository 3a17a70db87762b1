/*
 * Keeps the learner's current scene, lesson, study record, PK opponent, names and scene response
 * in one singleton. The whole object is saved as JSON in shared preferences, and each lesson's
 * detail goes to its own JSON file found by scene id and lesson id. getInstance restores the saved
 * JSON on first use. Later changes stay in memory until saveCacheData runs, which also rewrites
 * the current lesson file. Per-word pronunciation counts live inside the current lesson:
 * addWordVoice gathers them and getWordVoiceStatMapStr drains them.
 */
package com.branelia.manager;

import android.text.TextUtils;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.HDUserModel;
import com.branelia.network.model.StudyRecordModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.util.FileUtils;
import com.google.gson.annotations.Expose;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import java.io.File;

public class LessonCacheManager extends BaseFileCacheManager {
	
	@Expose(serialize=false)
	private static LessonCacheManager instance = null;
	
	// 当前章节信息
	private HDSceneInfoModel curScene;
	// 当前关卡信息
	private HDLessonInfoModel curLessonDetail;
	// 闯关记录
	private StudyRecordModel studyRecord;
	// PK的对手信息
    private HDUserModel pkOpponent;
	/**
	 * categoryName and sceneName are written by saveCacheData and copied back by loadCacheData.
	 */
	private String categoryName;
	private String sceneName;
	
	/**
	 * Serialized with the other fields and copied back by loadCacheData, so the last scene
	 * response survives a restart.
	 */
	private HDSceneInfoResponse sceneInfoResponse = null;
	
	@Expose(serialize=false)
	private JigsawGameResponse jigsawGameResponse;
	
	// 缓存数据获取
	public static synchronized LessonCacheManager getInstance() {
		// Synchronized so only one instance is built; the first call also reads the saved JSON, so
		// every caller sees the restored state.
		if (instance==null) {
			instance = new LessonCacheManager();
			instance.loadCacheData();
		}
		return instance;
	}

	private LessonCacheManager() {
		// do nothing
	}
	
	// 保存数据
	public void saveCacheData() {
		long time = System.currentTimeMillis();
		GyLog.d("------------------------------saveCacheData() start...");
		// Stored under the private key "LCM", the same key loadCacheData reads.
		String categoryJson = GsonHelper.toJson(this);
		SharedPreferencesUtils.putString(SharedPreferencesUtils.getPrivateKey("LCM"), categoryJson);
		// The lesson file path needs the scene id, so nothing is written unless both scene and
		// lesson are set.
		if (curScene!=null && curLessonDetail!=null) {
            saveLessonDetail(curScene.sceneId, curLessonDetail);
		}
		GyLog.d("------------------------------saveCacheData() end! use time:"+(System.currentTimeMillis()-time));
	}

	// 加载数据
	public void loadCacheData() {
		GyLog.d("------------------------------loadCacheData()");
		String categoryJson = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("LCM"), null);
		if (!TextUtils.isEmpty(categoryJson)) {
			// Gson builds a throwaway instance, and only chosen fields are copied onto this one.
			// Callers holding the singleton keep the same object. jigsawGameResponse is not
			// restored.
			LessonCacheManager tmpInstance = GsonHelper.getGson().fromJson(categoryJson,LessonCacheManager.class);
			if (tmpInstance != null) {
				curScene = tmpInstance.curScene;
				curLessonDetail = tmpInstance.curLessonDetail;
				studyRecord = tmpInstance.studyRecord;
                pkOpponent = tmpInstance.pkOpponent;
                categoryName = tmpInstance.categoryName;
                sceneName = tmpInstance.sceneName;
                
                sceneInfoResponse = tmpInstance.sceneInfoResponse;
			}
		}
	}
	
	// 清空数据
	public void clearData() {
		// Only these four fields are reset; the names, sceneInfoResponse and jigsawGameResponse
		// keep their values. With scene and lesson now null, the save below writes no lesson file.
		curScene = null;
		curLessonDetail = null;
		studyRecord = null;
        pkOpponent = null;
        
		saveCacheData();
	}

	public String getCategoryName() {
		// An empty or null name becomes a fixed default string. The cleaned value is stored back
		// in the field, so the next save also sees dashes, e.g. "abc_def" becomes "abc-def".
		if (TextUtils.isEmpty(categoryName)) {
			categoryName = "\u672a\u77e5\u9891\u9053";
		}
		categoryName = categoryName.replaceAll("_", "-");
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getSceneName() {
		// Unlike getCategoryName, only null is replaced, with the empty string; an empty name
		// stays empty.
		if (sceneName == null) {
			sceneName = "";
		}
		sceneName = sceneName.replaceAll("_", "-");
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public HDSceneInfoResponse getSceneInfoResponse() {
		return sceneInfoResponse;
	}

	public void setSceneInfoResponse(HDSceneInfoResponse sceneInfoResponse) {
		this.sceneInfoResponse = sceneInfoResponse;
	}

	public HDSceneInfoModel getCurScene() {
		return curScene;
	}

	public long getCurSceneId() {
		// 0 means no current scene.
		return curScene==null ? 0 : curScene.sceneId;
	}
	
	public void setCurScene(HDSceneInfoModel curScene) {
		this.curScene = curScene;
	}

	public HDLessonInfoModel getCurLessonDetail() {
		return curLessonDetail;
	}

	public void setCurLessonDetail(HDLessonInfoModel lessonModel) {
		this.curLessonDetail = lessonModel;
	}

	public StudyRecordModel getStudyRecord() {
		return studyRecord;
	}

	public void setStudyRecord(StudyRecordModel studyRecord) {
		this.studyRecord = studyRecord;
	}
	
	public HDUserModel getPkOpponent() {
    	return pkOpponent;
    }

    public void setPkOpponent(HDUserModel pkOpponent) {
    	this.pkOpponent = pkOpponent;
    }
    
	public JigsawGameResponse getJigsawGameResponse() {
		return jigsawGameResponse;
	}
	
	public void setJigsawGameResponse(JigsawGameResponse jigsawGameResponse) {
		this.jigsawGameResponse = jigsawGameResponse;
	}
	
	public void saveLessonDetail(long sceneId, HDLessonInfoModel lessonModel) {
        // A null lesson is ignored. The path comes from sceneId and lessonId, so loadLessonDetail
        // needs the same pair to find the file.
        if (lessonModel!=null) {
            long time = System.currentTimeMillis();
            String content = GsonHelper.toJson(lessonModel);
            File lessonFile = new File(AppEnvironment.getLessonDetailInfoPath(sceneId, lessonModel.lessonId));
            FileUtils.writeFile(lessonFile,content);
            if (AppConst.DEBUG) {
	            GyLog.d("saveLessonDetail() path:"+lessonFile.getAbsolutePath());
	            GyLog.d("saveLessonDetail() use time:"+(System.currentTimeMillis()-time)+":"+content);
            }
        }
	}
    
    public HDLessonInfoModel loadLessonDetail(long sceneId, String lessonId) {
    	long time = System.currentTimeMillis();
    	HDLessonInfoModel lessonDetail = null;
    	File lessonFile = new File(AppEnvironment.getLessonDetailInfoPath(sceneId, lessonId));
		String json = FileUtils.readFile(lessonFile);
		// Stays null when the read yields an empty or null string, so callers must handle a lesson
		// with no saved detail.
		if (!TextUtils.isEmpty(json)) {
			lessonDetail = GsonHelper.getGson().fromJson(json, HDLessonInfoModel.class);
		}
		if (AppConst.DEBUG) {
            GyLog.d("loadLessonDetail() path:"+lessonFile.getAbsolutePath());
            GyLog.d("loadLessonDetail() use time:"+(System.currentTimeMillis()-time));
		}
    	return lessonDetail;
    }
    
    public void clearLessonDetail(long sceneId, HDLessonInfoModel lesson) {
        if (lesson!=null) {
        	clearLessonDetailOld(sceneId, lesson.lessonId);
        }
	}
    
    public void clearLessonDetailOld(long sceneId, String lessonId) {
    	File lessonFile = new File(AppEnvironment.getLessonDetailInfoPath(sceneId, lessonId));
        if (lessonFile.exists()) {
            lessonFile.delete();
        }
	}

    public void resetLessonDetail(long sceneId, HDLessonInfoModel lessonDetail) {
        if (lessonDetail!=null) {
        	// reset() changes only the object in memory; saving right after keeps the file in
        	// step.
        	lessonDetail.reset();
            saveLessonDetail(sceneId, lessonDetail);
        }
    }

    /**
     * Deletes every file in the study progress directory whose name starts with the scene id and
     * the dash that follows it in getLessonDetailInfoPath.
     */
    public void clearSceneLessonsDetail(long sceneId) {
    	// lesson study progress
    	{
    		long time = System.currentTimeMillis();
	        File dir = new File(AppEnvironment.getLessonStudyProgressInfoDir());
	        // A missing directory, or listFiles returning null, leaves nothing to delete.
	        if (dir.exists() && dir.isDirectory()) {
	        	File[]  list = dir.listFiles();
	            if (list!=null) {
	            	// The dash keeps scene 12 from matching the files of scene 123.
	            	String beginFlag = sceneId+"-";
	            	for (File item : list) {
	            		if (item.getName().startsWith(beginFlag)) {
	            			item.delete();
	            		}
	            	}
	            }
	        }
	        if (AppConst.DEBUG) {
	            GyLog.d("clearSceneLessonsDetail() sceneId:"+sceneId);
	            GyLog.d("clearSceneLessonsDetail() use time:"+(System.currentTimeMillis()-time)+":");
	        }
    	}
    }
	
	/**
	 * Counts for one word: each total is how many times that color was scored, and lastColor holds
	 * the most recent one.
	 */
	public static class WordVoiceStat {
		public String word;
		public int redNum = 0;
		public int yellowNum = 0;
		public int greenNum = 0;
		public int lastColor; // 1：red 2: yellow 3: green
	}
	
	/**
	 * Runs only after the stats were read out; rewriting the lesson file keeps the drained counts
	 * from being reloaded.
	 */
	private void clearWordVoiceStatData() {
		if (curLessonDetail!=null) {
			curLessonDetail.wordVoiceStats.clear();
			if (curScene!=null) {
                saveLessonDetail(curScene.sceneId, curLessonDetail);
			}
		}
	}
	
	public void addWordVoice(String word, HDCaptionModel.ScoreColor scoreColor) {
		// Without a current lesson and stats list the score is dropped. Words match by exact
		// equality, and the first match is updated before returning, so each word appears once.
		// Any color but GREEN or YELLOW counts as red. For example, "cat" GREEN then "cat" RED
		// gives greenNum 1, redNum 1, lastColor 1.
		if (curLessonDetail!=null && curLessonDetail.wordVoiceStats!=null) {
			GyLog.d("----------------addWordVoice:"+word+", "+scoreColor.name());
			for (WordVoiceStat item : curLessonDetail.wordVoiceStats) {
				if (item.word.equals(word)) {
					if (scoreColor==HDCaptionModel.ScoreColor.GREEN) {
						item.greenNum++;
						item.lastColor = 3;
					} else if (scoreColor==HDCaptionModel.ScoreColor.YELLOW) {
						item.yellowNum++;
						item.lastColor = 2;
					} else {
						item.redNum++;
						item.lastColor = 1;
					}
					return;
				}
			}
			// The word is new, so its entry starts with this single score. The list changes only
			// in memory until the next lesson save.
			WordVoiceStat item = new WordVoiceStat();
			item.word = word;
			if (scoreColor==HDCaptionModel.ScoreColor.GREEN) {
				item.greenNum++;
				item.lastColor = 3;
			} else if (scoreColor==HDCaptionModel.ScoreColor.YELLOW) {
				item.yellowNum++;
				item.lastColor = 2;
			} else {
				item.redNum++;
				item.lastColor = 1;
			}
			curLessonDetail.wordVoiceStats.add(item);
		}
	}
	
	public String getWordVoiceStatMapStr() {
		String mapStr = null;
		// Returns null without a lesson or stats list, and an empty string for an empty list.
		// Words are joined by semicolons as "word,red,yellow,green,lastColor", e.g.
		// "cat,1,0,1,1;dog,0,0,2,3".
		if (curLessonDetail!=null && curLessonDetail.wordVoiceStats!=null) {
			StringBuffer sb = new StringBuffer();
			for (WordVoiceStat item : curLessonDetail.wordVoiceStats) {
				if (sb.length()>0) {
					sb.append(";");
				}
				sb.append(item.word)
				  .append(",").append(item.redNum)
				  .append(",").append(item.yellowNum)
				  .append(",").append(item.greenNum)
				  .append(",").append(item.lastColor);
			}
			mapStr = sb.toString();
			GyLog.d("----------------getWordVoiceStatMapStr:"+mapStr);
			// Reading drains the stats, so a second call right after returns an empty string.
			clearWordVoiceStatData();
		}
		return mapStr;
	}
	
	@Override
	public int clear() {
		// Empties the study progress directory and returns FileUtils.clearFolder's result.
		return FileUtils.clearFolder(AppEnvironment.getLessonStudyProgressInfoDir());
	}
}
