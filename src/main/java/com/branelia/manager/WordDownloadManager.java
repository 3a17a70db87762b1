/*
 * Downloads word translations on one background thread and stores them in the local word database.
 * The lazily created singleton starts that thread in its constructor. addTask queues
 * comma-separated word lists, which the thread takes oldest first and passes to downloadWords.
 * DownloadLessonWord instead runs downloadWords on the caller's thread. downloadLock and
 * pendingNotify park the thread when it is paused or idle.
 */
package com.branelia.manager;

import android.text.TextUtils;

import com.branelia.BraneliaApp;
import com.branelia.db.WordDbManager;
import com.branelia.network.api.WordApis;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.WordModel;
import com.branelia.network.response.WordTranslationResponse;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

/**
 * 单词下载功能类
 * **/
public class WordDownloadManager implements Runnable {
	private static WordDownloadManager instance;
	private Object downloadLock = new Object();
	private volatile boolean running = true;
	private volatile boolean isPaused = false;
	/**
	 * Set before each notify so that a wake-up sent before the worker reaches wait is not lost:
	 * the worker skips wait when the flag is set, then clears it.
	 */
	private boolean pendingNotify = false;// 由downloadLock保护

	private WordsTask curTask;
	private ArrayList<WordsTask> downloadTasks = new ArrayList<WordDownloadManager.WordsTask>();
	
	private WordDownloadManager() {
		start();
	}

	/**
	 * Synchronized so that two threads can't each build an instance, which would start two worker
	 * threads.
	 */
	public static synchronized WordDownloadManager getInstance() {
		if (instance == null)
			instance = new WordDownloadManager();
		return instance;
	}

	private void start() {
		Thread thread = new Thread(this);
		thread.start();
	}

	// 暂停上传
	public void pauseUpload() {
		GyLog.d("===========================pauseUpload:");
		isPaused = true;
	}

	// 恢复上传
	public void resumeUpload() {
		GyLog.d("===========================resumeUpload:");
		isPaused = false;

		try {
			synchronized (downloadLock) {
				pendingNotify = true;
				downloadLock.notify();// 唤醒上传线程
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up the lesson's new words and queues them only when the result is non-empty; the
	 * database is closed before queuing.
	 */
	public void addTask(HDLessonInfoModel pLessonInfoModel) {
		WordDbManager wm = new WordDbManager(BraneliaApp.getInstance());
        String words = wm.getNewWords(pLessonInfoModel);
        wm.closeDB();
        if(! TextUtils.isEmpty(words)) {
        	WordsTask task = new WordsTask();
        	task.words = words;
        	addTask(task);
        }
	}
	
	/**
	 * Does the same lookup as addTask but downloads on the calling thread, so the caller waits for
	 * the network call and the database writes.
	 */
	public void DownloadLessonWord(HDLessonInfoModel pLessonInfoModel) {
		WordDbManager wm = new WordDbManager(BraneliaApp.getInstance());
        String words = wm.getNewWords(pLessonInfoModel);
        wm.closeDB();
        if(! TextUtils.isEmpty(words)) {
        	WordsTask task = new WordsTask();
        	task.words = words;
        	downloadWords(task);
        }
	}

	// 添加上传任务
	public synchronized void addTask(WordsTask task) {
		// At most three tasks stay queued, and when the queue is full the most recently queued
		// ones are dropped: queue [A, B, C] plus D becomes [A, B, D].
		GyLog.d("===========================download thread addTask......");

		// 最多保留3个任务
		while (downloadTasks.size() >= MAX_SIZE)
			downloadTasks.remove(downloadTasks.size() - 1);

		downloadTasks.add(task);

		// This also clears isPaused, so adding a task resumes a paused worker.
		resumeUpload();

		GyLog.d("===========================download thread addTask end! size:"
				+ downloadTasks.size());
	}

	public synchronized void removeAllTask() {
		GyLog.d("===========================download thread removeAllTask......");
		downloadTasks.clear();
	}

	// 取得下载任务
	private synchronized WordsTask getTask() {
		GyLog.d("===========================download thread getTask......");
		// Takes the oldest task, or returns null when the queue is empty, which sends the worker
		// to wait.
		return downloadTasks.size() > 0 ? downloadTasks.remove(0) : null;
	}

	@Override
	public void run() {
		GyLog.d("===========================download thread start......");

		while (running) {
			// 暂停了下载线程
			if (isPaused) {
				curTask = null;
			} else
				curTask = getTask();

			// 没有任务时挂起
			if (null == curTask) {
				try {
					GyLog.d("===========================download thread wait task......");
					synchronized (downloadLock) {
						if (!pendingNotify)
							downloadLock.wait();// 无任务时挂起上传线程
						pendingNotify = false;
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				downloadWords(curTask);
			}
		}
	}

	private static final int MAX_SIZE = 3;

	private class WordsTask {
		String words;
	}
	
	private void downloadWords(WordsTask task){
		WordDbManager db = null;
		try{
			db = new WordDbManager(BraneliaApp.getInstance());
			GyLog.d("download newWords:"+task.words);
	        // task.words is a comma-separated list, as the split below assumes; one synchronous
	        // request translates all of the words.
	        if(!TextUtils.isEmpty(task.words)){
	        	WordTranslationResponse wordTranslationResponse = WordApis.getWordsTranslationSync(task.words);
		        if(wordTranslationResponse!=null && wordTranslationResponse.isSuccessWithoutToast() && wordTranslationResponse.wordInfos!=null){
		            for(WordModel wm : wordTranslationResponse.wordInfos){
		            	db.storeWordInfo(wm);
		            }
		            
		            //判断下载音标是否全
		            String[] ws = task.words.split(",");
		        	for(String w : ws)
		        	{
		        		boolean contain = false;
		        		
		        		for(WordModel wm: wordTranslationResponse.wordInfos)
		        		{
		        			// Matching ignores case, so a requested "Apple" counts as found when
		        			// the returned key is "apple".
		        			if(w.equals(wm.key) || w.toLowerCase().equals(wm.key.toLowerCase()))
		        			{
		        				contain = true;
		        				break;
		        			}
		        		}
		        		
		        		if(!contain){
		        			GyLog.d("---------------------miss word:", w);
		        		}
		        	}
		        }
			}
		}catch(Exception e) {
			// Any failure, including a network or database exception, is printed and swallowed,
			// and the finally block still closes the database.
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.closeDB();
			}
		}
	}
}
