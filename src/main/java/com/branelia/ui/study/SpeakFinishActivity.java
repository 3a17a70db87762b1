/*
 * Closes a speaking lesson. On creation it stops any playing media, sends false to the top menu
 * notifications, scores the lesson from its captions, works out the reward count and uploads the
 * score. The lesson, scene and scene response all come from LessonCacheManager and are updated in
 * place, with the best score saved back to the cache and copied into the scene's lesson list. The
 * upload result, or its failure, opens a result dialog after a short delay, and closing that
 * dialog either way finishes the activity. A failed upload, or one whose response needs a new
 * login, is queued as an UploadScoreTask.
 */
package com.branelia.ui.study;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.branelia.event.SpeakFinishEvent;
import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.MedalResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.notify.NotifyHIdeTopmenu;
import com.branelia.notify.NotifyManager;
import com.branelia.notify.NotifyRefreshChange;
import com.branelia.notify.NotifyTopmenuVisiableChange;
import com.branelia.notify.NotifyUserChange;
import com.branelia.testglstudenthd.R;
import com.branelia.upload.UploadScoreTask;
import com.branelia.upload.UploadTask;
import com.branelia.upload.UploadTaskManager;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.DialogUtils;
import com.branelia.utility.ScoreUtils;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;

import org.greenrobot.eventbus.EventBus;

public class SpeakFinishActivity extends BaseFragmentActivity {

    private static final String TAG = "SpeakFinishActivity";
    private static final int BASE_GOLD_NUL = 20;

    private HDSceneInfoModel sceneInfoModel;
    private HDSceneInfoResponse sceneInfoResponse;
    private HDLessonInfoModel lessonInfoModel;
    /**
     * Reward count shown in the dialog; stays 0 when neither reward rule in initView applies.
     */
    private int getGuabiCount = 0;
    /**
     * Set by getScore to the one-decimal score used for both the upload and the dialog.
     */
    private float score;

    /**
     * Takes no extras, since everything the screen needs is read from LessonCacheManager.
     */
    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, SpeakFinishActivity.class);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_activity_speak_finish);
        ButterKnife.bind(this);
        sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
        sceneInfoModel = LessonCacheManager.getInstance().getCurScene();
        lessonInfoModel = LessonCacheManager.getInstance().getCurLessonDetail();

        if (GyMediaPlayManager.getInstance().isPlaying()) {
            GyMediaPlayManager.getInstance().stopMedia();
        }
        NotifyManager.notify(NotifyTopmenuVisiableChange.class, false);
        NotifyManager.notify(NotifyHIdeTopmenu.class, false);

        initView();
    }

    private void initView() {
        // Without the scene or the lesson nothing is scored or uploaded, so no result dialog
        // appears.
        if (sceneInfoModel == null || lessonInfoModel == null) {
            showToast("获取信息失败");
            return;
        }

        // oldScore must be read before getScore, which raises lessonInfoModel.score to the new
        // best.
        float oldScore = lessonInfoModel.score;
        int addMoneyCount = lessonInfoModel.addMoneyCount;
        float newScore = getScore();
        GyLog.d(TAG,"newScore ----------------" + newScore + ", oldScore === " + oldScore);
        // A new best of at least 8.0 earns the scene's addMoney plus the lesson's addMoneyCount
        // (e.g. old 7.5, new 8.2); otherwise only a positive addMoneyCount is granted (e.g. old
        // 9.0, new 8.6).
        if (newScore > oldScore && newScore >= 8.0f) {
            getGuabiCount = sceneInfoResponse.addMoney + addMoneyCount;
        }else{
            if(addMoneyCount > 0){
                getGuabiCount = addMoneyCount;
            }
        }
        //上传成绩
        upLoadScore();

        // Marks the lesson done and notifies listeners while the upload is still pending.
        lessonInfoModel.studyCompleted = true;
        NotifyManager.notify(NotifyUserChange.class, true);
        NotifyManager.notify(NotifyRefreshChange.class, true);
        //更新地图显示所需要的分数
        for (HDLessonInfoModel item : sceneInfoResponse.hdLessonInfoModels) {
            if (item.lessonId.equals(lessonInfoModel.lessonId)) {
                item.score = lessonInfoModel.score;
            }
        }
    }

    /**
     * Recomputes the speak line scores from the captions, then the lesson score, and rounds it to
     * one decimal place by formatting it and parsing the text back.
     */
    private float getScore() {//得到 计算score
        ScoreUtils.calculateSpeakScore(lessonInfoModel, lessonInfoModel.hdCaptionModels);
        score = ScoreUtils.calculateLessonScore(lessonInfoModel);
        score = Float.parseFloat(ScoreUtils.formatDecimals(score, 1));
        // The stored score only rises; a lower attempt leaves the previous best in place.
        if(score > lessonInfoModel.score){
            lessonInfoModel.score = score;
        }

        // reset runs before the save, so the cache receives the lesson in its reset state along
        // with any raised score.
        lessonInfoModel.reset();
        LessonCacheManager.getInstance().saveLessonDetail(sceneInfoModel.sceneId, lessonInfoModel);

        return score;
    }

    private void upLoadScore() { //上传分数到服务器
        // Builds one entry per speak line as content|speakAverWordScore, joined by underscores, so
        // two lines give A|s1_B|s2; null captions and other lines are skipped.
        StringBuffer buider = new StringBuffer();
        for (HDCaptionModel captionModel : lessonInfoModel.hdCaptionModels) {
            if (captionModel != null && captionModel.isSpeakLine()) {
                if (buider.length() > 0) {
                    buider.append("_");
                }
                buider.append(captionModel.getContent());
                buider.append("|");
                buider.append(captionModel.speakAverWordScore);
            }
        }
        String sentenceScore = buider.toString();
        // The same data is packed into an UploadScoreTask so UploadTaskManager can send it again
        // later.
        final UploadTask task = new UploadScoreTask(sceneInfoModel.sceneId, lessonInfoModel.lessonId, score, sentenceScore);
        showLoading(true);

        GyLog.d("11111111111",sentenceScore+"<--------------------sentenceScore");
        GyLog.d("11111111111",sceneInfoModel.sceneId+"<--------------------sceneInfoModel.sceneId");
        GyLog.d("11111111111",lessonInfoModel.lessonId+"<--------------------lessonInfoModel.lessonId");
        GyLog.d("11111111111",score+"<--------------------score");

        RetrofitClient.getStoryApis().setStuScore(sceneInfoModel.sceneId, lessonInfoModel.lessonId,score,sentenceScore)
                .enqueue(new QmCallback<MedalResponse>() {
            @Override
            public void onSuccess(MedalResponse baseData) {
                showLoading(false);
                GyLog.d("11111111111",baseData.speakStatus+"<--------------------baseData.speakStatus");
                // speakStatus is promoted only from 0, so SpeakFinishEvent is posted only on the
                // first positive status the server reports.
                if (sceneInfoModel.speakStatus == 0 && baseData.speakStatus > 0) {
                    sceneInfoModel.speakStatus = baseData.speakStatus;
                    EventBus.getDefault().post(new SpeakFinishEvent());
                }
                // A response that needs a new login still shows the dialog, but the score is also
                // queued for a later upload.
                if(baseData.needRelogin()){
                    UploadTaskManager.getInstance().addTask(task);
                }
                showSpeakFinishGetStarDialog(baseData.growCount);
            }

            @Override
            public void onFailed(MedalResponse failData, Throwable error) {
                // On failure the task is queued and the dialog shows a grow count of 0.
                showLoading(false);
                UploadTaskManager.getInstance().addTask(task);
                showSpeakFinishGetStarDialog(0);
            }
        });
    }

    /**
     * Waits 300 ms on the activity's handler, then shows the dialog with the score times ten
     * truncated to an int, e.g. 8.3 gives 83; tapping the button or dismissing the dialog finishes
     * the activity.
     */
    private void showSpeakFinishGetStarDialog(final int growCount) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showSpeakFinishGetStarDialog(SpeakFinishActivity.this, growCount, getGuabiCount,
                        ((int) (score * 10)),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
            }
        }, 300);
    }
}
