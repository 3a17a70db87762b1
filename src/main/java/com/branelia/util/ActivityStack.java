/*
 * Keeps one shared, lock-guarded list of BaseFragmentActivity objects in the order they were
 * added, and treats the last one as the top. Callers add and remove entries themselves.
 */
package com.branelia.util;

import android.app.Activity;

import com.cyrerex.lib.ui.BaseFragmentActivity;

import java.util.LinkedList;

public class ActivityStack {
	private LinkedList<BaseFragmentActivity> activities = new LinkedList<BaseFragmentActivity>();

	private static ActivityStack instance;

	private ActivityStack() {

	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();

		return instance;
	}

	public synchronized void addActivity(BaseFragmentActivity activity) {
		activities.add(activity);
	}

	public synchronized BaseFragmentActivity getTopActivity() {
		return activities.size() > 0 ? activities.get(activities.size() - 1)
				: null;
	}

	/**
	 * Scans from the end so that removing index i never shifts an entry that has not been checked
	 * yet. Every match is removed, so duplicates go too, and any null entry met along the way is
	 * dropped.
	 */
	public synchronized void removeActivity(BaseFragmentActivity activity) {
		int count = activities.size();
		if (count == 0) {
			return;
		}
		for (int i = count - 1; i >= 0; --i) {
			Activity act = activities.get(i);
			if (act == null || act.equals(activity)) {
				activities.remove(i);
			}
		}
	}
}
