/*
 * Base activity that logs lifecycle events, reports page start and end plus resume and pause to
 * the analytics helpers, and registers itself with GyActivityManager so it can record the previous
 * page id. It launches and finishes screens with the transition passed in the "animation_type"
 * extra, and owns one main-thread Handler and one loading dialog, both torn down in onDestroy.
 * Photo upload is a chain: showUploadPhotoOptions renews tempBmPath, an album or camera result
 * goes to dealPhotoResult, which starts a 1:1 crop into tempBmPath, and the crop result runs
 * ProcessBitmapTask, which Base64-encodes the file and hands it to selectPhotoCallback.
 * requestCheckVersion compares the server's version code with the local one and offers an update
 * dialog.
 */
package com.cyrerex.lib.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branelia.AppEnvironment;
import com.branelia.network.api.VersionApis;
import com.branelia.network.model.VersionInfoModel;
import com.branelia.network.response.VersionResponse;
import com.branelia.task.TVUpdateAndInstallTask;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.AnimationUtils.AnimationType;
import com.branelia.util.FileUtils;
import com.branelia.utility.GyActivityManager;
import com.branelia.utility.InputUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.widget.GyProgressLoading;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.utils.Base64;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyAsyncTask;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ToastUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.io.File;
import java.io.FileInputStream;

public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread; onDestroy removes every pending callback.
	 */
	private Handler handler = new Handler();

	/**
	 * Log tag taken from the concrete subclass, so each screen logs under its own simple name.
	 */
	private String tagStr = getClass().getSimpleName();

	/**
	 * Set in onCreate from the launching intent and used by finish() to pick the matching exit
	 * animation.
	 */
	private AnimationType animationType;

	/**
	 * At most one loading dialog is held; showLoading replaces or clears it and onDestroy
	 * dismisses it.
	 */
	private GyProgressLoading progressDialog;

	/**
	 * Analytics page id, "other" unless a subclass sets it; it is what a later activity reads as
	 * its previous page id.
	 */
	private String jhPageId = "other";

	/**
	 * Page id of the manager's top activity when this one was created; stays empty if there was
	 * none.
	 */
	private String jhPrePageId = "";

	/**
	 * Lazily inflated and shared by constructEmptyView and createNetworkErrorNotifyView, so both
	 * write into the same view.
	 */
	private View listEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GyLog.d(tagStr, " onCreate");
		// A missing extra yields 0, the first AnimationType constant; a value outside the enum's
		// range makes values()[...] throw ArrayIndexOutOfBoundsException.
		int aniType = getIntent().getIntExtra("animation_type", 0);
		animationType = AnimationType.values()[aniType];

		// Looked up before addActivity, so the lookup runs while this activity is not yet
		// registered.
		if (GyActivityManager.getInstance().getTopActivity() != null) {
			jhPrePageId = GyActivityManager.getInstance().getTopActivity().getJhPageId();
		}
		GyActivityManager.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The keep-screen-on flag is added only when the channel equals "5"; adaptation runs after
		// super.setContentView so the inflated views exist.
		if (AppEnvironment.CHANNEL.equals("5")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		TvViewAdaptUtils.adaptView(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GyLog.d(tagStr, " onResume");
		// Page start and end use the same subclass name, so onPageEnd in onPause pairs with this
		// call.
		GyAnalyseProxy.onPageStart(this, getClass().getSimpleName());
		GyAnalyseProxy.onResume(this);
		JhAnalyseManager.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GyLog.d(tagStr, " onPause");
		GyAnalyseProxy.onPageEnd(this, getClass().getSimpleName());
		GyAnalyseProxy.onPause(this);
		JhAnalyseManager.onActivityPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GyLog.d(tagStr, " onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GyLog.d(tagStr, " onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		GyLog.d(tagStr, " onStop");
	}

	@Override
	protected void onDestroy() {
		GyLog.d(tagStr, " onDestroy");
		// Cleanup runs before super.onDestroy: the dialog is dismissed so it does not outlive the
		// window, a running photo task is cancelled, the activity leaves the manager, and all
		// posted runnables, including a pending delayed ProcessBitmapTask start, are dropped.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		cancelTask(processBitmapTask);
		GyActivityManager.getInstance().removeActivity(this);
		handler.removeCallbacksAndMessages(null);
		isFinished = true;
		super.onDestroy();
	}

	private boolean isFinished;

	/**
	 * isFinished is set only in onDestroy, so this reports true after destruction, not merely
	 * after finish() is called.
	 */
	public boolean isActivityFinished() {
		return isFinished;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		GyLog.d(tagStr, " onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		GyLog.d(tagStr, " onRestoreInstanceState");
	}

	public Context getContext() {
		return this;
	}

	public String getJhPageId() {
		return jhPageId;
	}

	public void setJhPageId(String jhPageId) {
		this.jhPageId = jhPageId;
	}

	public String getJhPrePageId() {
		return jhPrePageId;
	}

	public void setJhPrePageId(String jhPrePageId) {
		this.jhPrePageId = jhPrePageId;
	}

	/**
	 * @brief 应用主线程中的handler
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * The Class-based overloads build an explicit Intent and route through AnimationUtils with the
	 * chosen transition; NONE is the default.
	 */
	public void startActivity(Class clz) {
		startActivity(clz, AnimationType.NONE);
	}

	public void startActivity(Class clz, AnimationType type) {
		Intent intent = new Intent(this, clz);
		startActivity(intent, type);
	}

	public void startActivity(Intent intent, AnimationType type) {
		AnimationUtils.startActivity(this, intent, type);
	}

	public void startActivityForResult(Class clz, int requestCode) {
		startActivityForResult(clz, requestCode, AnimationType.NONE);
	}

	public void startActivityForResult(Class clz, int requestCode, AnimationType type) {
		Intent intent = new Intent(this, clz);
		startActivityForResult(intent, requestCode, type);
	}

	public void startActivityForResult(Intent intent, int requestCode, AnimationType type) {
		AnimationUtils.startActivityForResult(this, intent, requestCode, type);
	}

	/**
	 * super.finish runs first, then the keyboard is hidden and the exit animation matching the
	 * entry type is applied; NONE keeps the default transition.
	 */
	public void finish() {
		super.finish();
		InputUtils.hideInputMethod(this);
		if (animationType == AnimationType.HORIZONTAL) {
			overridePendingTransition(R.anim.activity_hold, R.anim.slide_out_to_right);
		} else if (animationType == AnimationType.VERTICAL) {
			overridePendingTransition(R.anim.activity_hold, R.anim.slide_out_to_bottom);
		}
	}

	/**
	 * Null tasks and finished tasks are ignored, so a field that was never set can be passed;
	 * others are cancelled with interruption.
	 */
	public void cancelTask(AsyncTask task) {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}

	/**
	 * showLoading(true) while a dialog is showing is a no-op; otherwise any existing dialog is
	 * dismissed first, so two calls with true keep one dialog and a later false leaves the field
	 * null.
	 */
	public void showLoading(boolean show) {
		if (show && progressDialog != null && progressDialog.isShowing()) {
			return;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (show) {
			// A cancel of this dialog routes to onProgressDialogCancel.
			progressDialog = GyProgressLoading.show(this, "", true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onProgressDialogCancel();
				}
			});
		}
	}

	/**
	 * Default reaction to a cancelled loading dialog is closing the screen; subclasses override to
	 * keep it open.
	 */
	protected void onProgressDialogCancel() {
		finish();
	}

	/**
	 * 从非主线程调用来控制菊花显隐
	 *
	 * @param show 菊花显示或者消失
	 */
	public void showLoadingAsync(final boolean show) {
		// Posting defers the call to the main thread; if onDestroy runs first, the queued runnable
		// is dropped.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showLoading(show);
			}
		});
	}

	/**
	 * Can be called from a background thread, since the toast is shown from a runnable on the
	 * main-thread handler.
	 */
	public void showToastInUIThread(final String msg) {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showToast(BaseFragmentActivity.this, msg);
			}
		});
	}

	/**
	 * @brief 显示吐丝，一定要在UI线程中调用
	 */
	public void showToast(String msg) {
		ToastUtils.showToast(BaseFragmentActivity.this, msg);
	}

	public void showToast(int resId) {
		ToastUtils.showToast(BaseFragmentActivity.this, getString(resId));
	}

	/**
	 * Inflates view_network_error once with no parent and reuses that instance on later calls.
	 */
	private View getListEmptyViewiew() {
		if (listEmptyView == null) {
			listEmptyView = LayoutInflater.from(this).inflate(R.layout.view_network_error, null);
		}
		return listEmptyView;
	}

	/**
	 * Only when the list has no empty view yet is the shared view attached: it starts GONE, is
	 * added at MATCH_PARENT (-1) size to the list's parent if that is a ViewGroup, and becomes the
	 * list's empty view; every call then sets the hint and hides the retry button, clearing its
	 * listener.
	 */
	protected void constructEmptyView(ListView listView, String hint) {
		listEmptyView = getListEmptyViewiew();
		if (listView.getEmptyView() == null) {
			listEmptyView.setVisibility(View.GONE);
			if (listView.getParent() != null && listView.getParent() instanceof ViewGroup) {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
				ViewGroup viewGroup = (ViewGroup) listView.getParent();
				viewGroup.addView(listEmptyView, params);
			}

			listView.setEmptyView(listEmptyView);
		}

		TextView tv = (TextView) listEmptyView.findViewById(R.id.network_error_notify);
		tv.setText(hint);
		TextView btn = (TextView) listEmptyView.findViewById(R.id.network_error_retry_btn);
		btn.setOnClickListener(null);
		btn.setVisibility(View.GONE);
	}

	/**
	 * 显示网络错误提示页面，并且显示重试按钮
	 *
	 * @param listView   显示的listview
	 * @param btnClicker 重试按钮的点击事件
	 */
	protected void createNetworkErrorNotifyView(ListView listView, View.OnClickListener btnClicker) {
		listEmptyView = getListEmptyViewiew();
		if (listView.getEmptyView() == null) {
			listEmptyView.setVisibility(View.GONE);
			if (listView.getParent() != null && listView.getParent() instanceof ViewGroup) {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
				ViewGroup viewGroup = (ViewGroup) listView.getParent();
				viewGroup.addView(listEmptyView, params);
			}

			listView.setEmptyView(listEmptyView);
		}

		((TextView) listEmptyView.findViewById(R.id.network_error_notify)).setText(R.string.network_error_notify);
		TextView btn = (TextView) listEmptyView.findViewById(R.id.network_error_retry_btn);
		btn.setOnClickListener(btnClicker);
		btn.setVisibility(View.VISIBLE);
	}

	/**
	 * These codes route results through onActivityResult, which every subclass result also
	 * reaches, so subclasses must use other codes.
	 */
	private static final int REQUEST_PICK_ALBUM_PHOTO = 10004; // 相册选择照片
	private static final int REQUEST_PICK_CAMERA_PHOTO = 10005; // 调用相机获取照片
	private static final int REQUEST_CROP_IMAGE = 10006; // 图片裁剪
	/**
	 * Receiver of the processed photo; null until showUploadPhotoOptions(BaseFragment) runs, and
	 * selectPhotoCallback skips forwarding while it is null.
	 */
	private BaseFragment baseFragment;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		GyLog.d("onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);

		// Only RESULT_OK is handled; cancelled picks go straight to super.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PICK_ALBUM_PHOTO) { // 相册选择照片，选择照片进行裁图
				String photoFilePath = null;
				// content Uris are resolved to a path through the MediaStore DATA column, file
				// Uris give it directly, and other schemes leave it null, which dealPhotoResult
				// ignores.
				Uri uri = data.getData();
				if (uri.getScheme().equals("content")) {
					String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = null;
					try {
						cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						photoFilePath = cursor.getString(columnIndex);
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				} else if (uri.getScheme().equals("file")) {
					photoFilePath = uri.getPath();
				} else {
					GyLog.d("UNKNOW UPLOAD SCHEME:" + uri.getScheme());
				}
				dealPhotoResult(photoFilePath);
			} else if (requestCode == REQUEST_PICK_CAMERA_PHOTO) {
				try {
					Cursor cursor =
							managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
					if (cursor.moveToLast()) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						String filePath = cursor.getString(column_index);
						if (!TextUtils.isEmpty(filePath)) {
						}
					}
				} catch (Exception e) {
					GyLog.d("onActivityResult" + e.toString());
				}

				// photoFilePath here is the field written by doPickCameraPhoto, not the album
				// branch's local, so the captured file is cropped.
				dealPhotoResult(photoFilePath);
			} else if (requestCode == REQUEST_CROP_IMAGE) {
				GyLog.d("-------------------onActivityResult REQUEST_CROP_IMAGE: data is null?" + (data == null));

				if (data == null) {
					return;
				}

				// An earlier photo task is cancelled, then a new one starts 100 ms later through
				// the handler; if the activity is destroyed within that delay, onDestroy drops the
				// start.
				cancelTask(processBitmapTask);
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						processBitmapTask = new ProcessBitmapTask();
						processBitmapTask.executeAtOnce();
					}
				}, 100);
			}
		}
		// super is called for every result, so fragments and subclasses still receive the three
		// handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Last step of the photo chain, run from onPostExecute on the main thread; bmPath is the
	 * encoded file and bmStr its Base64 text.
	 */
	protected void selectPhotoCallback(String bmPath, String bmStr) {
		if (baseFragment != null) {
			baseFragment.selectPhotoCallback(bmPath, bmStr);
		}
	}

	private void resetTempBmFile() {
		File file = new File(AppEnvironment.CACHE_PATH);
		if (file.exists() && file.isDirectory()) {
			// 删除之前保存过的临时图片
			File[] totalFiles = file.listFiles();
			if (totalFiles != null && totalFiles.length > 0) {
				int total_len = totalFiles.length;
				for (int i = total_len - 1; i >= 0; i--) {
					GyLog.d("resetTempBmFile No." + i + ":" + totalFiles[i].getName());
					if (totalFiles[i].isFile() && totalFiles[i].getName().endsWith(".bmp")) {
						totalFiles[i].delete();
					}
				}
			}
		}

		tempBmPath = "file://" + AppEnvironment.CACHE_PATH + "/temp" + System.currentTimeMillis() + ".bmp";
	}

	/**
	 * Current photo task, replaced on each crop result and cancelled in onDestroy.
	 */
	ProcessBitmapTask processBitmapTask;

	/**
	 * After a crop it shows the loading dialog, then in the background compresses the file at
	 * tempBmPath into a sibling named compressed_<name>, reads the compressed file (or the
	 * original if compression failed) into memory and Base64-encodes it. It returns 1 on success
	 * and 0 on any exception; only 1 calls selectPhotoCallback, and completion or cancellation
	 * hides the dialog.
	 */
	class ProcessBitmapTask extends GyAsyncTask<Void, Void, Integer> {

		private String bmPath = null;
		private String bmStr = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GyLog.d("ProcessBitmapTask onPreExecute...");
			showLoading(true);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			GyLog.d("ProcessBitmapTask doInBackground...");
			try {
				bmPath = tempBmPath;
				String filePath = bmPath.replace("file://", "");
				File file = new File(filePath);
				GyLog.d("ProcessBitmapTask doInBackground...bmPath:", bmPath + ", exist:" + file.exists());

				String compressedPath = file.getParent() + File.separator + "compressed_" + file.getName();

				boolean successCompressed = FileUtils.compressJpgFile(filePath, compressedPath, 500);
				if (successCompressed) {
					bmPath = compressedPath;
				} else {
					bmPath = tempBmPath;
				}

				File dataFile = successCompressed ? new File(compressedPath) : file;
				long len = dataFile.length();
				GyLog.d("ProcessBitmapTask doInBackground...len:" + len);
				// The buffer is sized from the file length cast to int, so the file must be under
				// 2 GB.
				byte[] ba = new byte[(int) len];
				FileInputStream fis = new FileInputStream(dataFile);
				try {
					fis.read(ba);
				} finally {
					fis.close();
				}

				GyLog.d("ProcessBitmapTask doInBackground...bmPath:", bmPath);
				GyLog.d("ProcessBitmapTask doInBackground...cache:", AppEnvironment.CACHE_PATH);
				bmStr = Base64.encodeBytes(ba);

				return 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			GyLog.d("ProcessBitmapTask onPostExecute...");
			showLoading(false);
			// Checked for null before unboxing, so a null result counts as failure.
			if (result != null && result == 1) {
				selectPhotoCallback(bmPath, bmStr);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			showLoading(false);
		}
	}

	String tempBmPath = "file://" + AppEnvironment.CACHE_PATH + "/temp.bmp";

	/**
	 * Stores the fragment that will receive the photo, then prepares a fresh temp path.
	 */
	public void showUploadPhotoOptions(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
		showUploadPhotoOptions();
	}

	/**
	 * Only clears old .bmp files and renews tempBmPath; opening the album or camera is left to
	 * doPickAlbumPhoto and doPickCameraPhoto.
	 */
	public void showUploadPhotoOptions() {
		resetTempBmFile();
	}

	/**
	 * Any app handling ACTION_GET_CONTENT for images may answer; a failure to start is only
	 * printed.
	 */
	protected void doPickAlbumPhoto() {
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, REQUEST_PICK_ALBUM_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void doPickCameraPhoto() {
		// Each capture gets a new timestamped .jpg in the cache directory, kept in the field so
		// onActivityResult can crop it.
		photoFilePath = AppEnvironment.CACHE_PATH + "/camera" + System.currentTimeMillis() + ".jpg";
		File file = new File(photoFilePath);
		// If the target cannot be prepared, the user sees a toast and the camera is not started.
		if (!makeEmptyFile(file)) {
			Toast.makeText(this, "拍照功能需要存储卡，请检查手机存储卡", Toast.LENGTH_SHORT).show();
		} else {
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(getImageByCamera, REQUEST_PICK_CAMERA_PHOTO);
		}
	}

	String photoFilePath;

	/**
	 * 确保文件不存在且其所在目录存在
	 */
	public static boolean makeEmptyFile(File file) {
		// True when the parent exists and the file is absent or was deleted; with a missing parent
		// it returns the mkdirs result; a file with no parent counts as ready.
		File dir = file.getParentFile();
		if (dir != null && dir.exists()) {
			if (file.exists()) {
				return file.delete();
			} else {
				return true;
			}
		} else if (dir != null) {
			return dir.mkdirs();
		} else {
			return true;
		}
	}

	/**
	 * Starts the crop action only for a non-empty path to an existing file, otherwise nothing
	 * follows. The result goes to tempBmPath, not into the returned intent, and ProcessBitmapTask
	 * reads it from there.
	 */
	protected void dealPhotoResult(String photoFilePath) {
		if (!TextUtils.isEmpty(photoFilePath)) {
			File picFile = new File(photoFilePath);
			if (picFile.exists()) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(picFile), "image/*");
				// crop为true是设置在开启的intent中设置显示的view可以剪裁
				intent.putExtra("crop", "true");

				// aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX outputY 是裁剪图片宽高
				intent.putExtra("outputX", 500);
				intent.putExtra("outputY", 500);
				intent.putExtra("noFaceDetection", true);
				intent.putExtra("scale", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(tempBmPath));
				intent.putExtra("return-data", false);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				//onActivityResult中返回数据
				startActivityForResult(intent, REQUEST_CROP_IMAGE);
			}
		}
	}

	/**
	 * silent only suppresses feedback: no loading dialog and no toasts, yet a newer version still
	 * opens the dialog. Newer means a server versionCode above AppEnvironment.VERSION_CODE, e.g.
	 * local 12 and server 13 shows it, while 13 and 13 counts as up to date.
	 */
	public void requestCheckVersion(final boolean silent) {
		if (!silent) {
			showLoading(true);
		}
		VersionApis.checkVersion(new HttpCallback<VersionResponse>() {
			@Override
			public void onSuccess(VersionResponse baseData) {
				if (!silent) {
					showLoading(false);
				}
				// An unsuccessful response shows the server message unless silent; onFailed only
				// hides the loading dialog.
				if (baseData.isSuccessWithoutToast()) {
					if (baseData.versionInfos != null) {
						VersionInfoModel versionInfo = baseData.versionInfos;
						if (AppEnvironment.VERSION_CODE < versionInfo.versionCode) {
							showNewVersionDialog(versionInfo, silent);
						} else {
							if (!silent) {
								showToast("已经是最新版本");
							}
						}
					} else {
						if (!silent) {
							showToast("已经是最新版本");
						}
					}
				} else {
					if (!silent) {
						showToast(baseData.getMessage());
					}
				}
			}

			@Override
			public void onFailed(VersionResponse failData, Throwable error) {
				if (!silent) {
					showLoading(false);
				}
			}
		});
	}

	/**
	 * Update downloads versionInfo.url with TVUpdateAndInstallTask into a file named from the
	 * version name with dots replaced, so 2.1.0 becomes 2_1_0 in the .apk name.
	 */
	void showNewVersionDialog(final VersionInfoModel versionInfo, final boolean silent) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("发现新版本")
				.setMessage(versionInfo.content)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String apkPath = AppEnvironment.getDownloadApkFileDir(BaseFragmentActivity.this)
								+ "GuaguaTV_"
								+ versionInfo.versionname.replace(".", "_")
								+ ".apk";
						new TVUpdateAndInstallTask(BaseFragmentActivity.this, apkPath).execute(versionInfo.url);
					}
				})
				.setNegativeButton(versionInfo.forceType == 1 ? "退出" : (silent ? "不再提示" : "取消"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (versionInfo.forceType == 1) {
							finish();
						}
					}
				})
				.create();

		// Outside touches do not close the dialog, but a cancel still can, and with forceType 1
		// that finishes the activity.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (versionInfo.forceType == 1) {
					finish();
				}
			}
		});

		alertDialog.show();
	}

}
