/*
 * Background job that compresses the activity's chosen image and Base64-encodes it. onPreExecute
 * shows the loading indicator, doInBackground fills bmPath and bmStr and returns 1 or 0, and
 * onPostExecute hides loading and passes both strings to selectPhotoCallback only when the result
 * is 1.
 */
package com.cyrerex.lib.ui;

import com.branelia.AppEnvironment;
import com.branelia.util.FileUtils;
import com.cyrerex.lib.utils.Base64;
import com.cyrerex.lib.utils.GyAsyncTask;
import com.cyrerex.lib.utils.GyLog;

import java.io.File;
import java.io.FileInputStream;

class ProcessBitmapTask extends GyAsyncTask<Void, Void, Integer> {
	private String bmPath = null;
	private String bmStr = null;
	final BaseFragmentActivity activity;
	ProcessBitmapTask(BaseFragmentActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		GyLog.d("ProcessBitmapTask doInBackground...");
		
		Integer ret = 0;
		try {
			bmPath = activity.tempBmPath;
			String srcBmPath = bmPath.replace("file://", "");
			File file = new File(srcBmPath);
			GyLog.d("ProcessBitmapTask doInBackground...bmPath:", bmPath + ", exist:" + file.exists());
			
			long len = file.length();
			GyLog.d("ProcessBitmapTask doInBackground...len:" + len);
			
			String compressedName = "compressed_" + file.getName();
			String parentPath = file.getParent();
			String dstBmPath = parentPath + File.separator + compressedName;
			if(FileUtils.compressJpgFile(srcBmPath, dstBmPath,500)){
				bmPath = dstBmPath;
			} else {
				bmPath = activity.tempBmPath;
			}
			GyLog.d("ProcessBitmapTask doInBackground...bmPath:", bmPath);
			GyLog.d("ProcessBitmapTask doInBackground...cache:", AppEnvironment.CACHE_PATH);
			File bmFile = new File(bmPath.replace("file://", ""));
			byte[] info = new byte[(int) bmFile.length()];
			FileInputStream fis = new FileInputStream(bmFile);
			try {
				fis.read(info);
			} finally {
				fis.close();
			}
			bmStr = Base64.encodeBytes(info);
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.showLoading(false);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		GyLog.d("ProcessBitmapTask onPostExecute...");
		activity.showLoading(false);
		if (result != null && result == 1) {
			activity.selectPhotoCallback(bmPath, bmStr);
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		GyLog.d("ProcessBitmapTask onPreExecute...");
		activity.showLoading(true);
	}
}
