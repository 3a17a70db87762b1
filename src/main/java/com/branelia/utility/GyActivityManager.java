/*
 * Lazily created singleton that tracks live BaseFragmentActivity instances in insertion order,
 * with the last added treated as the top. Callers register with addActivity and unregister with
 * removeActivity. finish() finishes every tracked activity but leaves the list unchanged. Every
 * method is synchronized, so list access is serialized.
 */
package com.branelia.utility;

import android.app.Activity;

import com.cyrerex.lib.ui.BaseFragmentActivity;

import java.util.LinkedList;

public class GyActivityManager {
	private LinkedList<BaseFragmentActivity> activityStack; //栈
	private static GyActivityManager instance; //单例

	private GyActivityManager() {
		activityStack = new LinkedList<BaseFragmentActivity>();
	}
	
	//获得单例，使用同步
	public synchronized static GyActivityManager getInstance() {
		if (instance == null) {
			instance = new GyActivityManager();
		}
		return instance;
	}
	
	//获得top activity
	public synchronized BaseFragmentActivity getTopActivity() {
		// An empty list gives null, which callers such as ExceptionUtils and JhAnalyseManager
		// check before use.
		return activityStack.size() > 0 ? (BaseFragmentActivity)activityStack.get(activityStack.size() - 1) : null;
	}
	
	
	//添加activity到stack
	public synchronized void addActivity(BaseFragmentActivity activity) {
		activityStack.add(activity);
	}
	
	//从stack删除
	//当删除的activity在stack中时
	public synchronized void removeActivity(BaseFragmentActivity activity) {
		int size = activityStack.size();
		if (size != 0)
		{
			// The loop walks from the end, so removing index i does not shift entries it has not
			// visited yet. Every copy of the activity is removed, and so is any null entry.
			for (int i = size - 1; i >= 0; --i) {
				Activity ac = activityStack.get(i);
				if (ac == null || ac.equals(activity)) {
					activityStack.remove(i);
				}
			}
		}
	}
	
	//finish stack中的activity
	public synchronized void finish() {
		// Entries stay in the list after finishing until removeActivity runs for each one.
		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

}
