/*
 * Downloads an APK from the URL given to execute into a local file, then hands it to the system
 * package installer. The constructor opens the target file, onPreExecute shows a non-cancelable
 * horizontal progress dialog, and doInBackground runs downloadFile and then closes the file.
 * downloadFile resumes from startPos with an HTTP Range header and calls itself again while fewer
 * bytes than the reported length have arrived. On failure the host activity shows a toast and is
 * asked to check the version again.
 */
package com.branelia.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.library_dangbeiad.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class TVUpdateAndInstallTask extends AsyncTask<String, Integer, Boolean> {

	private ProgressDialog progressBar;
	private String fileName;
	/**
	 * Retry limit for downloadFile; curNum counts the retries already made.
	 */
	private int MaxNum = 10;
	private int curNum;

	private RandomAccessFile outputFile = null;
	/**
	 * Bytes written so far; it is both the seek position in the file and the start of the next
	 * Range request.
	 */
	private int startPos = 0;
	/**
	 * Seconds, multiplied by 1000 for the connect and read timeouts.
	 */
	private final int timeOut = 45;
	/**
	 * Taken from the first response only, because it is read while it is not positive, so it stays
	 * fixed across retries.
	 */
	private int filelength = 0;
	
	private Context context;
	/**
	 * Shared by every recursive downloadFile call, so the outermost call returns the value set by
	 * the last attempt.
	 */
	boolean success = false;

	public TVUpdateAndInstallTask(Context c, String filename) {
		context = c;
		fileName = filename;
		try {
			// Mode rw creates the file if needed and allows writing at any offset, which resumed
			// downloads rely on.
			outputFile = new RandomAccessFile(fileName, "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		showDownloadProgress();
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean result = downloadFile(params[0]);
		if (outputFile != null) {
			try {
				outputFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// progress[0] is a byte count, so the maximum is set to the file length in bytes as well.
		progressBar.setProgress(progress[0]);
		progressBar.setMax(filelength);
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		progressBar.dismiss();
		if (result) {
			// 下载完成后，安装软件
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(fileName)),
					"application/vnd.android.package-archive");
			// FLAG_ACTIVITY_NEW_TASK lets startActivity launch the installer from a Context that
			// is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		else {
			if (context != null) {
				((TvBaseFragmentActivity)context).showToast("下载软件包失败，请重试！");
				((TvBaseFragmentActivity)context).requestCheckVersion(true);
			}
		}
		super.onPostExecute(result);
	}

	private void showDownloadProgress() {
		progressBar = new ProgressDialog(context);
		progressBar.setTitle(R.string.app_name);
		progressBar.setMessage("正在下载，请稍候...");
		progressBar.setCancelable(false);

		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consuming the search key keeps it from acting on the non-cancelable dialog.
				if (keyCode == KeyEvent.KEYCODE_SEARCH)
					return true;
				return false;
			}
		});
		progressBar.show();
	}

	private boolean downloadFile(String url) {
		InputStream is = null;
		try {

			GyLog.e("DownloadAndInstall", "请求地址：" + url);
			URL mUrl = new URL(url);
			URLConnection conn = mUrl.openConnection();
			String property = "bytes=";
			// Example: the first request sends bytes=0-; if the stream ended after 5000 bytes, the
			// retry sends bytes=5000- and writes from that offset.
			property = property + startPos + "-";
			conn.addRequestProperty("Range", property);
			conn.setConnectTimeout(1000 * timeOut);
			conn.setReadTimeout(1000 * timeOut);
			conn.connect();
			is = conn.getInputStream();

			if (filelength <= 0) {
				filelength = conn.getContentLength();
				if (filelength >= 0) {
					// Preallocates the file to the full length; a negative (unknown) length leaves
					// the file size unchanged.
					outputFile.setLength(filelength);
				}
			}

			outputFile.seek(startPos);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				outputFile.write(buffer, 0, len);
				startPos += len;
				// Progress is published only while bytes remain, so the final count is not shown.
				if (filelength > startPos)
					publishProgress(startPos);
			}

			// Example with filelength 1000: startPos 1000 gives 1001 > 1000 and succeeds, while
			// 999 retries; an unknown length of -1 is accepted as complete.
			if (filelength < 0 || ((startPos + 1) > filelength && filelength>0)) {
				success = true;
			} else {
				success = false;
				curNum += 1;
				if (curNum < MaxNum)
					downloadFile(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}
}
