/*
 * Plays short sound effects from one SoundPool, mapping fixed ids to loaded clips. init must run
 * before playSound: it creates the pool and fills soundMap, and until then every lookup returns
 * null, so playSound does nothing. destroy releases the pool and drops the singleton, so the next
 * getInstance returns a fresh manager that needs init again.
 */
package com.branelia.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import com.branelia.testglstudenthd.R;

public class SoundEffectManager {
	
	/**
	 * These ids are keys into soundMap, not SoundPool sample ids; init stores the sample id that
	 * load returns under each key.
	 */
	public static final int SOUNT_ID_COMPLETE_LESSON = 1001;

	public static final int SOUNT_ID_RECOGNIZE_RESULT = 1002;

	public static final int SOUNT_ID_REWARD_COIN = 1003;

	public static final int SOUNT_ID_TIME_ALARM = 1004;

	public static final int SOUNT_ID_unlock = 1005;

	public static final int SOUNT_ID_watchtvover = 1006;
	
	public static final int SOUNT_ID_GAME_PLACE_OK = 1007;
	
	public static final int SOUNT_ID_GAME_PLACE_WRONG = 1008;

    public static final int SOUNT_ID_SCREEN_SHOT = 1009;
    
    // 游戏完成音效
    public static final int SOUNT_ID_GAME_FINISH = 1010;
    
    /*** 得到拼图音效 ***/
    public static final int SOUNT_ID_GET_JIGSAW = 1100;
    
    // 拼写单词错误音效
    public static final int SOUNT_ID_SPELLWORD_ERROR = 1119;
    
    // 拼写单词成功音效
    public static final int SOUNT_ID_SPELLWORD_SUCCESS = 1120;
	
	/*** 翻书类直接完成一页书音效 ***/
	public static final int SOUNT_ID_FINISH1 = 2001;
	public static final int SOUNT_ID_FINISH2 = 2002;
	public static final int SOUNT_ID_FINISH3 = 2003;
	
	/*** 翻书翻错音效 ***/
	public static final int SOUNT_ID_TURNOVER_ERROR = 1118;
	
	/*** 闯关成功获取一个星星加关卡完成音效 ***/
	public static final int SOUND_COMLETE_GET_STAR_CONTINUE = 3001;
	
	/*** 3001章节完成加上看完一本的音效 ***/
	public static final int SOUND_COMPLETE_A_BOOK = 3002;
	
	/*** 完成游戏音效 ***/
	public static final int SOUND_COMPLETE_GAME = 3003;
	
	/*** 学完一个章节获得勋章音效 ***/
	public static final int SOUND_GET_WHOLE_MEDAL = 3004;
	
	public static final int SOUND_HOME_GUAJI_MUSIC = 3005;
	
	/*** 首页放星星音效 ***/
	public static final int SOUND_STAR_DOWN = 3006;
	public static final int SOUND_HOME_ANCHOR_POINT = 3007;
	public static final int SOUND_UNLOCK_LEVEL = 3008;
	
	/**
	 * When true, playSound plays nothing.
	 */
	private boolean isSoundClosed = false;
    private SoundPool soundPool;
    /**
     * Maps the manager's sound id to the sample id returned by SoundPool.load.
     */
    private SparseArray<Integer> soundMap = new SparseArray<Integer>();
    private static SoundEffectManager instance;
    
    private SoundEffectManager() {
    	
    }
    
    public static SoundEffectManager getInstance() {
    	// Checks before and after taking the class lock, so only the first calls pay for
    	// synchronization.
    	if (instance==null) {
    		synchronized (SoundEffectManager.class) {
    			if (instance==null) {
    				instance = new SoundEffectManager();
    			}
    		}
    	}
    	return instance;
    }
    
    public void init(Context mContext) {
    	// Up to 50 sounds can play at once, all on the music stream.
    	int maxStreams = 50;
		soundPool = new SoundPool(maxStreams,AudioManager.STREAM_MUSIC, 0);
    	
		// Every clip loads with priority 1. SoundPool loads in the background, so a play issued
		// right after init may find a sample not yet ready.
		soundMap.put(SOUNT_ID_COMPLETE_LESSON, soundPool.load(mContext, R.raw.complete_lesson, 1));
		soundMap.put(SOUNT_ID_RECOGNIZE_RESULT, soundPool.load(mContext, R.raw.recognize_result, 1));
		soundMap.put(SOUNT_ID_REWARD_COIN, soundPool.load(mContext, R.raw.reward_coin, 1));
        soundMap.put(SOUNT_ID_TIME_ALARM, soundPool.load(mContext, R.raw.time_alarm, 1));
        soundMap.put(SOUNT_ID_unlock, soundPool.load(mContext, R.raw.unlock, 1));
        soundMap.put(SOUNT_ID_watchtvover, soundPool.load(mContext, R.raw.watch_story_over, 1));
        soundMap.put(SOUNT_ID_GAME_PLACE_OK, soundPool.load(mContext, R.raw.game_place_ok, 1));
        soundMap.put(SOUNT_ID_GAME_PLACE_WRONG, soundPool.load(mContext, R.raw.game_place_wrong, 1));
        soundMap.put(SOUNT_ID_SCREEN_SHOT, soundPool.load(mContext, R.raw.screen_shot_ok, 1));
        soundMap.put(SOUNT_ID_GAME_FINISH, soundPool.load(mContext, R.raw.game_finish, 1));
        soundMap.put(SOUNT_ID_GET_JIGSAW, soundPool.load(mContext, R.raw.get_jigsaw, 1));

        soundMap.put(SOUNT_ID_TURNOVER_ERROR, soundPool.load(mContext, R.raw.turnover_error, 1));
        
        soundMap.put(SOUNT_ID_SPELLWORD_ERROR, soundPool.load(mContext, R.raw.spell_word_error, 1));
        soundMap.put(SOUNT_ID_SPELLWORD_SUCCESS, soundPool.load(mContext, R.raw.spell_word_success, 1));
       
        soundMap.put(SOUNT_ID_FINISH1, soundPool.load(mContext, R.raw.game_finish2001, 1));
        soundMap.put(SOUNT_ID_FINISH2, soundPool.load(mContext, R.raw.game_finish2002, 1));
        soundMap.put(SOUNT_ID_FINISH3, soundPool.load(mContext, R.raw.game_finish2003, 1));
        
        soundMap.put(SOUND_COMLETE_GET_STAR_CONTINUE, soundPool.load(mContext, R.raw.comlete_get_star_and_continue, 1));
        soundMap.put(SOUND_COMPLETE_A_BOOK, soundPool.load(mContext, R.raw.complete_a_book, 1));
        soundMap.put(SOUND_COMPLETE_GAME, soundPool.load(mContext, R.raw.complete_game, 1));
        soundMap.put(SOUND_GET_WHOLE_MEDAL, soundPool.load(mContext, R.raw.get_whole_medal, 1));
        soundMap.put(SOUND_HOME_GUAJI_MUSIC, soundPool.load(mContext, R.raw.home_guaji_music, 1));
        soundMap.put(SOUND_STAR_DOWN, soundPool.load(mContext, R.raw.star_down, 1));
        soundMap.put(SOUND_HOME_ANCHOR_POINT, soundPool.load(mContext, R.raw.home_click_anchor_point, 1));
        soundMap.put(SOUND_UNLOCK_LEVEL, soundPool.load(mContext, R.raw.unlock_level, 1));
        
    }
    
    
    /**
     * 得到游戏完成音效
     */
    public static int getRandomGameFinishMusicId(){
    	// Always returns 3003, the value of SOUND_COMPLETE_GAME; nothing is random.
    	int musicId = 3003;
    	return musicId;
    }
    
    public void destroy() {
    	// Clearing instance lets the next getInstance build a new manager with an empty soundMap.
    	if (instance!=null) {
			soundPool.release();
			instance=null;
		}
    	
    }

    /**
     * 播放音乐
     * @param soundId 音乐id，一般为SoundEffectManager中的静态字段。
     */
    public void playSound(int soundId) {
    	playSound(soundId, false);
    }

    /**
     * 播放音乐
     * @param soundId 音乐id，一般为SoundEffectManager中的静态字段。
     * @param isLoop true 循环播放， false 不循环
     */
    public void playSound(int soundId, boolean isLoop) {
        // Ids with no loaded clip are skipped rather than passed to SoundPool.
        if(!isSoundClosed && soundMap.get(soundId) != null) {
        	// SoundPool's loop argument counts repeats; -1 makes isLoop true repeat the sound
        	// endlessly.
        	int streamId = soundPool.play(soundMap.get(soundId), 1,  1, 0, isLoop ? -1 : 0, 1f);
        	// play returns 0 when it fails to start a stream, so the call is tried once more with
        	// the same arguments; that result is not checked.
        	if(streamId == 0){
        		soundPool.play(soundMap.get(soundId), 1,  1, 0, isLoop ? -1 : 0, 1f);
        	}
        }
    }
}
