/*
 * A screen shown at the end of a lesson: onCreate reads the cached scene list, current scene and
 * current lesson from LessonCacheManager, and treats the lesson as complete only if every caption
 * has its end flag set. When complete it computes a one-decimal score, saves the lesson, copies
 * the score into the scene's lesson list and shows it; otherwise it shows the unfinished message.
 * It then builds a horizontal row of lesson cards, where clicking a card opens that lesson's story
 * screen, and sets the home button. Last it uploads the score and sentence scores, queueing a
 * retry task if the request fails.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branelia.AppEnvironment;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.api.HDScoreApis;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.upload.UploadScoreTask;
import com.branelia.upload.UploadTask;
import com.branelia.upload.UploadTaskManager;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.utility.ScoreUtils;
import com.branelia.widget.TVHorizontalScrollView;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.HashMap;
import java.util.Map;

/**
 * 学习完成后页面
 */
public class TVStudyEndActivity extends TvBaseFragmentActivity {
    /**
     * 结束flag
     */
    @ResId(R.id.end_flag)
    private ImageView endFlag;
    /**
     * 分数布局
     */
    @ResId(R.id.score_layout)
    private LinearLayout scoreLayout;
    /**
     * 分数
     */
    @ResId(R.id.score)
    private TextView scoreTv;
    /**
     * 未完成提示框
     */
    @ResId(R.id.end_uncomplete_msg)
    private View endUncompleteMsg;
    /**
     * 当前课程布局
     */
    private View curLessonView;

    /**
     * 列表
     */
    @ResId(R.id.linearlayout)
    private LinearLayout linearLayout;
    /**
     * Horizontal scroll container of the lesson cards; setFocusView scrolls it to bring a focused
     * card into view.
     */
    @ResId(R.id.listview)
    private TVHorizontalScrollView horizontalScrollView;

    /**
     * 首页按钮
     */
    @ResId(R.id.btn_home)
    private View homeBtn;

    String sortName;
    String sceneName;
    private HDSceneInfoResponse sceneInfoResponse;
    HDSceneInfoModel sceneInfoModel;
    HDLessonInfoModel lessonInfoModel;

    /**
     * 当前课程是否完成
     */
    private boolean completeLesson = false;

    /**
     * 分数
     */
    float score;

    /**
     * The two names travel as "extra0" and "extra1" and are read back in onCreate. They are used
     * only for analytics and to launch the story screen.
     */
    public static void launchActivity(Context context, String sortName, String sceneName) {
        Intent intent = new Intent(context, TVStudyEndActivity.class);
        intent.putExtra("extra0", sortName);
        intent.putExtra("extra1", sceneName);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_end);
        Injector.inject(this);
        sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
        sceneInfoModel = LessonCacheManager.getInstance().getCurScene();
        lessonInfoModel = LessonCacheManager.getInstance().getCurLessonDetail();
        // Starts true and becomes false at the first caption whose end flag is false, so a lesson
        // with no captions counts as complete.
        completeLesson = true;
        for (HDCaptionModel item : lessonInfoModel.hdCaptionModels) {
            if (!item.endFlag) {
                completeLesson = false;
                break;
            }
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            sortName = getIntent().getStringExtra("extra0");
            sceneName = getIntent().getStringExtra("extra1");
        }
        this.setJhPageId("kjts");
        initView();

        GyAnalyseProxy.onEvent(this, completeLesson ? "StudyComplete" : "StudyUncomplete");
    }

    private void initView() {
        if (completeLesson) {
            endFlag.setImageResource(R.drawable.end_flag_complete);
            scoreLayout.setVisibility(View.VISIBLE);
            endUncompleteMsg.setVisibility(View.GONE);
            ScoreUtils.calculateSpeakScore(lessonInfoModel, lessonInfoModel.hdCaptionModels);
            score = ScoreUtils.calculateLessonScore(lessonInfoModel);
            // The score is formatted with one decimal and parsed back, so the stored and shown
            // value carries at most one decimal place.
            score = Float.parseFloat(ScoreUtils.formatDecimals(score, 1));

            lessonInfoModel.reset();
            LessonCacheManager.getInstance().saveLessonDetail(sceneInfoModel.sceneId, lessonInfoModel);
            // The score is assigned after reset and saving, then copied into the entry with the
            // same lessonId in the scene list, so the card built by constructLessons shows it.
            lessonInfoModel.score = score;
            for (HDLessonInfoModel item : sceneInfoResponse.hdLessonInfoModels) {
                if (item.lessonId.equals(lessonInfoModel.lessonId)) {
                    item.score = lessonInfoModel.score;
                    break;
                }
            }
            // Shown as the float's text, for example "87.5".
            scoreTv.setText("" + score);
        } else {
            endFlag.setImageResource(R.drawable.end_flag_uncomplete);
            scoreLayout.setVisibility(View.GONE);
            endUncompleteMsg.setVisibility(View.VISIBLE);
        }

        // Cards are built before focus is set because the unfinished case focuses curLessonView,
        // which constructLessons assigns.
        constructLessons();
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JhAnalyseManager.onEvent("ac26");
                startActivity(TVMainActivityNew.class, AnimationUtils.AnimationType.HORIZONTAL);
                finish();
            }
        });
        addLevelView(2, homeBtn);
        // Focus goes to the home button after a complete lesson, otherwise to the current lesson's
        // card. curLessonView stays null if no lesson in the list has the current lessonId.
        if (completeLesson) {
            setFocusView(homeBtn);
        } else {
            setFocusView(curLessonView);
        }
        // Runs in both branches; for an unfinished lesson score keeps its default of 0.
        upLoadScore();
    }

    /**
     * 构建课程列表
     */
    private void constructLessons() {
        // Old cards are removed and level 2 is cleared before the cards are added at level 1;
        // initView registers the home button at level 2 afterwards.
        linearLayout.removeAllViews();
        clearLevel(2);
        for (HDLessonInfoModel item : sceneInfoResponse.hdLessonInfoModels) {
            View view = constructLesson(item);
            linearLayout.addView(view);
            addLevelView(1, view);
            if (item.lessonId.equals(lessonInfoModel.lessonId)) {
                curLessonView = view;
            }
        }
    }

    /**
     * 构建课程
     */
    private View constructLesson(final HDLessonInfoModel item) {
        View view = LayoutInflaterUtils.inflate(this, R.layout.item_lesson);
        ImageView cover = (ImageView) view.findViewById(R.id.lesson_cover);
        TextView name = (TextView) view.findViewById(R.id.lesson_name);
        TextView score = (TextView) view.findViewById(R.id.lesson_score);
        int cornerRadius = (int) (10 * TvViewAdaptUtils.getScaleX());
        ImageProxy.displayRoundImage(cover, item.coverPath, cornerRadius);
        // The card title replaces "片段" with "智能跟读" for display only.
        name.setText(item.title.replace("片段", "智能跟读"));
        // A score is shown only when positive: 92.0 becomes "92.0分", and 0 shows nothing.
        score.setText(item.score > 0 ? item.score + "分" : "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> jhMap = new HashMap<>();
                jhMap.put("pid", sortName);
                jhMap.put("sid", sceneName);
                jhMap.put("kid", item.title);
                JhAnalyseManager.onEvent("ac25", jhMap);

                // The clicked lesson becomes the cached current lesson before the story screen
                // starts, and this screen finishes.
                LessonCacheManager.getInstance().setCurLessonDetail(item);
                TVStudyStoryActivity.launchActivity(TVStudyEndActivity.this, sortName, sceneName);
                finish();
            }
        });
        return view;
    }

    /**
     * Scrolls the row by the focused view's x position when its left edge is off-screen or its
     * right edge passes AppEnvironment.SCREEN_HEIGHT. A view at x = -200 scrolls the row back by
     * 200, and a view at x = 1500 scrolls it forward by 1500.
     */
    @Override
    public void setFocusView(View focusView) {
        super.setFocusView(focusView);
        if (focusView != null) {
            int loc[] = new int[2];
            focusView.getLocationOnScreen(loc);
            if (loc[0] < 0 || loc[0] + focusView.getMeasuredWidth() > AppEnvironment.SCREEN_HEIGHT) {
                horizontalScrollView.scrollBy(loc[0], 0);
            }
        }
    }

    /**
     * 上传分数
     */
    private void upLoadScore() {
        // Builds one entry per speaking caption as content, "|" and its average word score, joined
        // by "_", for example "Hello|80_Bye|75".
        StringBuffer buider = new StringBuffer();
        for(HDCaptionModel captionModel : lessonInfoModel.hdCaptionModels){
            if(captionModel != null){
                if( captionModel.isSpeakLine()){
                    if(buider.length() > 0){
                        buider.append("_");
                    }
                    buider.append(captionModel.getContent());
                    buider.append("|");
                    buider.append(captionModel.speakAverWordScore);
                }
            }
        }
        final String sentenceScore = buider.toString();
        // The score is posted with the scene and lesson ids; a successful response needs no
        // further handling.
        HDScoreApis.setStuScore(sceneInfoModel.sceneId, lessonInfoModel.lessonId, score,sentenceScore, new HttpCallback<GyBaseResponse>() {
            @Override
            public void onSuccess(GyBaseResponse baseData) {

            }

            @Override
            public void onFailed(GyBaseResponse failData, Throwable error) {
                // queue the score for a later retry
                UploadTask task = new UploadScoreTask(sceneInfoModel.sceneId, lessonInfoModel.lessonId, score,sentenceScore);
                // The task is queued and uploading is resumed at once, so the retry is attempted
                // without waiting for another trigger.
                UploadTaskManager.getInstance().addTask(task);
                UploadTaskManager.getInstance().resumeUpload();
            }
        });

    }
}
