/*
 * Queues DataUploadTask runs on one shared single-thread executor, so uploads run one at a time in
 * submission order and never overlap.
 */
package com.dorsania.saas.base;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadScheduler {

	private static ExecutorService executor = Executors
			.newSingleThreadExecutor();

	public static void uploadCachedData(Context context) {
		executor.submit(new DataUploadTask(context));
	}
}
