package com.branelia.tv;

import android.content.Context;

import com.branelia.db.WordDbManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.manager.WordDownloadManager;
import com.branelia.network.api.SceneApi;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.testglstudenthd.R;
import com.branelia.util.TimeUtils;
import com.cyrerex.lib.utils.GyAsyncTask;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

/**
 * Loads lesson details and captions off the UI thread. The untyped AsyncTask callbacks at the end
 * cast and forward to the typed methods above.
 */
class LessonLoadTask extends GyAsyncTask {

    final TVStudyStoryActivity activity;

    LessonLoadTask( TVStudyStoryActivity activity)
    {
        this.activity = activity;
    }

    protected Integer loadLesson(String... params)
    {
        GyLog.d("--------------------------------------------------------------InitTask start");
        Context cxt =activity;
        // A cached lesson replaces the current one but keeps the score from the current entry,
        // because the cached copy's score is overwritten.
        HDLessonInfoModel tempdetail = LessonCacheManager.getInstance().loadLessonDetail( activity.scene.sceneId, activity.lesson.lessonId);

        if (tempdetail!=null)
        {
            tempdetail.score=activity.lesson.score;
            activity.lesson=tempdetail;
            LessonCacheManager.getInstance().setCurLessonDetail(activity.lesson);
        }

        activity.lesson.videoPath = activity.scene.videoUrl;
        activity.lesson.videoSize = activity.scene.exReadSize;

        // Both bounds must be in milliseconds before the caption filter below compares against
        // them.
        activity.lesson.startTimeV2 = TimeUtils.parseDurationMillis(activity.lesson.startTimeStr, 25);
        activity.lesson.endTimeV2 = TimeUtils.parseDurationMillis(activity.lesson.endTimeStr,25);

        // With no cached captions, take the scene's captions that lie wholly inside the lesson
        // range. A caption that crosses either bound is dropped. fillCaptionTimes has to run first
        // so that startTime and endTime are set.
        if (activity.lesson.hdCaptionModels.size()==0)
        {
            //缓存读不到
            SceneApi.fillCaptionTimes(activity.sceneInfoResponse.hdCaptionModels,activity.sceneInfoResponse);

            activity.lesson.hdCaptionModels=new ArrayList<HDCaptionModel>();
            for (HDCaptionModel caption : activity.sceneInfoResponse.hdCaptionModels) {
                if (caption.startTime>=activity.lesson.startTimeV2&&caption.endTime<=activity.lesson.endTimeV2)
                {
                    activity.lesson.hdCaptionModels.add(caption);
                }
            }
        }

        // This is zero when no caption falls inside the range.
        activity.answerCount = activity.lesson.hdCaptionModels.size();

        activity.finishedCaptions.clear();

        WordDbManager db = new WordDbManager(cxt);
        // The database is closed before the download task is queued. A download is queued only
        // when new words exist.
        boolean hasNewWords = db.hasNewWords(activity.lesson);
        db.closeDB();
        if (hasNewWords) {
            WordDownloadManager.getInstance().addTask(activity.lesson);
        }

        return 1;
    }

    protected void showLoadResult(Integer result) {
        activity.showLoading( false);
        if (result == 1)
        {
            activity.refreshCaptions();
            activity.resetLesson();
        }
        else
        {
            activity.showToast(R.string.notify_load_lesson_error);
        }
    }

    /**
     * Any first value other than -1 cancels the task. A null array, an empty array or -1 leaves it
     * running.
     */
    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        if (progress == null || progress.length == 0)
            return;
        if (progress[0] != -1)
        {
            //取消
            cancel(true);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadLesson((String[]) params);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        activity.showLoading( false);
        activity.showToast(R.string.notify_load_lesson_error);

    }

    @Override
    protected void onPostExecute(Object result) {
        showLoadResult((Integer) result);
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {
        updateProgress((Integer[]) progress);
    }
};
