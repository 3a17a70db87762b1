/*
 * Downloads one URL into a cache file on a background thread and reports the result to the owning
 * DownloadFileManager. run lowers the thread priority, times the work and calls downloadFile,
 * which makes no request when the cache path already exists. Bytes go first to a path ending in
 * _temp. Only after a full read of a 200 or 206 response is that file renamed to the cache path
 * and success notified; otherwise failure is notified.
 */
package com.branelia.manager;

import android.os.Process;
import android.os.SystemClock;

import com.branelia.util.FileUtils;
import com.cyrerex.lib.utils.GyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadFileManager$DownloadFileThread implements Runnable {
    final DownloadFileManager manager;
    private String dir;
    private String url;
    
    DownloadFileManager$DownloadFileThread(DownloadFileManager manager, String dir, String url) {
        this.manager = manager;
        GyLog.d("---------------------------DownloadFileThread startDownload()" + url);
        this.dir = dir;
        this.url = url;
    }

    private void downloadFile() {
        String path = DownloadFileManager.getFileCachePath(dir, url);
        File cacheFile = new File(path);
        // An existing file counts as done, so the else branch reports success without any network
        // access.
        if (!cacheFile.exists()) {
            InputStream inStream = null;
            HttpURLConnection con = null;
            // A separate _temp path keeps a partial download from appearing at the cache path that
            // the exists check trusts.
            String tempPath = path + "_temp";
            FileUtils.deleteFolder(tempPath);
            FileOutputStream fileout = null;
            byte[] buffer = new byte[1024];
            // Set only once the read loop reaches end of stream; the finally block uses it to
            // choose rename and notification.
            boolean ret = false;
            try {
                con = (HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("GET");
                // Connect and read timeouts are 5 seconds.
                con.setConnectTimeout(5000);
                con.setReadTimeout(5000);
                int response = con.getResponseCode();
                GyLog.d("---------------------------DownloadFileThread response:" + response);
                // Any other response code leaves ret false, so finally reports failure.
                if (response == HttpURLConnection.HTTP_OK || response == HttpURLConnection.HTTP_PARTIAL) {
                    GyLog.d("---------------------------DownloadFileThread needDownloadLength:" + con.getContentLength());
                    inStream = con.getInputStream();
                    fileout = new FileOutputStream(tempPath);
                    int len = 0;
                    // read returns -1 only at end of stream; each chunk of up to 1024 bytes is
                    // written and flushed.
                    while ((len = inStream.read(buffer)) != -1) {
                        fileout.write(buffer, 0, len);
                        fileout.flush();
                    }
                    ret = true;
                }
                GyLog.d("---------------------------DownloadFileThread end!");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The output file is closed before the rename, so the temp file is complete when
                // moved.
                if (fileout != null) {
                    try {
                        fileout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The manager is notified on this background thread.
                if (ret) {
                    FileUtils.renameFile(tempPath, path);
                    manager.notifySuccess(url);
                } else {
                    manager.notifyFail(url);
                }
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (con != null) {
                    try {
                        con.disconnect();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } else {
            manager.notifySuccess(url);
        }
    }

    @Override
    public void run() {
        // Background priority keeps the download from competing with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        long startTime = SystemClock.uptimeMillis();
        GyLog.d("---------------------------DownloadFileThread run() start..." + this.url);
        downloadFile();
        GyLog.d("---------------------------DownloadFileThread run() end! usetime:" + (SystemClock.uptimeMillis() - startTime) + ", " + this.url);
    }
}
