/*
 * Downloads one video over HTTP into a "_temp" file next to the cache path and renames the file to
 * that path when complete, reporting to a PreloadListener. startDownload2 stores the parameters
 * and starts the thread. run measures the temp file already on disk and resumes from that offset
 * with a Range request. stopThread sets a flag the copy loop checks between reads, so a stopped
 * download keeps its partial file for a later resume.
 */
package com.branelia.preload;

import android.os.Process;

import com.branelia.manager.VideoCacheManager;
import com.branelia.util.StorageErrorHandler;
import com.cyrerex.lib.utils.GyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 预加载线程
 */
public class VideoPreloadThread extends Thread {
    private String url;
    private String savePath;
    private String tempPath;

    /**
     * Volatile because stopThread is called from another thread while the copy loop reads it.
     */
    private volatile boolean stopped = false;
    /**
     * -1 means unknown; the value comes from the caller or from the first response's length.
     */
    private long totalSize = -1;
    private int startPosition = 0;
    private PreloadListener listener;

    /**
     * 请求指定位置的数据
     * @param range
     */
    private void downloadVideo2(int range) {
        GyLog.d("---------------------------PreloadThread downloadVideo() range:" + range);
        VideoCacheManager.getInstance().limit();
        InputStream input = null;
        FileOutputStream outputStream = null;
        boolean completed = false;
        HttpURLConnection conn = null;
        try {
            int needDownloadLength = 0;
            byte[] buffer = new byte[1024];
            File inFile = new File(tempPath);

            URL httpUrl = new URL(url);

            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("GET");
            // Asks for everything from the local offset on; for example, 4096 bytes on disk sends
            // "bytes=4096-". A server that ignores Range answers 200 with the whole file.
            conn.setRequestProperty("Range", "bytes=" + range + "-");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            int response = conn.getResponseCode();
            GyLog.d("---------------------------PreloadThread downloadVideo() response:" + response);
            // Any other status reports an error without an exception and skips the copy, but the
            // finally block still runs.
            if (response != HttpURLConnection.HTTP_OK && response != HttpURLConnection.HTTP_PARTIAL) {
                onError(null);
            } else {
                needDownloadLength = conn.getContentLength();
                GyLog.d("---------------------------PreloadThread downloadVideo() needDownloadLength:" + needDownloadLength);
                GyLog.d("---------------------------PreloadThread downloadVideo() totalSize:" + totalSize);
                // Sets the size only when the caller gave none; getContentLength gives -1 when the
                // header is missing, which keeps the size unknown.
                if (totalSize <= 0) {
                    totalSize = conn.getContentLength();
                    GyLog.d("---------------------------PreloadThread downloadVideo() totalSize2:" + totalSize);
                }

                input = conn.getInputStream();

                // a partial response continues the temp file, a full response replaces it
                outputStream = new FileOutputStream(inFile, response == HttpURLConnection.HTTP_PARTIAL);
                int len = 0;
                // A 200 reply starts from byte 0, so the offset is reset to match the truncated
                // file.
                if (response == HttpURLConnection.HTTP_OK) {
                    range = 0;
                }
                int curSize = range;
                while ((len = input.read(buffer)) != -1) {
                    // The flag is seen only after a read returns, so a stalled read can delay the
                    // stop until the 5 second read timeout.
                    if (stopped) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();

                    range = range + len;
                    curSize = curSize + len;

                    onProgress((int) totalSize, curSize);
                }
                // True only when the stream ended by itself; a stop or an exception leaves it
                // false.
                completed = (len == -1);
            }

            GyLog.d("---------------------------PreloadThread downloadVideo() end!");

        } catch (MalformedURLException e) {
            onError(e);
            e.printStackTrace();
        } catch (IOException e) {
            StorageErrorHandler.handleDiskFullError(e);
            onError(e);
            e.printStackTrace();
        } catch (Exception e) {
            onError(e);
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This also runs after a stop or an error. Completion is judged by the offset reaching
            // totalSize, or by a full read when the size is unknown; then the temp file is renamed.
            if (range >= totalSize && (totalSize > 0 || completed)) {
                File tempFile = new File(tempPath);
                File saveFile = new File(savePath);
                tempFile.renameTo(saveFile);

                if (listener != null) {
                    listener.onFinished();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onProgress(int totalSize, int loadedSize) {
        if (listener != null) {
            listener.onProgress(totalSize, loadedSize);
        }
    }

    private void onError(Throwable e) {
        GyLog.d("-------------------PreloadThread onPreloadError:" + e);
        if (listener != null) {
            listener.onError(e);
        }
    }

    /**
     * 获取本地已下载视频长度
     * @return
     */
    private int getLocalSize() {
        try {
            File inFile = new File(tempPath);
            if (inFile.exists()) {
                int length = (int) inFile.length();
                return length;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    public void stopThread() {
        GyLog.d("---------------------------PreloadThread finishThread()" + url);
        stopped = true;
    }

    /**
     * Thread.start throws on a second call, so each VideoPreloadThread can be started only once.
     */
    public void startDownload2(String url, long totalSize, int seekTime, String savePath, PreloadListener l) {
        GyLog.d("---------------------------PreloadThread startDownload()" + url);
        this.url = url;
        this.totalSize = totalSize;
        this.startPosition = seekTime;
        this.savePath = savePath;
        this.tempPath = savePath + "_temp";
        this.listener = l;

        start();
    }

    @Override
    public void run() {
        // Background priority keeps the download from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        GyLog.d("---------------------------PreloadThread run() start...");

        int range = getLocalSize();
        GyLog.d("---------------------------PreloadThread run() range:" + range);

        // Downloads when nothing is on disk, or when the known size exceeds what is there; for
        // example, with totalSize 1000, 400 local bytes resumes at 400 and 1000 skips the request.
        // With an unknown size, an existing partial file is left as it is.
        boolean canDownload = (range == 0);
        if (totalSize > 0) {
            if (range < totalSize) {
                canDownload = true;
            }
        }
        if (canDownload) {
            downloadVideo2(range);
        }

        GyLog.d("---------------------------PreloadThread run() end!");
    }
}
