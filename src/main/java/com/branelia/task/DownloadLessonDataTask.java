/*
 * Prepares one lesson's study material in the background. It fetches caption lines from the
 * network when the lesson has none and caches the filled lesson under the scene id. It then starts
 * a grammar file download for every caption that has a grammar URL, and finally queues the lesson
 * with WordDownloadManager. Cancellation is checked before and after each step. A failed or
 * cancelled grammar download reaches the task through grammarHandler and publishProgress, where
 * onProgressUpdate cancels the task, and the caller learns the outcome through
 * DownloadLessonsResultListener.
 */
package com.branelia.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.branelia.db.WordDbManager;
import com.branelia.manager.GrammarCacheManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.manager.WordDownloadManager;
import com.branelia.network.api.HDSceneNewApis;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.LessonModel;
import com.branelia.network.response.HDCaptionResponse;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyAsyncTask;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.HttpUtils;

import java.util.ArrayList;

public class DownloadLessonDataTask extends GyAsyncTask<LessonModel, Integer, Integer> implements HttpUtils.DownloadCommandListener {

    /**
     * Outcome codes passed to DownloadLessonsResultListener; any code other than RESULT_OK, when
     * published as progress, also cancels the task.
     */
    public final static int RESULT_OK = 1;
    public final static int RESULT_FAILED = -2;
    public final static int RESULT_CANCELLED = 3;
    private TvBaseFragmentActivity activity;
    private long sceneId;
    /**
     * Holds only the lesson given to the constructor; doInBackground walks it as a list and
     * returns on the first failure or cancellation.
     */
    private ArrayList<HDLessonInfoModel> lessons = new ArrayList<>();
    private DownloadLessonsResultListener downloadLessonsResultListener;
    private Handler grammarHandler;
    /**
     * Opened in init and closed by whichever of onPostExecute or onCancelled ends the task.
     */
    WordDbManager wordDbManager;

    public DownloadLessonDataTask(TvBaseFragmentActivity activity, long sceneId,
                                  HDLessonInfoModel lesson, DownloadLessonsResultListener listener) {
        this.activity = activity;
        this.sceneId = sceneId;
        lessons.add(lesson);
        downloadLessonsResultListener = listener;
        init();
    }

    private void init() {
        wordDbManager = new WordDbManager(activity);
        // Created on the thread that builds the task and handed to HttpUtils with every grammar
        // download; failure and cancellation messages become published progress so that
        // onProgressUpdate cancels the whole task.
        grammarHandler = new Handler() {
            public void handleMessage(Message msg) {
                // 2: download failed, 4: download cancelled
                switch (msg.what) {
                    case 2:
                        publishProgress(RESULT_FAILED);
                        break;
                    case 4:
                        publishProgress(RESULT_CANCELLED);
                        break;
                }
            }
        };
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showProgressBar(true);
    }

    @Override
    protected Integer doInBackground(LessonModel... params) {
        GyLog.d("DownloadLessonDataTask doInBackground() start ------------------------------------");
        for (HDLessonInfoModel lesson : lessons) {
            if (isCancelled()) {
                return RESULT_CANCELLED;
            }
            final HDLessonInfoModel dstLesson = lesson;
            // 如果没有字幕数据，需要从网络上获取。
            if (dstLesson.hdCaptionModels == null || dstLesson.hdCaptionModels.size() == 0) {
                // A null or unsuccessful response ends the task with RESULT_FAILED before any
                // grammar download starts.
                HDCaptionResponse response = HDSceneNewApis.getLessonCaptionsSync(dstLesson.lessonId);
                if (response != null && response.isSuccessWithoutToast()) {
                    HDSceneNewApis.fillLessonCaptionsData(dstLesson.hdCaptionModels, response);
                    // The lesson, now holding the fetched captions, is stored with the scene it
                    // belongs to.
                    LessonCacheManager.getInstance().saveLessonDetail(sceneId, lesson);
                }
                else {
                    return RESULT_FAILED;
                }
            }
            if (isCancelled()) {
                return RESULT_CANCELLED;
            }
            for (HDCaptionModel captionsLine : dstLesson.hdCaptionModels) {
                if (isCancelled()) {
                    return RESULT_CANCELLED;
                }
                if (!TextUtils.isEmpty(captionsLine.gramUrl)) {
                    GyLog.d("download grammar:"+captionsLine.grammarId+", " + captionsLine.gramUrl);
                    String path = GrammarCacheManager.getInstance().getGrammarFilePath(captionsLine.gramUrl);
                    // Passing this as the DownloadCommandListener lets HttpUtils query
                    // isDownloadCancelled; failures come back through grammarHandler rather than
                    // through a return value.
                    HttpUtils.getInstance().downloadFile(captionsLine.gramUrl, path, grammarHandler, this);
                }
            }
            if (isCancelled()) {
                return RESULT_CANCELLED;
            }
            // Reached only when no cancellation was seen after the grammar loop.
            WordDownloadManager.getInstance().addTask(dstLesson);
        }
        return RESULT_OK;
    }

    @Override
    protected void onProgressUpdate(Integer... iValue) {
        super.onProgressUpdate(iValue);
        // Trace: a grammar download reports message 2, the handler publishes RESULT_FAILED (-2),
        // and because -2 differs from RESULT_OK the task cancels itself, which the isCancelled
        // checks in doInBackground and isDownloadCancelled then report.
        if (iValue != null && iValue.length > 0 && iValue[0] != RESULT_OK) {
            cancel(true);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        GyLog.d("DownloadLessonDataTask onPostExecute() start ------------------------------------");
        showProgressBar(false);
        if (wordDbManager != null) {
            wordDbManager.closeDB();
        }
        // Only RESULT_FAILED shows the error toast; the listener still receives every result code
        // unchanged.
        if (result == RESULT_FAILED) {
            activity.showToast(activity.getString(R.string.notify_load_lesson_error));
        }
        if (downloadLessonsResultListener != null) {
            downloadLessonsResultListener.onDownloadResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        // Repeats the cleanup of onPostExecute and always reports RESULT_CANCELLED, whichever code
        // triggered the cancellation.
        super.onCancelled();
        GyLog.d("DownloadLessonDataTask onCancelled() start ------------------------------------");
        showProgressBar(false);
        if (wordDbManager != null) {
            wordDbManager.closeDB();
        }
        if (downloadLessonsResultListener != null) {
            downloadLessonsResultListener.onDownloadResult(RESULT_CANCELLED);
        }
    }

    @Override
    public boolean isDownloadCancelled() {
        // Exposes the task's cancelled flag to HttpUtils through DownloadCommandListener.
        return isCancelled();
    }

    private void showProgressBar(boolean show) {
        activity.showLoading(show);
    }

    /**
     * Receives RESULT_OK, RESULT_FAILED or RESULT_CANCELLED when the task ends.
     */
    public interface DownloadLessonsResultListener {

        void onDownloadResult(int result);

    }
}
