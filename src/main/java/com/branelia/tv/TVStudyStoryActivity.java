/*
 * Plays a lesson's video one caption line at a time on a TV, pausing at each line the learner must
 * speak and handing the recording to a bound phone, then folding the phone's pushed scores back
 * into the caption list. onCreate takes the current scene and lesson from LessonCacheManager,
 * InitTask fills in the video path, time window and captions in the background, and setViewData
 * starts playback from the first line. onVideoProgress tracks the current line and marks lines
 * done, while EventBus push events carry next, previous, replay, continue and finish commands from
 * the phone. The gallery selection, curLine and each caption's endFlag are the shared state these
 * handlers keep in step.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.branelia.adapter.CaptionAdapter;
import com.branelia.db.WordDbManager;
import com.branelia.event.CallPhoneEvent;
import com.branelia.event.DisConnectEvent;
import com.branelia.event.PushEvent;
import com.branelia.fragment.TVWaitRecognizeFragment;
import com.branelia.manager.DownloadFileManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.manager.SoundEffectManager;
import com.branelia.manager.WordDownloadManager;
import com.branelia.network.api.HDSceneNewApis;
import com.branelia.network.api.HDTVPhoneConnectApis;
import com.branelia.network.api.TVBindApis;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.GyBaseResponse;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.util.PcmAudioUtils;
import com.branelia.util.PlaybackCallback;
import com.branelia.utility.DateUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.widget.TVVideoView;
import com.branelia.widget.TvGallery;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyAsyncTask;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 学习场景下一层，句子列表
 */
public class TVStudyStoryActivity extends TtsBaseActivity implements
        TVVideoView.OnVideoPauseListener, TVVideoView.OnVideoErrorListener,
        TVVideoView.OnVideoProgressListener, TVVideoView.OnVideoCompleteListener {

    @ResId(R.id.videoview)
    TVVideoView videoView;
    @ResId(R.id.gallery)
    TvGallery gallery;
    @ResId(R.id.btn_listen)
    View listenBtn;
    @ResId(R.id.btn_record)
    private View recordBtn;
    @ResId(R.id.fragment_layout)
    View fragmentLayout;

    /**
     * The lesson being studied; it comes from LessonCacheManager and may be replaced on the
     * background thread by InitTask with a locally cached copy, so it is null-checked in onCreate
     * and onBackPressed.
     */
    HDLessonInfoModel lessonInfoModel;
    CaptionAdapter adapter;
    /**
     * Last position reported by onVideoProgress; playVideo(null) resumes from it, or from the
     * lesson start when it is still zero.
     */
    private int curPosition;//当前播放进度
    /**
     * sortName and sceneName come from the launch extras and are only passed on to
     * TVStudyEndActivity.
     */
    private String sortName;
    private String sceneName;
    HDSceneInfoModel sceneInfoModel;
    HDSceneInfoResponse sceneInfoResponse;
    /**
     * Set by InitTask to the number of captions and reported as "anum" in onDestroy.
     */
    int anum;//句子总数
    /**
     * Line that playback is currently in; phone commands 1002 to 1005 only act when their caption
     * matches it.
     */
    HDCaptionModel curLine;//当前播放句
    private InitTask initTask;
    /**
     * Set in onPause so onResume restores the video frame only after a real pause, not on the
     * first resume.
     */
    private boolean paused = false;
    /**
     * Lines finished during this visit; contains checks keep it free of duplicates, and its size
     * is reported as "ynum" in onDestroy.
     */
    ArrayList<HDCaptionModel> completeLineThisTime = new ArrayList<>();

    /**
     * The two extras are read back in onCreate under the same "extra0" and "extra1" keys.
     */
    public static void launchActivity(Context context, String sortName, String sceneName) {
        Intent intent = new Intent(context, TVStudyStoryActivity.class);
        intent.putExtra("extra0", sortName);
        intent.putExtra("extra1", sceneName);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_story);
        Injector.inject(this);
        // The scene and lesson must be read before the page id is built; the lesson may be null,
        // in which case the title part is empty and no InitTask starts.
        sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
        sceneInfoModel = LessonCacheManager.getInstance().getCurScene();
        lessonInfoModel = LessonCacheManager.getInstance().getCurLessonDetail();
        // Each placeholder is replaced in turn: "*" by the category, "#" by the scene name and "%"
        // by the lesson title, so category A, scene B and title C give "kj_A_B_C".
        String pageId = "kj_*_#_%";
        pageId = pageId.replace("*", LessonCacheManager.getInstance().getCategoryName());
        pageId = pageId.replace("#", LessonCacheManager.getInstance().getSceneName());
        pageId = pageId.replace("%", lessonInfoModel != null ? lessonInfoModel.title : "");
        setJhPageId(pageId);
        if (getIntent() != null && getIntent().getExtras() != null) {
            sortName = getIntent().getStringExtra("extra0");
            sceneName = getIntent().getStringExtra("extra1");
        }
        initView();
        if (lessonInfoModel != null) {
            startInitTask();
        }
        GyAnalyseProxy.onEvent(this, "StudyStory");
        // Registration lets both onEvent handlers receive PushEvent and CallPhoneEvent; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        bindShowId();
    }

    /**
     * With a stored bind id the student is rebound through TVBindApis with the loading indicator
     * shown; an empty id does nothing.
     */
    private void bindShowId() {
        String idStr = SharedPreferencesUtils.getString(
                SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
        if (!TextUtils.isEmpty(idStr)) {
            showLoading(true);
            TVBindApis.bindStuByTv(idStr, null);
        }
    }

    /**
     * Type 13 carries a phone command whose "data" field is itself a JSON string; type 100 carries
     * a recognition result directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushEvent pushData) {
        // The previous value lets ac19 fire only on the change from no response to response within
        // one practice.
        boolean oldReceiveResponse = receiveResponse;
        if (pushData.type == 13 && pushData.dataJson != null) {
            int callType = pushData.dataJson.optInt("type");//1002关闭，1003下一句，1004上一句，1005重复, 1008评分已返回
            String jsonStr = pushData.dataJson.optString("data", "");
            JSONObject callData = null;
            // Unparseable data leaves callData null, and the next check drops the push.
            try {
                callData = new JSONObject(jsonStr);
            } catch (Exception e) {
            }
            // Commands are ignored unless a line is current and the wait-for-phone fragment
            // exists.
            if (callData == null || curLine == null || waitRecognizeFragment == null) {
                return;
            }
            GyAnalyseProxy.onEvent(this, "ConnectPhoneSucess");
            receiveResponse = true;
            // Pushes for a different scene or lesson are dropped before any command runs.
            long scene = callData.optLong("sceneid", 0);
            String lesson = callData.optString("lessonid", "");
            String caption = callData.optString("subtitle", "");
            // Phones may send the sentence as "subtitle" or as "content"; the first non-empty one
            // is used.
            if (TextUtils.isEmpty(caption))
                caption = callData.optString("content", "");
            if (scene != sceneInfoModel.sceneId
                    || !lesson.equals(lessonInfoModel.lessonId)) {
                return;
            }
            // Types 1006 to 1008 act on the whole lesson and run before the caption check; types
            // 1002 to 1005 must name the current line.
            if (callType == 1006) {//连续录音
                onReceiveCmdContinue(scene, lesson);
            } else if (callType == 1007) {//评测结束
                onReceiveCmdFinish(scene, lesson);
            } else if (callType == 1008) {
                onReceiveCmdUpdateScore(scene, lesson, callData);
            }
            // This compares only curLine.content exactly, while the command handlers below also
            // accept getContent().
            if (!caption.equals(curLine.content))
                return;
            if (callType == 1002) {//关闭
                onReceiveCmdClose(scene, lesson, caption);
            } else if (callType == 1003) {//下一句
                JhAnalyseManager.onEvent("ac21");
                onReceiveCmdNext(scene, lesson, caption, callData);
            } else if (callType == 1004) {//上一句
                JhAnalyseManager.onEvent("ac20");
                onReceiveCmdPre(scene, lesson, caption, callData);
            } else if (callType == 1005) {//重复
                JhAnalyseManager.onEvent("ac22");
                onReceiveCmdReplay(scene, lesson, caption, callData);
            }
        } else if (pushData.type == 100 && pushData.dataJson != null) {
            receiveResponse = true;
            onGetPushRecognizeResult(pushData.dataJson);
            GyAnalyseProxy.onEvent(this, "GetPushRecognize");
        }
        if (!oldReceiveResponse && receiveResponse) {
            String showId = SharedPreferencesUtils.getString(
                    SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
            Map<String, String> map = new HashMap<>();
            map.put("Id", showId);
            JhAnalyseManager.onEvent("ac19", map);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video is paused when the activity leaves the foreground and only shown again, not
        // restarted, in onResume.
        videoView.pauseVideo();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Shows the buffering view and the last frame instead of resuming, so the learner
            // restarts playback by selecting a line.
            videoView.showBufferWaiting(true, false);
            videoView.showLastFrame();
        }
    }

    @Override
    protected void onDestroy() {
        // Analytics fire only if the player reached a known duration, reporting total lines and
        // lines finished this visit.
        if (videoView != null && videoView.getPlayerDuration() > 0) {
            String id = "kj_*_#_%";
            id = id.replace("*", LessonCacheManager.getInstance().getCategoryName());
            id = id.replace("#", LessonCacheManager.getInstance().getSceneName());
            id = id.replace("%", lessonInfoModel != null ? lessonInfoModel.title : "");
            Map<String, String> map = new HashMap<>();
            map.put("id", id);
            map.put("anum", "" + anum);
            map.put("ynum", "" + completeLineThisTime.size());
            JhAnalyseManager.onEvent("ac18", map);
        }
        stopVoice();
        cancelTask(initTask);
        // Saves the lesson, with its endFlag and score changes, under the scene id that InitTask
        // later passes to loadLessonDetail.
        LessonCacheManager.getInstance().saveLessonDetail(sceneInfoModel.sceneId, lessonInfoModel);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Wires video listeners, buttons and the caption gallery; the gallery stays hidden until
     * updateView runs after loading.
     */
    private void initView() {
        videoView.setOnVideoErrorListener(this);
        videoView.setOnVideoCompleteListener(this);
        videoView.setOnVideoPauseListener(this);
        videoView.setOnVideoProgressListener(this);
        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        listenBtn.setVisibility(View.INVISIBLE);
        listenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before the learner's own recording is played, and focus
                // returns to the gallery afterwards.
                pauseVideo();
                doListen(curLine);
                setFocusView(gallery);
            }
        });
        recordBtn.setVisibility(View.INVISIBLE);
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any listening is stopped and the video paused before the phone recording page
                // opens for the current line.
                stopListen();
                pauseVideo();
                doRecord(curLine);
                setFocusView(gallery);
            }
        });
        // The adapter asks back through these callbacks whether the video plays and which gallery
        // position is selected.
        adapter = new CaptionAdapter(this, gallery);
        adapter.setOnCaptionItemClickListener(new CaptionAdapter.OnCaptionItemClickListener() {
            @Override
            public boolean isPlaying() {
                return videoView.isPlaying();
            }

            @Override
            public int getCurrentIndex() {
                return gallery.getSelectedItemPosition();
            }

            @Override
            public void onClickWord(String word) {
                stopListen();
                pauseVideo();
                showWordDialog(word);
            }

            @Override
            public void onRecordTimeout() {
            }
        });
        gallery.setVisibility(View.GONE);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                GyLog.d("--------------------------------gallery onItemClick:" + position);
                stopListen();
                pauseVideo();
                // The last adapter position is handled as the end entry rather than a caption;
                // every other position indexes hdCaptionModels directly.
                if (position == adapter.getCount() - 1) {
                    doClickEnd();
                } else {
                    // A caption click replays that line only when the video is not already
                    // playing.
                    if (!videoView.isPlaying()) {
                        HDCaptionModel captionModel = lessonInfoModel.hdCaptionModels.get(position);
                        playVideo(captionModel);
                    }
                }
            }
        });
        // Selection callbacks are held back during a fling, so a line plays only once the gallery
        // settles.
        gallery.setCallbackDuringFling(false);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stopListen();
                // Selecting a different caption restarts playback at it; when updateCaptionIndex
                // moves the selection to the line already in curLine, the equality check stops a
                // restart.
                if (position == adapter.getCount() - 1) {
                    pauseVideo();
                } else if (position < adapter.getCount() - 1) {
                    HDCaptionModel newCaption = lessonInfoModel.hdCaptionModels.get(position);
                    if (curLine != newCaption) {
                        pauseVideo();
                        playVideo(newCaption);
                    }
                }
                // Redraw so the adapter can mark the newly selected line.
                adapter.notifyDataSetChanged();
                updateBtns();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gallery.setAdapter(adapter);
        // Levels 1, 2 and 3 register the listen button, gallery and record button for focus
        // navigation, with the gallery focused first.
        addLevelView(1, listenBtn);
        addLevelView(2, gallery);
        addLevelView(3, recordBtn);
        setFocusView(gallery);
    }

    /**
     * Shows the gallery only once a lesson exists and refreshes the captions and buttons.
     */
    void updateView() {
        if (lessonInfoModel == null) {
            gallery.setVisibility(View.GONE);
        } else {
            gallery.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
        updateBtns();
    }

    //lesson的具体数据刷新
    void setViewData() {
        // Resets the current line, reloads the video and starts at the first caption, so
        // hdCaptionModels must hold at least one line.
        if (lessonInfoModel != null) {
            curLine = null;
            updateBtns();
            videoView.release();
            videoView.setVideoPath(lessonInfoModel.videoPath, -1L);
            // With the skip flag every caption is marked ended and speak lines get a score from
            // the lesson's speakScore: 8 gives (8 + 0.1) / 10 = 0.81.
            if (AppConst.SKIP_EXTRACTIVEREAD) {
                for (HDCaptionModel item : lessonInfoModel.hdCaptionModels) {
                    item.endFlag = true;
                    if (item.isSpeakLine()) {
                        if (lessonInfoModel.score == 0) {
                        }
                        item.speakAverWordScore = (lessonInfoModel.speakScore + 0.1f) / 10;
                    }
                }
            }
            adapter.setData(sceneInfoModel.sceneId, lessonInfoModel.lessonId, lessonInfoModel.hdCaptionModels);
            adapter.notifyDataSetChanged();
            playVideo(lessonInfoModel.hdCaptionModels.get(0));
            // Selecting position 0 matches curLine set by playVideo above, so onItemSelected does
            // not restart the video.
            gallery.setSelection(0);
        }
    }

    /**
     * Matches either the raw content or getContent(); any null gives false.
     */
    private boolean isSameCaption(String content, HDCaptionModel captionModel) {
        return content != null && captionModel != null &&
                (content.equals(captionModel.content) || content.equals(captionModel.getContent()));
    }

    //{"id":"71","subtitle":"I can write.","score":"1.52","wordscore":"I:0:0:2.51|can:3:7:0.35|write:1:6:5.03|.:0:1:0.0","isexcellent":"N","level":"0","voiceurl":"..."}
    boolean receiveResponse = false;//本次练习未收到响应，false的话，视为连接未成功
    //手机点评返回
    private synchronized void onGetPushRecognizeResult(JSONObject dataJson) {
        // A missing score defaults to -1 and a missing level to 0.
        if (dataJson != null) {
            String caption = dataJson.optString("subtitle");
            double score = dataJson.optDouble("score", -1);
            String voiceUrl = dataJson.optString("voiceurl");
            int level = dataJson.optInt("level", 0);
            String wordScore = dataJson.optString("wordscore");
            // Results without word scores are ignored entirely.
            if (!TextUtils.isEmpty(wordScore)) {
                HDCaptionModel line = null;
                // The search moves outward from the current line, checking index-i before index+i,
                // so the nearest matching line wins when sentences repeat; with start 3 and 6
                // lines it checks 3, 2, 4, 1, 5, 0 and stops at i = 4.
                int startIndex = 0;
                if (curLine != null)
                    startIndex = lessonInfoModel.hdCaptionModels.indexOf(curLine);
                int count = lessonInfoModel.hdCaptionModels.size();
                for (int i = 0; i <= count; i++) {
                    if (startIndex - i < 0 && startIndex + i >= count) {
                        break;
                    }
                    if (startIndex - i >= 0) {
                        HDCaptionModel item = lessonInfoModel.hdCaptionModels.get(startIndex - i);
                        if (isSameCaption(caption, item)) {
                            line = item;
                            break;
                        }
                    }
                    if (startIndex + i < count) {
                        HDCaptionModel item = lessonInfoModel.hdCaptionModels.get(startIndex + i);
                        if (isSameCaption(caption, item)) {
                            line = item;
                            break;
                        }
                    }
                }
                if (line != null) {
                    // The recording is queued for download so playVoice can later find a local
                    // copy.
                    if (!TextUtils.isEmpty(voiceUrl))
                        DownloadFileManager.getInstance().addTask(null, voiceUrl);
                    if (!completeLineThisTime.contains(line))
                        completeLineThisTime.add(line);
                    line.endFlag = true;
                    line.speakLevel = level;
                    line.voiceUrl = voiceUrl;
                    // Old word scores are cleared first so a new result replaces rather than
                    // extends them.
                    line.wordScores.clear();
                    if (!TextUtils.isEmpty(wordScore)) {
                        // Entries are split on "|" and each on ":"; the first three parts give
                        // word, ScoreColor ordinal and score, and entries that are short, not
                        // numeric or outside the ScoreColor range are skipped.
                        String[] words = wordScore.split("\\|");
                        if (words != null && words.length > 0) {
                            for (String word : words) {
                                String[] values = word.split(":");
                                if (values != null && values.length >= 3) {
                                    try {
                                        HDCaptionModel.WordScore item = new HDCaptionModel.WordScore();
                                        item.word = values[0];
                                        item.level = HDCaptionModel.ScoreColor.values()[Integer.parseInt(values[1])];
                                        item.score = Float.parseFloat(values[2]);
                                        line.wordScores.add(item);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    }
                    // The sound plays only when the result is for the current line, its score
                    // changed and the gallery is not on the end entry.
                    int curIndex = gallery.getSelectedItemPosition();
                    boolean isLast = curIndex >= adapter.getCount() - 1;
                    if (isSameCaption(caption, curLine)
                            && score != curLine.speakAverWordScore && !isLast) {
                        SoundEffectManager.getInstance().playSound(1002);
                    }
                    line.speakAverWordScore = score;
                    updateView();
                }
            }
        }
    }

    /**
     * Closing only hides the phone page; playback and the selected line stay as they are.
     */
    private void onReceiveCmdClose(long scene, String lesson, String caption) {
        hideConnectPhonePage();
    }

    /**
     * On the first line a toast is shown; otherwise the pushed score is applied and the previous
     * line is selected and sent to the phone after 1200 ms.
     */
    private void onReceiveCmdPre(long scene, String lesson, String caption, JSONObject callData) {
        if (isSameCaption(caption, curLine)) {
            int curIndex = gallery.getSelectedItemPosition();
            if (curIndex == 0) {
                showToast("已经是第一句了");
            } else {
                onGetPushRecognizeResult(callData);
                changeLine(curIndex - 1, 1200);
            }
        }
    }

    private void onReceiveCmdNext(long scene, String lesson, String caption, JSONObject callData) {
        if (isSameCaption(caption, curLine)) {
            onGetPushRecognizeResult(callData);
            int curIndex = gallery.getSelectedItemPosition();
            if (curIndex >= adapter.getCount() - 2) {
                gallery.setSelection(curIndex + 1);
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        callPhoneEnd();
                    }
                }, 1200);
            } else {
                changeLine(curIndex + 1, 1200);
            }
        }
    }

    /**
     * Replays the current line from its start time.
     */
    private void onReceiveCmdReplay(long scene, String lesson, String caption, JSONObject callData) {
        if (isSameCaption(caption, curLine)) {
            playVideo(curLine);
        }
    }

    /**
     * Jumps 200 ms later to the first line not yet ended; nothing happens when every line has
     * ended.
     */
    private void onReceiveCmdContinue(long scene, String lesson) {
        for (int i = 0; i < lessonInfoModel.hdCaptionModels.size(); i++) {
            HDCaptionModel item = lessonInfoModel.hdCaptionModels.get(i);
            if (!item.endFlag) {
                changeLine(i, 200);
                break;
            }
        }
    }

    private void onReceiveCmdUpdateScore(long scene, String lesson, JSONObject callData) {
        //手机点评返回
        onGetPushRecognizeResult(callData);
    }

    /**
     * Hides the phone page, then doClickEnd either selects the first unfinished line or opens the
     * end screen.
     */
    private void onReceiveCmdFinish(long scene, String lesson) {
        hideConnectPhonePage();
        doClickEnd();
    }

    /**
     * The move is posted so it follows the current push handling; the index is checked at run
     * time, and setSelection then plays the line through onItemSelected before the phone is asked
     * to record it.
     */
    private void changeLine(final int index, long delay) {
        GyLog.dformat("------------changeLine: %d", index);
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (lessonInfoModel.hdCaptionModels != null &&
                        index < lessonInfoModel.hdCaptionModels.size()) {
                    setFocusView(gallery);
                    gallery.setSelection(index);
                    HDCaptionModel line = lessonInfoModel.hdCaptionModels.get(index);
                    callPhoneConnect(line);
                }
            }
        }, delay);
    }

    /**
     * indexOf gives -1 when curLine is null or not in the list, and the selection is then left
     * unchanged.
     */
    private void updateCaptionIndex() {
        int index = lessonInfoModel.hdCaptionModels.indexOf(curLine);
        if (index >= 0) {
            gallery.setSelection(index);
        }
    }

    /**
     * The null check covers calls made before initView creates the adapter.
     */
    @Override
    public void setFocusView(View focusView) {
        super.setFocusView(focusView);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * isListening makes doListen a toggle, and voicePlayer holds the one MediaPlayer used for
     * remote recordings.
     */
    private boolean isListening = false;
    private MediaPlayer voicePlayer = null;

    /**
     * A second call stops listening; playback starts only while the video is stopped and the
     * gallery is not on the end entry.
     */
    void doListen(final HDCaptionModel item) {
        if (isListening) {
            stopListen();
        } else if (!videoView.isPlaying() && gallery.getSelectedItemPosition() != adapter.getCount() - 1) {
            // A local PCM recording is preferred and played at 8000 Hz on a separate thread; the
            // button stays disabled until the finish callback posts back to the main thread.
            final String pcmFilePath = AppEnvironment.getPcmRecordVoicePath(sceneInfoModel.sceneId, 0, lessonInfoModel.lessonId, curLine.index);
            File file = new File(pcmFilePath);
            if (file.exists()) {
                isListening = true;
                listenBtn.setEnabled(false);
                //播放本地音频文件
                new Thread() {
                    @Override
                    public void run() {
                        PcmAudioUtils.playPcmAudio(TVStudyStoryActivity.this, pcmFilePath, 8000, new PlaybackCallback() {
                            @Override
                            public void onPlaybackFinished() {
                                getHandler().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        listenBtn.setEnabled(true);
                                        stopListen();
                                    }
                                });
                            }
                        });
                    }
                }.start();
            } else if (!TextUtils.isEmpty(item.voiceUrl)) {
                // Without a local file the phone's uploaded recording is played after 100 ms.
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        playVoice(item.voiceUrl);
                    }
                }, 100);
            }
        }
    }

    /**
     * Any earlier player is released first; a downloaded copy is used when present, otherwise the
     * URL itself.
     */
    void playVoice(String voiceUrl) {
        stopVoice();
        String path = DownloadFileManager.getInstance().getFilePath(null, voiceUrl);
        if (TextUtils.isEmpty(path))
            path = voiceUrl;
        voicePlayer = new MediaPlayer();
        // Completion and error both release the player; returning true marks the error handled so
        // MediaPlayer does not also call onCompletion.
        voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoice();
            }
        });
        voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopVoice();
                return true;
            }
        });
        try {
            voicePlayer.setDataSource(path);
            // prepare() is synchronous, so loading the source blocks the calling thread until it
            // is ready.
            voicePlayer.prepare();
            voicePlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releasing and nulling the player makes repeated calls do nothing.
     */
    void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    /**
     * Only clears the flag, so the next doListen starts playback again instead of toggling off.
     */
    void stopListen() {
        isListening = false;
    }

    /**
     * Recording is handed to the phone through the wait page.
     */
    void doRecord(HDCaptionModel item) {
        showConnectPhonePage(item);
    }

    /**
     * The first unfinished line is selected, which plays it through onItemSelected; only when
     * every line has ended does the end screen open and this activity close.
     */
    void doClickEnd() {
        for (HDCaptionModel item : lessonInfoModel.hdCaptionModels) {
            if (!item.endFlag) {
                gallery.setSelection(lessonInfoModel.hdCaptionModels.indexOf(item));
                return;
            }
        }
        TVStudyEndActivity.launchActivity(this, sortName, sceneName);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The end screen opens only when a lesson exists and every caption has ended; the activity
        // finishes either way.
        boolean completeLesson = lessonInfoModel != null;
        if (completeLesson) for (HDCaptionModel item : lessonInfoModel.hdCaptionModels) {
            if (!item.endFlag) {
                completeLesson = false;
                break;
            }
        }
        if (completeLesson)
            TVStudyEndActivity.launchActivity(this, sortName, sceneName);
        finish();
    }

    /**
     * Both buttons are hidden on every call, whatever the current line.
     */
    void updateBtns() {
        listenBtn.setVisibility(View.INVISIBLE);
        recordBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * A given line becomes curLine and playback starts at its start time; with null, playback
     * resumes from curPosition, or from the lesson start when curPosition is 0.
     */
    void playVideo(HDCaptionModel startLine) {
        GyLog.d(getClass().getSimpleName(), "playVideo(" + startLine + ")");
        int startTime = 0;
        if (startLine != null) {
            curLine = startLine;
            updateBtns();
            startTime = startLine.startTime;
            videoView.seekTo(startTime);
        } else {
            if (curPosition == 0) {
                startTime = lessonInfoModel.startTimeV2;
                videoView.seekTo(startTime);
            } else {
                startTime = curPosition;
                videoView.seekTo(startTime);
            }
        }
        videoView.startVideo(startTime, -1);
    }

    void pauseVideo() {
        videoView.pauseVideo();
    }

    /**
     * Scanning from the end returns the last caption starting at or before pos: with starts 0,
     * 2000 and 5000, pos 3000 gives the second line, and a pos before every start gives the first.
     */
    private HDCaptionModel getLineByTime(int pos) {
        int size = lessonInfoModel.hdCaptionModels.size();
        for (int i = size - 1; i >= 0; i--) {
            HDCaptionModel captionModel = lessonInfoModel.hdCaptionModels.get(i);
            if (captionModel.startTime <= pos) {
                return captionModel;
            }
        }
        return lessonInfoModel.hdCaptionModels.get(0);
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoError(MediaPlayer mp, int arg1, int arg2) {
    }

    /**
     * Runs on each progress tick: playback pauses at the lesson end time and the current line is
     * kept in step with the position.
     */
    @Override
    public void onVideoProgress(int pos) {
        curPosition = pos;
        if (curPosition >= lessonInfoModel.endTimeV2) {
            pauseVideo();
        }
        // Listening lines count as done 100 ms before their end, so endTime 4000 is marked from
        // position 3901 on.
        if (curLine != null && !curLine.isSpeakLine()
                && pos > curLine.endTime - 100) {
            curLine.endFlag = true;
            if (!completeLineThisTime.contains(curLine))
                completeLineThisTime.add(curLine);
        }
        // At the end of a speak line the video is held on its last frame and the phone recording
        // page opens.
        if (curLine != null && curLine.isSpeakLine()
                && pos >= curLine.endTime) {
            pauseVideo();
            videoView.seekTo(curLine.endTime - 1);
            GyLog.d("doRecord ---------------------");
            doRecord(curLine);
        } else {
            HDCaptionModel newLine = getLineByTime(pos);
            if (curLine != newLine) {
                // Leaving a speak line by time pulls the video back to its end, so playback cannot
                // run past a line the learner must speak.
                if (curLine != null && curLine.isSpeakLine()) {
                    pauseVideo();
                    videoView.seekTo(curLine.endTime - 1);
                } else {
                    curLine = newLine;
                    updateBtns();
                    // Moves the gallery to the new line; onItemSelected sees curLine already equal
                    // and does not restart.
                    updateCaptionIndex();
                }
            }
        }
    }

    @Override
    public void onVideoComplete() {
    }

    /**
     * Resends the current line to the phone when a calling event arrives; nothing is sent without
     * a current line.
     */
    @Subscribe
    public void onEvent(CallPhoneEvent event) {
        if (event.isCalling) {
            if (curLine != null)
                callPhoneConnect(curLine);
        }
    }

    /**
     * Type 1001 tells the phone to disconnect; if curLine is null the exception from reading its
     * content is caught and "content" is left out.
     */
    void callPhoneDisconnect() {
        int type = 1001;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sceneid", sceneInfoModel.sceneId);
            jsonObject.put("lessonid", lessonInfoModel.lessonId);
            jsonObject.put("content", curLine.content);
        } catch (Exception e) {

        }
        TVBindApis.tvCallPhone(type, jsonObject.toString(), null);
    }

    /**
     * Type 2002 tells the phone the lesson ended, with the number of lines whose endFlag is still
     * false.
     */
    void callPhoneEnd() {
        int type = 2002;
        int uncompleteNum = 0;
        for (HDCaptionModel item : lessonInfoModel.hdCaptionModels) {
            if (!item.endFlag)
                uncompleteNum++;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sceneid", sceneInfoModel.sceneId);
            jsonObject.put("lessonid", lessonInfoModel.lessonId);
            jsonObject.put("uncompletenum", uncompleteNum);
        } catch (Exception e) {

        }
        TVBindApis.tvCallPhone(type, jsonObject.toString(), null);
    }

    /**
     * Asks the phone to record this sentence; a failed call or unsuccessful response hides the
     * wait page, and success posts DisConnectEvent(true).
     */
    void callPhoneConnect(HDCaptionModel item) {
        HDTVPhoneConnectApis.notifyPhoneRecord(sceneInfoModel.sceneId, lessonInfoModel.lessonId, item.content,
                new HttpCallback<GyBaseResponse>() {
                    @Override
                    public void onSuccess(GyBaseResponse baseData) {
                        if (!baseData.isSuccess()) {
                            hideConnectPhonePage();
                        } else {
                            EventBus.getDefault().post(new DisConnectEvent(true));
                        }
                    }

                    @Override
                    public void onFailed(GyBaseResponse failData, Throwable error) {
                        hideConnectPhonePage();
                    }
                });

    }

    /**
     * Set while the wait page exists; PushEvent commands are ignored when it is null.
     */
    TVWaitRecognizeFragment waitRecognizeFragment = null;

    public void showConnectPhonePage(final HDCaptionModel item) {
        // A new page is made only when none is visible, so repeated doRecord calls from progress
        // ticks do not stack fragments.
        if (waitRecognizeFragment == null || !waitRecognizeFragment.isVisible()) {
            GyLog.d("showConnectPhonePage:----------------");
            waitRecognizeFragment = null;
            waitRecognizeFragment = new TVWaitRecognizeFragment();
            waitRecognizeFragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {
                @Override
                public void onHide(TvBaseFragment tvBaseFragment) {
                    // On hide the page reference is cleared, the phone is told to disconnect and a
                    // failure is logged if no push arrived.
                    waitRecognizeFragment = null;
                    fragmentLayout.setVisibility(View.GONE);
                    updateBtns();
                    callPhoneDisconnect();
                    if (!receiveResponse) {
                        GyAnalyseProxy.onEvent(TVStudyStoryActivity.this, "ConnectPhoneFailed");
                    }
                }
            });
            // Reset before the phone is contacted so the next push marks this practice as
            // connected.
            receiveResponse = false;
            showInfoFragment(waitRecognizeFragment, R.id.fragment_layout, true, 0,
                    0);
            fragmentLayout.setVisibility(View.VISIBLE);
            updateBtns();
            callPhoneConnect(item);
        }
    }

    /**
     * Hiding is done by posting DisConnectEvent(false) rather than removing the fragment here;
     * nothing is posted when no fragment exists.
     */
    public void hideConnectPhonePage() {
        GyLog.d("hideConnectPhonePage:");
        if (waitRecognizeFragment != null) {
            EventBus.getDefault().post(new DisConnectEvent(false));
        }
    }

    private void startInitTask() {
        // Any earlier task is cancelled so only one load runs at a time.
        cancelTask(initTask);
        showLoading(true);
        initTask = new InitTask();
        initTask.executeAtOnce();
    }

    private class InitTask extends GyAsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            GyLog.d("--------------------------------------------------------------InitTask start");
            TtsBaseActivity activity = TVStudyStoryActivity.this;
            // A cached copy replaces the lesson but keeps the lesson's current score, and is set
            // back into LessonCacheManager.
            HDLessonInfoModel localLesson = LessonCacheManager.getInstance().loadLessonDetail(sceneInfoModel.sceneId,
                    lessonInfoModel.lessonId);
            if (localLesson != null) {
                localLesson.score = lessonInfoModel.score;
                lessonInfoModel = localLesson;
                LessonCacheManager.getInstance().setCurLessonDetail(lessonInfoModel);
            }
            // Video path, size and the start and end times of the lesson's window come from the
            // scene and the lesson's time strings.
            lessonInfoModel.videoPath = sceneInfoModel.videoUrl;
            lessonInfoModel.videoSize = sceneInfoModel.exReadSize;
            lessonInfoModel.startTimeV2 = DateUtils.formatVideoDurationTime(
                    lessonInfoModel.startTimeStr, 25);
            lessonInfoModel.endTimeV2 = DateUtils.formatVideoDurationTime(
                    lessonInfoModel.endTimeStr, 25);
            // With no captions of its own, the lesson takes scene captions lying wholly inside its
            // window: for 10000 to 20000, a line at 12000 to 15000 is kept and one at 18000 to
            // 21000 dropped.
            if (lessonInfoModel.hdCaptionModels.size() == 0) {
                HDSceneNewApis.fillLessonCaptionsData(
                        sceneInfoResponse.hdCaptionModels, sceneInfoResponse);
                lessonInfoModel.hdCaptionModels = new ArrayList<HDCaptionModel>();
                for (HDCaptionModel item : sceneInfoResponse.hdCaptionModels) {
                    if (item.startTime >= lessonInfoModel.startTimeV2
                            && item.endTime <= lessonInfoModel.endTimeV2) {
                        //只取本课时间范围内的句子
                        lessonInfoModel.hdCaptionModels.add(item);
                    }
                }
            }
            // Counts are reset here because the list may have just been rebuilt.
            anum = lessonInfoModel.hdCaptionModels.size();
            completeLineThisTime.clear();
            // The word database is closed before any download is queued for new words.
            WordDbManager wm = new WordDbManager(activity);
            boolean hasNewWords = wm.hasNewWords(lessonInfoModel);
            wm.closeDB();
            if (hasNewWords) {
                WordDownloadManager.getInstance().addTask(lessonInfoModel);
            }
            return 1;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Any progress value other than -1 cancels the task, which then runs onCancelled.
            if (values != null && values.length > 0 && values[0] != -1) {
                cancel(true);
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            showLoading(false);
            // A result of 1 shows the gallery and starts playback through setViewData.
            if (integer == 1) {
                updateView();
                setViewData();
            } else {
                showToast(R.string.notify_load_lesson_error);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            showLoading(false);
            showToast(R.string.notify_load_lesson_error);
        }
    }
}
