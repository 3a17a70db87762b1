/*
 * Downloads a URL in the background into a local file while a non-cancelable horizontal progress
 * dialog shows the byte count, then either opens the file as an Android package install or shows a
 * failure toast and calls requestCheckVersion(true) on the hosting activity. The AsyncTask
 * callbacks doInBackground, onProgressUpdate and onPostExecute just cast and delegate to
 * doDownload, updateProgress and onDownloadFinished. downloadFile resumes with an HTTP Range
 * header and calls itself after a failure, so downloadedBytes, totalBytes, retryCount and success
 * carry over between attempts.
 */
package com.branelia.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask
{
    private Context context;
    /**
     * Opened once in the constructor and closed in doDownload after all attempts; stays null if
     * opening failed.
     */
    private RandomAccessFile outputFile;
    private ProgressDialog progressDialog;
    /**
     * Bytes written so far, and also the offset used for both the Range header and the file seek
     * on the next attempt.
     */
    private int downloadedBytes;
    /**
     * Held in seconds: 45 here, multiplied by 1000 for connect and read timeouts of 45000 ms.
     */
    private final int TIMEOUT_MS;
    /**
     * Set from Content-Length by the first response that reaches it; zero or negative means the
     * length is unknown.
     */
    private int totalBytes;
    private String filePath;
    boolean success;
    private int maxRetries;
    /**
     * Failed attempts across recursive calls; another attempt is made only while this is below
     * maxRetries, so at most 10 attempts run.
     */
    private int retryCount;

    public DownloadTask(Context paramContext, String path)
    {
        this.maxRetries = 10;
        this.outputFile = null;
        this.downloadedBytes = 0;
        this.TIMEOUT_MS = 45;
        this.totalBytes = 0;
        this.success = false;
        this.context = paramContext;
        filePath = path;
        try {
            // Mode "rw" creates the file if it is absent; if opening throws, outputFile stays
            // null.
            this.outputFile = new RandomAccessFile(path, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage("正在下载，请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setOnKeyListener(new DownloadKeyListener(this));
        progressDialog.show();
    }

    private boolean downloadFile(String url) {
        InputStream inputStream = null;
        URLConnection urlConnection = null;
        try {
            GyLog.e("DownloadAndInstall", "请求地址：" + url);
            urlConnection = new URL(url).openConnection();
            // resume from the bytes already written
            urlConnection.addRequestProperty("Range", "bytes=" + this.downloadedBytes + "-");
            urlConnection.setConnectTimeout(TIMEOUT_MS * 1000);
            urlConnection.setReadTimeout(TIMEOUT_MS * 1000);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            // Only the first successful response sets the total, because a resumed Range response
            // reports just the remaining length; the file is also presized to that total.
            if (totalBytes <= 0) {
                totalBytes = urlConnection.getContentLength();
                if (totalBytes >= 0)
                    outputFile.setLength(totalBytes);
            }
            // Seeking to the resume offset makes a retry append after the bytes already kept
            // instead of overwriting from the start.
            outputFile.seek(downloadedBytes);
            byte data[] = new byte[1024];
            int size = -1;
            while ((size = inputStream.read(data)) != -1) {
                outputFile.write(data, 0, size);
                downloadedBytes += size;
                // Progress is published only while below the total, so the final chunk that
                // reaches it is not published.
                if (totalBytes > downloadedBytes) {
                    publishProgress(new Integer[]{downloadedBytes});
                }
            }
            // With no known length, any received data counts as success and the file is trimmed to
            // exactly the bytes written.
            if (totalBytes <= 0 && downloadedBytes > 0) {
                outputFile.setLength(downloadedBytes);
                success = true;
            } else if (downloadedBytes + 1 > totalBytes && totalBytes > 0) {
                success = true;
            } else {
                // The stream ended early; the nested call writes its outcome into the shared
                // success field, which this call then returns.
                success = false;
                retryCount++;
                if (retryCount < maxRetries) {
                    downloadFile(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null outputFile, counts as one failed attempt before
            // retrying.
            retryCount++;
            if (retryCount < maxRetries) {
                downloadFile(url);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    protected Boolean doDownload(String... paramArgs)
    {
        // Runs on the background thread; the first argument is the URL, and the file is closed
        // whatever the result.
        boolean result = downloadFile(paramArgs[0]);
        if (outputFile != null) {
            try {
                outputFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Boolean.valueOf(result);
    }

    protected void onDownloadFinished(Boolean success)
    {
        progressDialog.dismiss();
        if (success.booleanValue()) {
            Intent localIntent = new Intent("android.intent.action.VIEW");
            // A file URI typed as a package archive opens the installer; FLAG_ACTIVITY_NEW_TASK
            // lets this start from a context that is not an activity.
            Uri localUri = Uri.fromFile(new File(filePath));
            localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(localIntent);
        } else {
            // The cast requires the context to be a TvBaseFragmentActivity.
            if(context != null){
                ((TvBaseFragmentActivity)context).showToast("下载软件包失败，请重试！");
                ((TvBaseFragmentActivity)context).requestCheckVersion(true);
            }
        }
        super.onPostExecute(success);
    }

    protected void updateProgress(Integer... paramArrayOfInteger)
    {
        // The maximum is reset to totalBytes on every update, since the total is only known after
        // the first response.
        progressDialog.setProgress(paramArrayOfInteger[0]);
        progressDialog.setMax(totalBytes);
        super.onProgressUpdate(paramArrayOfInteger);
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject)
    {
        return doDownload((String[]) paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object paramObject)
    {
        onDownloadFinished((Boolean) paramObject);
    }

    @Override
    protected void onPreExecute()
    {
        showProgressDialog();
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object[] paramArrayOfObject)
    {
        updateProgress((Integer[]) paramArrayOfObject);
    }

}
