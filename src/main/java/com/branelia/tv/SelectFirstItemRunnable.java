/*
 * Posted by LoadHistoryTask 200 ms after the history is bound; it selects the list's first row.
 */
package com.branelia.tv;

class SelectFirstItemRunnable implements Runnable{
	final LoadHistoryTask task;
	SelectFirstItemRunnable(LoadHistoryTask loadHistoryTask){
		this.task = loadHistoryTask;
	}
	@Override
	public void run() {
		   task.activity.listView.setSelection(0);
	}
}
