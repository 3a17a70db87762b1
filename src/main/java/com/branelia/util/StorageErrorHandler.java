/*
 * Recognises disk-full I/O errors by finding ENOSPC in the exception text and posts a toast
 * through the app handler, shown only when ActivityStack has a top activity.
 */
package com.branelia.util;

import com.branelia.BraneliaApp;
import com.cyrerex.lib.utils.ToastUtils;

import java.io.IOException;

public class StorageErrorHandler {

    public static void handleDiskFullError(Exception ex) {
        if (ex == null || !(ex instanceof IOException)) return;
        String exMsg = ex.toString();
        if (exMsg.indexOf("ENOSPC") != -1) {
            BraneliaApp.getHandler().post(new DiskFullToastTask());
        }
    }

    static void showToast(String message) {
        if (ActivityStack.getInstance().getTopActivity() != null) {
            ToastUtils.showToast(ActivityStack.getInstance().getTopActivity(), message);
        }
    }
}
