/*
 * On each connectivity broadcast, asks the connectivity service for the active network and, if
 * there is one, tells the upload task manager singleton to resume uploading. Any exception is
 * printed and swallowed, so the receiver never throws back to the system.
 */
package com.branelia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branelia.upload.UploadTaskManager;
import com.cyrerex.lib.utils.GyLog;

/**
 * 网络状态改变监听器
 */
public class ConnectionStateListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            NetworkInfo activeInfo = cm.getActiveNetworkInfo();

            GyLog.d("ConnectionStateListener onReceive: activeInfo:" + activeInfo);
            // A null active network means no connection, so uploads are not resumed for this
            // broadcast.
            if (activeInfo != null) {
                UploadTaskManager.getInstance().resumeUpload();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
