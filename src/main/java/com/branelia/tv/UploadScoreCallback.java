/*
 * Handles the result of a score upload for the study end screen. A successful upload needs no
 * action, while a failure queues the score for a retry.
 */
package com.branelia.tv;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.upload.UploadScoreTask;
import com.branelia.upload.UploadTaskManager;
import com.cyrerex.lib.http.HttpCallback;

class UploadScoreCallback extends HttpCallback {
    final TVStudyEndActivity activity;
    final String recordPath;
    UploadScoreCallback(TVStudyEndActivity activity,String recordPath){
        this.activity=activity;
        this.recordPath=recordPath;
    }

    public void handleResponse(GyBaseResponse response){
    }

    public void handleError(GyBaseResponse response,Throwable e){
        // queue the score for a later upload
        UploadScoreTask uploadTask = new UploadScoreTask(activity.sceneInfoModel.sceneId,activity.lessonInfoModel.lessonId,activity.score,recordPath);
        UploadTaskManager.getInstance().addTask(uploadTask);
        // resumeUpload is called after addTask so the manager picks up the newly queued task.
        UploadTaskManager.getInstance().resumeUpload();
    }

    @Override
    public void onFailed(Object response,Throwable e){
        handleError((GyBaseResponse)response,e);
    }
    @Override
    public void onSuccess(Object response){
        handleResponse((GyBaseResponse)response);
    }
}
