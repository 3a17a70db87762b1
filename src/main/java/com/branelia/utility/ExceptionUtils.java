/*
 * Turns an out-of-space IOException into a user-visible message. Only an IOException whose text
 * contains "ENOSPC" posts a toast through the app handler. Null and every other exception are
 * ignored.
 */
package com.branelia.utility;

import com.branelia.BraneliaApp;
import com.cyrerex.lib.utils.ToastUtils;

import java.io.IOException;

public class ExceptionUtils {
	public static void parseException(Exception e) {
		if (e != null) {
			if(e instanceof IOException) {
				// 目前只处理空间不足问题
				if(e.toString().indexOf("ENOSPC") != -1) {
					BraneliaApp.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							toastMsg("存储空间已满");
						}
					});
				}
			}
		}
	}
	
	/**
	 * The toast is skipped when GyActivityManager tracks no activity, because it needs a top
	 * activity to show on.
	 */
	private static void toastMsg(String msg) {
		if(GyActivityManager.getInstance().getTopActivity() != null) {
			ToastUtils.showToast(GyActivityManager.getInstance().getTopActivity(), msg);
		}
	}
}
