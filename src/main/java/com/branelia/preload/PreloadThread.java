/*
 * Downloads one URL on a background thread into a temporary file, resuming from the temp file's
 * current length with an HTTP Range request. Once the known size is reached, it renames the file
 * to the target path. startDownload stores the parameters and starts the thread, so it can be
 * called only once per instance; run reads the temp length and calls downloadVideo, which streams
 * chunks, reports progress and completes in its finally block. finishThread sets a flag that the
 * read loop checks, giving a cooperative stop.
 */
package com.branelia.preload;

import android.os.Process;

import com.branelia.manager.VideoCacheManager;
import com.branelia.utility.ExceptionUtils;
import com.cyrerex.lib.utils.GyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PreloadThread extends Thread {

    static final int SEGMENT_FILE_SIZE = 1 * 1024 * 1024;

    private String videoUrl;
    private String dstPath;
    private String tmpPath;
    private PreloadThread.PreloadListener preloadListener;
    /**
     * Set from another thread by finishThread; the read loop checks it once per chunk.
     */
    private boolean finished = false;

    /**
     * Every callback is invoked on the download thread, not on the caller's thread.
     */
    public interface PreloadListener {
        void onProgress(int totalSize, int currentSize);

        void onError(Throwable e);

        void onFinish();

        void onFileCreate(String filename);
    }

    /**
     * Any value at or below zero means the size is unknown; downloadVideo then takes it from the
     * Content-Length header.
     */
    private long totalSize = -1;
    private int range = 0;

    public void startDownload(String videoUrl, long total_size, int ranges, String targetPath, PreloadThread.PreloadListener _preloadListener) {
        GyLog.d("---------------------------PreloadThread startDownload()" + videoUrl);
        this.videoUrl = videoUrl;
        this.totalSize = total_size;
        this.range = ranges;
        this.dstPath = targetPath;
        // Bytes go to the _temp sibling first, so the target path appears only through the final
        // rename.
        this.tmpPath = targetPath + "_temp";
        this.preloadListener = _preloadListener;
        start();
    }

    public void finishThread() {
        GyLog.d("---------------------------PreloadThread finishThread()" + videoUrl);
        // Takes effect at the next chunk; a read blocked on the network returns only when data
        // arrives or the 5 s read timeout fires.
        finished = true;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        GyLog.d("---------------------------PreloadThread run() start...");
        int fileSize = getRange();
        GyLog.d("---------------------------PreloadThread run() range:" + fileSize);
        // Downloads only when nothing is cached yet, or when the size is known and the temp file
        // is short. For example, with a total of 5,000,000 and 2,000,000 on disk it resumes at
        // byte 2,000,000, while 5,000,000 on disk does nothing; with an unknown size and a
        // non-empty temp file nothing is fetched.
        if (fileSize == 0 || (totalSize > 0 && fileSize < totalSize)) {
            downloadVideo(fileSize);
        }
        GyLog.d("---------------------------PreloadThread run() end!");
    }

    private void downloadVideo(int range) {
        GyLog.d("---------------------------PreloadThread downloadVideo() range:" + range);
        VideoCacheManager.getInstance().limit();

        HttpURLConnection con = null;
        InputStream is = null;
        byte b[] = new byte[1024];
        int length;
        int count = 0;
        boolean ended = false;
        FileOutputStream randomAccessFile = null;

        int location = range;
        int total = range;
        File file = new File(tmpPath);

        try {
            URL mURL = new URL(this.videoUrl);
            con = (HttpURLConnection) mURL.openConnection();
            con.setRequestMethod("GET");
            // The open-ended range asks for everything from the current temp length onward.
            con.setRequestProperty("Range", "bytes=" + location + "-");
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);

            int response = con.getResponseCode();
            GyLog.d("---------------------------PreloadThread downloadVideo() response:" + response);
            if (response == HttpURLConnection.HTTP_PARTIAL || response == HttpURLConnection.HTTP_OK) {
                // For a 206 this is the remaining length, not the full size, and it is -1 when the
                // server sends none. It is used only when no size was given, and run then calls
                // this only from byte 0, so there it is the whole length.
                int needDownloadLength = con.getContentLength();
                GyLog.d("---------------------------PreloadThread downloadVideo() needDownloadLength:" + needDownloadLength);
                GyLog.d("---------------------------PreloadThread downloadVideo() totalSize:" + totalSize);
                if (totalSize <= 0) {
                    totalSize = needDownloadLength;
                    GyLog.d("---------------------------PreloadThread downloadVideo() totalSize2:" + totalSize);
                }
                is = con.getInputStream();

                // a partial response continues the existing temp file; a full response starts over
                if (response == HttpURLConnection.HTTP_OK) {
                    location = 0;
                    total = 0;
                }
                randomAccessFile= new FileOutputStream(file, response == HttpURLConnection.HTTP_PARTIAL);
                while ((length = is.read(b)) != -1) {
                    // Checked after a read, so the chunk just read is dropped rather than written.
                    if (finished) {
                        break;
                    }
                    randomAccessFile.write(b, 0, length);
                    randomAccessFile.flush();
                    count += length;
                    total += length;

                    // Reports the absolute position, e.g. resuming at 2,000,000 after 3,000 new
                    // bytes reports 2,003,000.
                    onPreloadProgress((int) totalSize, location + count);
                }
                // True only when the stream ran to its end without a stop request.
                ended = !finished;
            } else {
                // Any other status is reported with a null throwable and never opens the temp
                // file.
                onPreloadError(null);
            }
            GyLog.d("---------------------------PreloadThread downloadVideo() end!");

        } catch (MalformedURLException e) {
            onPreloadError(e);
            e.printStackTrace();
        } catch (IOException e) {
            ExceptionUtils.parseException(e);
            onPreloadError(e);
            e.printStackTrace();
        } catch (Exception e) {
            onPreloadError(e);
            e.printStackTrace();
        } finally {
            // Closed before the completion check, so the rename acts on a closed file.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 判断文件是否下载完毕 给予相应回调
            if (totalSize > 0 ? total >= totalSize : ended) {
                // This runs on every exit, including errors and stops, whenever the count has
                // reached a known totalSize, or the stream ended normally with no total known.
                // onFinish is called whatever renameTo returns.
                File dstFile = new File(dstPath);
                // Example: resuming at 2,000,000 with a 206 of 3,000,000 bytes brings total to
                // 5,000,000, which meets a 5,000,000 size, so the temp file becomes the target.
                file.renameTo(dstFile);
                if (preloadListener != null) {
                    preloadListener.onFinish();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (con != null)
                    con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    ///获取已下载长度
    private int getRange() {
        try {
            File file = new File(tmpPath);
            if (file.exists()) {
                // The temp file length is the resume offset; an absent file or any exception gives
                // 0, which means starting from the beginning.
                return (int)file.length();
            }
        } catch (Exception e) {

        }
        return 0;
    }


    private void onPreloadError(Throwable e){
        GyLog.d("-------------------PreloadThread onPreloadError:" + e);
        if (preloadListener != null) {
            // Receives null when the server answered with a status other than 200 or 206.
            preloadListener.onError(e);
        }
    }


    private void onPreloadProgress(int total, int cur){
        if (preloadListener != null) {
            preloadListener.onProgress(total, cur);
        }
    }

    private void onFileCreate(String filename){
        GyLog.d("-------------------PreloadThread onFileCreate:" + filename);
        if (preloadListener != null) {
            preloadListener.onFileCreate(filename);
        }
    }
}
