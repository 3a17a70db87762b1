/*
 * Runs one background thread that drains a database-backed queue of UploadTask objects, one task
 * at a time. addTask stores a task through UploadTaskDbManager and wakes the thread through
 * uploadLock. The thread takes a task, removes it from the store and runs it, and stores it again
 * if it fails. Uploading pauses while the user is logged off or after repeated failures, and it
 * resumes on the next addTask or resumeUpload.
 */
package com.branelia.upload;

import com.branelia.AppConst;
import com.branelia.AppParams;
import com.branelia.BraneliaApp;
import com.branelia.db.UploadTaskDbManager;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.GyLog;

public class UploadTaskManager implements Runnable {
	private static UploadTaskManager instance;

	private UploadTaskDbManager uploadTaskDbManager;

	private UploadTask curTask;

	private Object uploadLock = new Object();

	// Set under uploadLock whenever a notify is sent, so a notify before the wait is not lost.
	private boolean wakeSignal = false;

	private volatile boolean running = true;

	private volatile boolean isPaused = false;

	private int retryNum;

	private UploadTaskManager() {
		start();
	}

	/**
	 * The constructor starts the worker thread, so the first call here launches uploading;
	 * synchronizing ensures only one thread is created.
	 */
	public synchronized static UploadTaskManager getInstance() {
		if (instance == null) {
			instance = new UploadTaskManager();
		}
		return instance;
	}

	private void start() {
		uploadTaskDbManager = new UploadTaskDbManager(BraneliaApp.getInstance());
		resetRetyNum();
		Thread t = new Thread(this);
		t.start();
	}

	private void resetRetyNum() {
		retryNum = 2;
	}

	public void pauseUpload() {
		GyLog.d("===========================UploadTaskManager pauseUpload:");
		isPaused = true;
	}

	public void resumeUpload() {
		GyLog.d("===========================UploadTaskManager resumeUpload:");
		isPaused = false;
		resetRetyNum();
		try {
			synchronized (uploadLock) {
				wakeSignal = true;
				uploadLock.notify();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addTask(UploadTask task) {
		addTask(task, true);
	}

	/**
	 * Synchronized with getTask so that storing and removing tasks do not interleave. deleteTask
	 * runs before addTask, so a stored entry that deleteTask matches is replaced instead of being
	 * stored twice.
	 */
	private synchronized void addTask(UploadTask task, boolean needNotify) {
		GyLog.d("===========================UploadTaskManager addTask......" + task.getClass().getSimpleName());
		if (AppConst.DEBUG) GyLog.d("===========================UploadTaskManager addTask:" + GsonHelper.toJson(task));
		uploadTaskDbManager.deleteTask(task);
		uploadTaskDbManager.addTask(task);
		GyLog.d("===========================UploadTaskManager addTask end! size:" + uploadTaskDbManager.getTaskCount());
		if (needNotify) {
			try {
				isPaused = false;
				synchronized (uploadLock) {
					wakeSignal = true;
					uploadLock.notify();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized UploadTask getTask() {
		GyLog.d("===========================UploadTaskManager getTask......");
		UploadTask task = uploadTaskDbManager.getTask();
		if (task != null) {
			// The task leaves the store as soon as it is taken, so while it runs it exists only in
			// curTask until a failure stores it again.
			uploadTaskDbManager.deleteTask(task);
			if (AppConst.DEBUG) GyLog.d("===========================UploadTaskManager getTask:" + task.getClass().getSimpleName() + ", left:" + uploadTaskDbManager.getTaskCount());
		}
		return task;
	}

	public void removeAllTask() {

	}

	@Override
	public void run() {
		GyLog.d("===========================UploadTaskManager upload thread start......");

		while (running) {
			// Being logged off forces a pause, so the thread waits instead of taking tasks; the
			// next addTask clears the pause, and this check sets it again if the user is still
			// logged off.
			if (!AppParams.getInstance().isLogon()) {
				isPaused = true;
			}
			if (isPaused) {
				curTask = null;
			} else {
				curTask = getTask();
			}
			if (curTask == null) {
				try {
					GyLog.d("===========================UploadTaskManager upload thread wait task......");
					synchronized (uploadLock) {
						if (!wakeSignal) {
							uploadLock.wait();
						}
						wakeSignal = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}

			boolean result = curTask.doTask();
			if (!result) {
				// No notify is sent because the worker itself is the caller and takes the next
				// task on its next pass.
				addTask(curTask, false);
				// Counts failures since the last reset. Starting from 2, the check sees 2, then 1,
				// then 0, so the third failure resets the count and pauses until addTask or
				// resumeUpload.
				if(retryNum-- <= 0){
					resetRetyNum();
					pauseUpload();
				}
				GyLog.d("===========================UploadTaskManager upload thread not success and wait network......");
			}
		}
	}
}
