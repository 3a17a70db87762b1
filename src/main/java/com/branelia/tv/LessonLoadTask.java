/*
 * Loads one lesson's data in the background for the study screen, then refreshes its views. The
 * background step swaps in a cached lesson detail when one exists and fills in the video and time
 * fields. It keeps the scene captions that fall inside the lesson's time range, counts them, and
 * queues a word download when the database reports new words. onPostExecute hides loading and
 * updates the views. A progress value other than -1 cancels the task, and onCancelled shows an
 * error toast.
 */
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
        HDLessonInfoModel tempdetail = LessonCacheManager.getInstance().loadLessonDetail( activity.sceneInfoModel.sceneId, activity.lessonInfoModel.lessonId);

        // The score from the current model is copied onto the cached detail before the cached
        // detail replaces it.
        if (tempdetail!=null)
        {
            tempdetail.score=activity.lessonInfoModel.score;
            activity.lessonInfoModel=tempdetail;
            LessonCacheManager.getInstance().setCurLessonDetail(activity.lessonInfoModel);
        }

        // Video path and size always come from the scene, whether or not a cached detail was
        // found.
        activity.lessonInfoModel.videoPath = activity.sceneInfoModel.videoUrl;
        activity.lessonInfoModel.videoSize = activity.sceneInfoModel.exReadSize;

        // The start and end time strings become millisecond values, which the caption filter below
        // compares against.
        activity.lessonInfoModel.startTimeV2 = TimeUtils.parseDurationMillis(activity.lessonInfoModel.startTimeStr, 25);
        activity.lessonInfoModel.endTimeV2 = TimeUtils.parseDurationMillis(activity.lessonInfoModel.endTimeStr,25);

        if (activity.lessonInfoModel.hdCaptionModels.size()==0)
        {
            //缓存读不到
            SceneApi.fillCaptionTimes(activity.sceneInfoResponse.hdCaptionModels,activity.sceneInfoResponse);

            // Only captions lying wholly inside the lesson range are kept. With a range of 10000
            // to 20000, a caption from 12000 to 15000 is kept and one from 9500 to 11000 is
            // dropped.
            activity.lessonInfoModel.hdCaptionModels=new ArrayList<HDCaptionModel>();
            for (HDCaptionModel caption : activity.sceneInfoResponse.hdCaptionModels) {
                if (caption.startTime>=activity.lessonInfoModel.startTimeV2&&caption.endTime<=activity.lessonInfoModel.endTimeV2)
                {
                    activity.lessonInfoModel.hdCaptionModels.add(caption);
                }
            }
        }

        // anum holds the number of captions in the lesson.
        activity.anum = activity.lessonInfoModel.hdCaptionModels.size();

        activity.completeLineThisTime.clear();

        // The database is closed right after the check, before the download task is queued.
        WordDbManager db = new WordDbManager(cxt);
        boolean hasNewWords = db.hasNewWords(activity.lessonInfoModel);
        db.closeDB();
        if (hasNewWords) {
            WordDownloadManager.getInstance().addTask(activity.lessonInfoModel);
        }

        return 1;
    }

    protected void showLoadResult(Integer result) {
        activity.showLoading( false);
        if (result == 1)
        {
            activity.updateView();
            activity.setViewData();
        }
        else
        {
            activity.showToast(R.string.notify_load_lesson_error);
        }
    }

    /**
     * A first value of -1 lets the task continue, and any other first value cancels it. Null or
     * empty progress is ignored.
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
        // The Object array is cast to String[], so the task must be executed with a String array.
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
