/*
 * Singleton that downloads files over HTTP into a directory, naming each file by the MD5 of its
 * URL plus ".dat". addTask queues a DownloadFileThread on a single-thread executor, so queued
 * downloads run one at a time in submit order. downloadFileSync runs the same download on the
 * caller's thread. Each download writes to a "_temp" file, renames it on success, and reports the
 * result to a snapshot of the observers. stopPreload shuts the executor down, and the next addTask
 * creates a new one.
 */
package com.branelia.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.branelia.AppEnvironment;
import com.branelia.util.FileUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 下载普通文件（资源图片、音频文件等）管理类。使用异步方式下载文件，单线程按顺序下载
 */

public class DownloadFileManager {

    // 文件下载回调
    public interface FileDownloadObserver {
        /**
         * 文件下载完成回调
         * @param success 是否下载成功（true:成功；false:失败）
         * @param url     文件的下载地址
         */
        void onResult(boolean success, String url);
    }

    // 实例
    private static DownloadFileManager instance;

    // 观察者列表
    private ArrayList<FileDownloadObserver> observers = new ArrayList<>();

    // 线程池
    private ScheduledExecutorService executorService = null;

    /**
     * The executor is created up front, so addTask can submit work without a null check.
     */
    private DownloadFileManager() {
        executorService = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * The synchronized keyword ensures only one instance is created, even when threads call this
     * at the same time.
     */
    public static synchronized DownloadFileManager getInstance() {
        if (instance == null) {
            instance = new DownloadFileManager();
        }
        return instance;
    }

    /**
     * 添加文件下载任务（文件已下载过，不会再次下载）
     * @param dir 文件保存文件夹
     * @param url 文件下载地址
     */
    public synchronized void addTask(String dir, String url) {
        // A null or empty dir falls back to the common directory. Because getFileCachePath joins
        // dir and the name by plain concatenation, dir must end with a path separator.
        if (TextUtils.isEmpty(dir)) {
            // 使用默认公共文件保存文件夹
            dir = AppEnvironment.getCommonFileDir();
        }
        // There is no check for duplicate queued tasks; a task whose file already exists just
        // reports success when it runs.
        DownloadFileThread downloadFileThread = new DownloadFileThread(dir, url);
        // After stopPreload the executor is shut down, so a new one is created for this submit.
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadScheduledExecutor();
        }
        executorService.submit(downloadFileThread);
    }

    /**
     * 通过url获取本地已下载文件的路径
     * @param dir     文件保存文件夹
     * @param url     文件下载地址
     * @return 返回本地已下载文件路径，文件不存在返回null
     */
    public String getFilePath(String dir, String url) {
        if (TextUtils.isEmpty(dir)) {
            // 使用默认公共文件保存文件夹
            dir = AppEnvironment.getCommonFileDir();
        }
        // Only the final name is checked; an unfinished download exists only under the "_temp"
        // name, so it is never returned here.
        String filePath = getFileCachePath(dir, url);
        File file = new File(filePath);
        if (!file.exists()) {
            filePath = null;
        }
        return filePath;
    }

    /**
     * 保存一个回调的观察者
     * @param observer 观察者
     */
    public void addObserver(FileDownloadObserver observer) {
        // The observer list is guarded by its own lock, separate from the instance lock held by
        // addTask and stopPreload.
        synchronized (observers) {
            observers.add(observer);
        }
    }

    /**
     * 删除一个回调的观察者
     * @param observer 观察者
     */
    public void removeObserver(FileDownloadObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * Copying under the lock lets the callbacks run without holding it, so an observer may add or
     * remove observers inside onResult without breaking the iteration.
     */
    private ArrayList<FileDownloadObserver> snapshotObservers() {
        synchronized (observers) {
            return new ArrayList<>(observers);
        }
    }

    /**
     * 通知回调下载成功
     */
    private void notifySuccess(String url) {
        // Callbacks run on the download thread: the executor thread for addTask, or the caller's
        // thread for downloadFileSync. They do not run on the UI thread.
        for (FileDownloadObserver observer : snapshotObservers()) {
            // addObserver accepts null, so null entries are skipped here.
            if (observer != null) {
                observer.onResult(true, url);
            }
        }
    }

    /**
     * 通知回调下载失败
     */
    private void notifyFail(String url) {
        for (FileDownloadObserver observer : snapshotObservers()) {
            if (observer != null) {
                observer.onResult(false, url);
            }
        }
    }

    /**
     * 停止下载
     */
    public synchronized void stopPreload() {
        // shutdown still runs downloads that were already submitted but rejects new ones, which is
        // why addTask checks isShutdown first.
        executorService.shutdown();
    }

    /**
     * 根据文件的下载地址计算文件存储到本地的地址
     * @param dir 文件保存文件夹
     * @param url 文件url地址
     * @return 文件存储到本地的地址
     */
    private static String getFileCachePath(String dir, String url) {
        // The same URL always maps to the same file; for example, dir "/cache/" gives "/cache/<md5
        // of url>.dat".
        String fileName = Md5Utils.getMd5(url);
        String filePath = dir + fileName + ".dat";
        return filePath;
    }

    /**
     * 同步下载文件。 需要等待下载完成才返回，请谨慎使用
     * @param dir     文件保存文件夹
     * @param url     文件下载地址
     * @return 返回文件的绝对路径，下载失败返回null
     */
    public String downloadFileSync(String dir, String url) {
        String dstFilePath = null;
        // An empty URL returns null at once, with no network access and no observer notification.
        if (!TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(dir)) {
                // 使用默认公共文件保存文件夹
                dir = AppEnvironment.getCommonFileDir();
            }
            DownloadFileThread downloadFileThread = new DownloadFileThread(dir, url);
            // This blocks the caller for the whole network transfer, and registered observers are
            // still notified.
            dstFilePath = downloadFileThread.downloadFile();
        }
        return dstFilePath;
    }

    /**
     * 文件下载线程
     */
    private class DownloadFileThread implements Runnable {
        // 源文件下载地址
        private String url;
        // 保存的目标目录文件地址
        private String dir;

        private DownloadFileThread(String dir, String url) {
            // This log line fires when the task is created, which for addTask is queue time rather
            // than start time.
            GyLog.d("---------------------------DownloadFileThread startDownload()" + url);
            this.dir = dir;
            this.url = url;
        }

        @Override
        public void run() {
            // This lowers the priority of the executor's single thread, and the setting stays in
            // place for every later task on that thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            long startTime = SystemClock.uptimeMillis();
            GyLog.d("---------------------------DownloadFileThread run() start..." + url);

            downloadFile();

            long useTime = SystemClock.uptimeMillis() - startTime;
            GyLog.d("---------------------------DownloadFileThread run() end! usetime:" + useTime + ", " + url);
        }

        private String downloadFile() {
            String dstFilePath = null;
            String tempFilePath = null;
            File file;
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;

            // 目标文件路径
            dstFilePath = getFileCachePath(dir, url);

            file = new File(dstFilePath);
            // A cached file reports success right away and returns its path without touching the
            // network.
            if (file.exists()) {
                // 文件已下载过
                notifySuccess(url);
            } else {
                // 正在下载的临时文件路径
                tempFilePath = dstFilePath + "_temp";

                // 删除临时文件
                FileUtils.deleteFolder(tempFilePath);

                // These values are declared here so the finally block can see success and close
                // whatever was opened.
                int temp = -1;
                byte[] buffer = new byte[1024];
                boolean success = false;

                try {
                    URL urls = new URL(url);
                    connection = (HttpURLConnection) urls.openConnection();
                    connection.setRequestMethod("GET");
                    // Connecting or reading with no progress for 5 seconds throws an exception
                    // into the catch, which counts as a failure.
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);

                    int response = connection.getResponseCode();
                    GyLog.d("---------------------------DownloadFileThread response:" + response);
                    // Only 200 and 206 are accepted. Any other status sets the return value to
                    // null and leaves success false, so finally reports failure.
                    if (response == HttpURLConnection.HTTP_OK || response == HttpURLConnection.HTTP_PARTIAL) {
                        // The content length is only logged and never compared with the bytes
                        // written; it is -1 when the server does not send it.
                        int needDownloadLength = connection.getContentLength();
                        GyLog.d("---------------------------DownloadFileThread needDownloadLength:" + needDownloadLength);

                        inputStream = connection.getInputStream();

                        fos = new FileOutputStream(tempFilePath);
                        // The body is copied in 1024-byte chunks, with a flush after each chunk.
                        while ((temp = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, temp);
                            fos.flush();
                        }
                        fos.close();

                        success = true;
                    } else {
                        dstFilePath = null;
                    }

                    GyLog.d("---------------------------DownloadFileThread end!");
                } catch (Exception e) {
                    // The return value is null, but the finally block still runs first, reporting
                    // failure and closing the stream, input and connection.
                    e.printStackTrace();
                    // 下载出错返回null
                    return null;
                } finally {
                    // The final name is only assigned after the whole body has been written, so
                    // existence checks never see a partial file.
                    if (success) {
                        // 下载成功，结束后执行文件重命名
                        FileUtils.renameFile(tempFilePath, dstFilePath);
                        notifySuccess(url);
                    } else {
                        notifyFail(url);
                    }
                    // On success fos was already closed inside try; closing a FileOutputStream a
                    // second time has no effect.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        try {
                            connection.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return dstFilePath;
        }
    }
}
