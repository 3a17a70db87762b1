/*
 * Runs a speaking-practice screen that plays a scene video caption by caption, stops at each speak
 * line, and hands the recording to a phone through server calls whose results come back as
 * EventBus PushEvents. onViewCreated loads the scene, the scene response and the current lesson
 * from LessonCacheManager. onResume opens LessonListFragment when no lesson is cached, and that
 * list's hide listener feeds studyLesson, which filters captions and calls setViewData to start
 * playback. onVideoProgress moves the caption gallery along with playback; at the end of a speak
 * line it shows TVWaitRecognizeFragment and asks the server to call the phone. PushEvent commands
 * and results then score captions and move between lines, and doClickEnd launches
 * SpeakFinishActivity once every caption has endFlag set.
 */
package com.branelia.ui.study;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.AppConst;
import com.branelia.adapter.CaptionAdapter;
import com.branelia.event.CallPhoneEvent;
import com.branelia.event.DisConnectEvent;
import com.branelia.event.PushEvent;
import com.branelia.event.SpeakFinishEvent;
import com.branelia.fragment.TVWaitRecognizeFragment;
import com.branelia.manager.DownloadFileManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.manager.SoundEffectManager;
import com.branelia.network.api.HDSceneNewApis;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.response.BaseRsp;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.DateUtils;
import com.branelia.utility.DialogUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.widget.TVVideoView;
import com.branelia.widget.TvGallery;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 评测
 */
public class SpeakFragment extends BaseStudyFragment implements TVVideoView.OnVideoPauseListener, TVVideoView.OnVideoErrorListener,
        TVVideoView.OnVideoProgressListener, TVVideoView.OnVideoCompleteListener {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.gallery)
    TvGallery gallery;
    @BindView(R.id.videoview)
    TVVideoView videoView;
    /**
     * Container that showInfoFragment fills with the lesson list or the waiting overlay.
     */
    @BindView(R.id.fragment_layout)
    FrameLayout fragmentLayout;

    /**
     * Set by doClickEnd just before SpeakFinishActivity starts and consumed by the next onResume,
     * so the follow-up work runs once after returning from that screen.
     */
    private boolean showStudyEnd = false;

    //当前视频播放句子
    private HDCaptionModel curLine;
    //当前播放位置
    private int curPosition;
    //本次完成的句子
    private ArrayList<HDCaptionModel> completeLineThisTime = new ArrayList<>();

    /**
     * The code treats the adapter's last position (getCount() - 1) as an end entry rather than a
     * caption. Positions below it index into lessonInfoModel.hdCaptionModels.
     */
    private CaptionAdapter adapter;
    /**
     * Non-null while the waiting overlay exists; the overlay's hide listener sets it back to null.
     * PushEvent type 13 is dropped while it is null.
     */
    private TVWaitRecognizeFragment waitRecognizeFragment = null;
    /**
     * Null means no lesson is chosen. onResume re-reads it from the cache, and studyLesson
     * replaces it.
     */
    private HDLessonInfoModel lessonInfoModel;

    /**
     * Supplies sceneId, videoUrl, exReadSize and the live speakStatus; onViewCreated dereferences
     * it, so the cache must hold a current scene.
     */
    private HDSceneInfoModel sceneInfoModel;
    /**
     * Source of the scene-wide caption list that studyLesson filters when a lesson has no captions
     * of its own.
     */
    private HDSceneInfoResponse sceneInfoResponse;

    /**
     * Snapshot of sceneInfoModel.speakStatus, taken in onViewCreated and in doClickEnd. onResume
     * compares it with the live value to notice a change from 0 to a positive status.
     */
    private int speakStatus;
    /**
     * Non-null while the lesson list overlay is up. It stops showLessonListPage from opening a
     * second list and keeps onVideoProgress from starting a recording.
     */
    LessonListFragment lessonListFragment;
    private static final boolean CONNECT_DEBUG = false;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment_speak, container, false);
        // Binding must happen here, before onViewCreated and initView touch gallery, videoView or
        // fragmentLayout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
        sceneInfoModel = LessonCacheManager.getInstance().getCurScene();
        lessonInfoModel = LessonCacheManager.getInstance().getCurLessonDetail();
        // Snapshot taken before anything can change the scene status, so onResume can later detect
        // a transition.
        speakStatus = sceneInfoModel.speakStatus;

        // The adapter and listeners are built before registering, so any event delivered right
        // after registration finds the views ready.
        initView();
        EventBus.getDefault().register(this);
        bindShowId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onViewCreated; after this, events no longer reach a
        // destroyed view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        //这里控制先弹音订正页面 再弹评测结束
        if(showStudyEnd) {
            // Cleared first so this block runs once per finish.
            showStudyEnd = false;
            // Clearing the cached lesson makes the check below open the lesson list, so the
            // learner picks the next lesson after the finish screen.
            LessonCacheManager.getInstance().setCurLessonDetail(null);
            // Refreshes pass states only if the status went from 0 to positive while away, for
            // example 0 at snapshot and 1 now; the 200 ms delay posts the refresh to the handler
            // instead of running it inside onResume.
            if(speakStatus == 0 && sceneInfoModel.speakStatus > 0) {
                speakStatus = sceneInfoModel.speakStatus;
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onUpdatePassStates();
                    }
                }, 200);
            }
        }
        // Re-read on every resume. A null lesson, whether never chosen or cleared above, brings up
        // the lesson list.
        lessonInfoModel = LessonCacheManager.getInstance().getCurLessonDetail();
        if(lessonInfoModel == null) {
            showLessonListPage();
        }
    }

    @Override
    public TvBaseFragment getCurrentFragment() {
        // Returns the base class's current fragment only while an overlay is active: a lesson list
        // that has its own current fragment, or the waiting overlay. Otherwise it reports none.
        if((lessonListFragment != null && lessonListFragment.getCurrentFragment() != null) || waitRecognizeFragment != null) {
            return super.getCurrentFragment();
        }
        return null;
    }

    private void initView() {
        // Video callbacks all come back to this fragment; onVideoProgress is the one that drives
        // the screen.
        videoView.setOnVideoErrorListener(this);
        videoView.setOnVideoCompleteListener(this);
        videoView.setOnVideoPauseListener(this);
        videoView.setOnVideoProgressListener(this);

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The adapter asks back through this listener whether video is playing and which gallery
        // row is selected.
        adapter = new CaptionAdapter((TtsBaseActivity)getActivity(), gallery);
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
                // Playback is paused first so the word dialog does not play over the video.
                pauseVideo();
                ((TtsBaseActivity)getActivity()).showWordDialog(word);
            }

            @Override
            public void onRecordTimeout() {

            }
        });
        // Stays hidden until setViewData or studyLesson shows it for a loaded lesson.
        gallery.setVisibility(View.GONE);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GyLog.d("--------------------------------gallery onItemClick:"+position);
                pauseVideo();

                // Tapping the end entry tries to finish the lesson. Tapping a caption plays it
                // from its start only when the video is not playing.
                if (position == adapter.getCount() - 1) {
                    doClickEnd();
                } else {
                    if (!videoView.isPlaying()) {
                        HDCaptionModel captionModel = lessonInfoModel.hdCaptionModels.get(position);
                        playVideo(captionModel);
                    }
                }
            }
        });
        // Asks the gallery not to report selection while a fling is in progress.
        gallery.setCallbackDuringFling(false);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The end entry only pauses. A caption other than curLine restarts playback from
                // its start. Reselecting curLine, as updateCaptionIndex does while following
                // playback, leaves the video running.
                if (position == adapter.getCount() - 1) {
                    pauseVideo();
                } else if (position < adapter.getCount() - 1) {
                    HDCaptionModel newCaption = lessonInfoModel.hdCaptionModels.get(position);
                    if (curLine != newCaption) {
                        pauseVideo();
                        playVideo(newCaption);
                    }
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gallery.setAdapter(adapter);

        // Registers the gallery with the base class at level 2 and gives it focus, so
        // remote-control input lands on the captions.
        addLevelView(2, gallery);
        setFocusView(gallery);

    }

    /**
     * Does nothing while a list is already open. The lesson captured before opening is compared
     * with the cache on hide: only a different object triggers studyLesson. Focus returns to the
     * gallery only when some lesson is cached.
     */
    public void showLessonListPage() {
        if(lessonListFragment == null) {
            if(lessonInfoModel == null) {
                // With no lesson there is nothing to show behind the list, so video and captions
                // are hidden; otherwise the video is only paused.
                videoView.setVisibility(View.INVISIBLE);
                gallery.setVisibility(View.INVISIBLE);
            } else {
                videoView.pauseVideo();
            }

            lessonListFragment = new LessonListFragment();
            final HDLessonInfoModel curLesson = LessonCacheManager.getInstance().getCurLessonDetail();
            showInfoFragment(lessonListFragment, R.id.fragment_layout, true,
                    R.anim.alpha_yestono, R.anim.alpha_notoyes);
            lessonListFragment.setTopLevelViewGroup((WatchTvActivity)getActivity(), getLevelViewGroup(1));
            lessonListFragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {
                @Override
                public void onHide(TvBaseFragment fragment) {
                    HDLessonInfoModel newLesson = LessonCacheManager.getInstance().getCurLessonDetail();
                    // Reference comparison: closing the list without picking a different lesson
                    // keeps the current playback state.
                    if(newLesson != curLesson) {
                        studyLesson(LessonCacheManager.getInstance().getCurLessonDetail());
                    }
                    if(newLesson != null) {
                        setFocusView(gallery);
                    }
                    // Cleared last, so onVideoProgress can start recordings again and the list can
                    // be reopened.
                    lessonListFragment = null;
                }
            });
        }

    }

    /**
     * Prepares a chosen lesson and starts it through setViewData. A null lesson only clears
     * lessonInfoModel.
     */
    private void studyLesson(HDLessonInfoModel lessonInfoModel) {
        this.lessonInfoModel = lessonInfoModel;
        if(lessonInfoModel != null) {

            videoView.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.VISIBLE);

            // Every lesson of the scene plays from the scene's single video file, so the path and
            // size come from the scene.
            lessonInfoModel.videoPath = sceneInfoModel.videoUrl;
            lessonInfoModel.videoSize = sceneInfoModel.exReadSize;

            // The start and end strings become the numeric positions that onVideoProgress and
            // playVideo compare against video positions.
            lessonInfoModel.startTimeV2 = DateUtils.formatVideoDurationTime(lessonInfoModel.startTimeStr, 25);
            lessonInfoModel.endTimeV2 = DateUtils.formatVideoDurationTime(lessonInfoModel.endTimeStr, 25);

            // Captions are filled only for a lesson without any, so a lesson revisited with
            // captions keeps its endFlag and score state.
            if(lessonInfoModel.hdCaptionModels.size() == 0) {
                HDSceneNewApis.fillLessonCaptionsData(sceneInfoResponse.hdCaptionModels, sceneInfoResponse);

                // Keeps scene captions that lie wholly inside the lesson window. For a lesson
                // spanning 10000–20000, a caption at 12000–13000 is kept, while one at 9500–10500
                // is dropped because it starts before the window.
                lessonInfoModel.hdCaptionModels = new ArrayList<HDCaptionModel>();
                for(HDCaptionModel item : sceneInfoResponse.hdCaptionModels) {
                    if(item.startTime >= lessonInfoModel.startTimeV2 && item.endTime <= lessonInfoModel.endTimeV2) {
                        lessonInfoModel.hdCaptionModels.add(item);
                    }
                }
            }


            setViewData();
        }
    }


    /**
     * Called after a recognition result; gallery visibility follows whether a lesson is loaded,
     * and rows are redrawn to show new scores.
     */
    private void updateView() {
        if (lessonInfoModel == null) {
            gallery.setVisibility(View.GONE);
        } else {
            gallery.setVisibility(View.VISIBLE);

            adapter.notifyDataSetChanged();
        }
        updateBtns();
    }

    private void updateBtns() {
    }

    /**
     * 获取所有的数据时 回调
     */
    private void setViewData() {
        // Resets curLine and reloads the video, so progress callbacks for the new lesson start
        // from a clean state.
        gallery.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

        if (lessonInfoModel != null) {
            curLine = null;
            videoView.release();
            videoView.setVideoPath(lessonInfoModel.videoPath, -1);

            // When extractive reading is skipped, every caption counts as done. Speak lines get an
            // average score derived from the lesson score: speakScore 85 gives (85 + 0.1) / 10 =
            // 8.51.
            if(AppConst.SKIP_EXTRACTIVEREAD) {
                for(HDCaptionModel item : lessonInfoModel.hdCaptionModels) {
                    item.endFlag = true;
                    if(item.isSpeakLine()) {
                        if(lessonInfoModel.score == 0) {
                        }
                        item.speakAverWordScore = (lessonInfoModel.speakScore + 0.1f) / 10.f;
                    }
                }
            }

            // The adapter receives scene and lesson ids along with the captions it shows.
            adapter.setData(sceneInfoModel.sceneId, lessonInfoModel.lessonId, lessonInfoModel.hdCaptionModels);
            adapter.notifyDataSetChanged();

            // Playback starts at the first caption, and only when the caption list is not empty.
            if (!lessonInfoModel.hdCaptionModels.isEmpty()) {
                playVideo(lessonInfoModel.hdCaptionModels.get(0));
                // playVideo has already set curLine to this caption, so the selection callback
                // triggered here does not restart the video.
                gallery.setSelection(0);
            }
        }
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(MediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onVideoPause() {

    }

    /**
     * Main playback driver, called with the current video position. It pauses at the lesson end,
     * marks non-speak lines as finished, starts a recording at the end of a speak line, and
     * otherwise keeps curLine and the gallery in step with the position.
     */
    @Override
    public void onVideoProgress(int pos) {
        curPosition = pos;

        // Pausing here does not return early; the caption checks below still run for this
        // position.
        if (curPosition >= lessonInfoModel.endTimeV2) {//所有句子都看完了
            pauseVideo();
        }

        //兼容 有字幕但时长为0的情况
        if(curLine != null && !curLine.isSpeakLine() && pos > curLine.endTime - 100) {
            curLine.endFlag = true;
            if (!completeLineThisTime.contains(curLine)) {
                completeLineThisTime.add(curLine);
            }
        }

        // Example: a speak line ending at 5000 and position 5010 cause a pause and a seek to 4999,
        // so the frame stays inside the line and getLineByTime still maps to it. Recording starts
        // only while no lesson list is open.
        if (curLine != null && curLine.isSpeakLine() && pos >= curLine.endTime) {//是评测的句子
            pauseVideo();

            videoView.seekTo(curLine.endTime - 1);
            GyLog.d("doRecord ---------------------");
            if(lessonListFragment == null) {
                doRecord(curLine);
            }

        } else {
            // Leaving a speak line that has not reached its end, for instance after a seek back,
            // pulls playback back to that line's end instead of switching. Non-speak lines simply
            // hand over to the line at the new position.
            HDCaptionModel newLine = getLineByTime(pos);
            if (curLine != newLine) {
                if (curLine != null && curLine.isSpeakLine()) {
                    pauseVideo();
                    videoView.seekTo(curLine.endTime - 1);
                } else {
                    curLine = newLine;
                    updateCaptionIndex();
                }
            }
        }
    }

    /**
     * The step dialog appears only while the activity has no speak pass yet, and the pass flag is
     * set so it appears once. Pass states are refreshed on every call.
     */
    @Subscribe
    public void onEvent(SpeakFinishEvent event) {
        GyLog.d(TAG, "onSpeakFinishEvent -- ");
        if(!((WatchTvActivity)getActivity()).isSpeakPass()) {
            DialogUtils.showStepOnlyStepDialog(getActivity(), 3, false, 3, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            ((WatchTvActivity)getActivity()).setIsSpeakPass(true);
        }
        onUpdatePassStates();
    }

    @Subscribe
    public void onEvent(CallPhoneEvent event) {
        // While a call is active, the server is asked again to record the current line.
        if(event.isCalling && curLine != null) {
            callPhoneConnect(curLine);
        }
    }


    /**
     * Runs on the main thread. Type 13 holds a phone command: its kind in dataJson "type" and its
     * details as a JSON string in "data". Type 7 holds a recognition result. Type 15 clears
     * isConnecting and restarts the selected caption.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushEvent pushData) {
        // Snapshot so the connection-success log below fires only when receiveResponse goes from
        // false to true during this event.
        boolean oldReceiveResponse = receiveResponse;
        if (pushData.type == 13 && pushData.dataJson != null) {
            int callType = pushData.dataJson.optInt("type");
            String jsonStr = pushData.dataJson.optString("data","");
            JSONObject callData = null;
            // An unparsable payload leaves callData null and the event is dropped. Commands are
            // also ignored when no line is current or no waiting overlay is up.
            try{ callData = new JSONObject(jsonStr);}catch (Exception e){}
            if(callData == null || curLine == null || waitRecognizeFragment == null) return;

            GyAnalyseProxy.onEvent(getActivity(), "ConnectPhoneSucess");
            receiveResponse = true;

            long scene = callData.optLong("sceneid",0);
            String lesson = callData.optString("lessonid","");
            // The caption text comes from "subtitle", or from "content" when subtitle is empty.
            String caption = callData.optString("subtitle","");
            if(TextUtils.isEmpty(caption)) {
                caption = callData.optString("content","");
            }

            //非当前场景或课程
            if(scene != sceneInfoModel.sceneId || !lesson.equals(lessonInfoModel.lessonId)) {
                return;
            }

            // These three commands act on the whole lesson, so they run before the caption check.
            // Afterwards the caption check still runs, but none of the branches below matches
            // their type.
            if(callType == 1006) {
                onReceiveCmdContinue(scene, lesson);
            } else if(callType == 1007) {
                onReceiveCmdFinish(scene, lesson);
            } else if(callType == 1008) {
                onReceiveCmdUpdateScore(scene, lesson, callData);
            }

            //非当前句子
            if(!caption.equals(curLine.content)) {
                // Only exact equality with curLine.content passes here; the handlers below check
                // again with isSameCaption.
                return ;
            }

            if(callType == 1002) {
                onReceiveCmdClose(scene, lesson, caption);
            } else if(callType == 1003) {
                JhAnalyseManager.onEvent("ac21");
                onReceiveCmdNext(scene, lesson, caption, callData);
            } else if(callType == 1004) {
                JhAnalyseManager.onEvent("ac20");
                onReceiveCmdPre(scene, lesson, caption, callData);
            } else if(callType == 1005) {
                JhAnalyseManager.onEvent("ac22");
                onReceiveCmdReplay(scene, lesson, caption, callData);
            }

        } else if (pushData.type == 7 && pushData.dataJson != null) {
            // Recognition results count as a phone response even when no waiting overlay is shown.
            receiveResponse = true;
            onGetPushRecognizeResult(pushData.dataJson);
            GyAnalyseProxy.onEvent(getActivity(), "GetPushRecognize");

        } else if (pushData.type == 15) {
            // Restarts the selected caption from its start when the gallery is visible. If the end
            // entry is selected, it only pauses.
            isConnecting = false;
            if(gallery.getVisibility() == View.VISIBLE) {
                int position = gallery.getSelectedItemPosition();

                pauseVideo();
                if (position < adapter.getCount() - 1) {
                    HDCaptionModel newCaption = lessonInfoModel.hdCaptionModels.get(position);
                    playVideo(newCaption);
                }
                adapter.notifyDataSetChanged();
            }

        }
        if(!oldReceiveResponse && receiveResponse) {
            // The bound id is read from private preferences under "bind_showid"; it is empty when
            // unset.
            String showId = SharedPreferencesUtils.getString(SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("Id", showId);
            JhAnalyseManager.onEvent("ac19",map);    //手机连接成功
        }
    }

    private void onReceiveCmdClose(long scene, String lesson, String caption) {
        // Close only asks the overlay to go away; the overlay's hide listener runs the cleanup.
        hideConnectPhonePage();
    }

    /**
     * On the first caption it shows a toast and does nothing more. Otherwise it applies the score
     * carried in the command, then moves to the previous caption after 1200 ms.
     */
    private void onReceiveCmdPre(long scene, String lesson, String caption, JSONObject callData) {
        if(isSameCaption(caption, curLine)) {
            int curIndex = gallery.getSelectedItemPosition();
            if(curIndex == 0) {
                showToast("已经是第一句了");
            } else {
                onGetPushRecognizeResult(callData);
                changeLine(curIndex-1, 1200);
            }
        }

    }

    /**
     * Applies the attached score first. With adapter count 6, selected index 4 or 5 moves the
     * selection to the next position and ends the phone session after 1200 ms; lower indexes move
     * to the next caption instead.
     */
    private void onReceiveCmdNext(long scene, String lesson, String caption, JSONObject callData) {
        if(isSameCaption(caption, curLine)) {
            onGetPushRecognizeResult(callData);

            int curIndex = gallery.getSelectedItemPosition();
            //手机结束答题
            if(curIndex >= adapter.getCount() - 2) {
                gallery.setSelection(curIndex+1);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callPhoneEnd();
                    }
                }, 1200);
            }
            else {
                changeLine(curIndex+1, 1200);
            }

        }

    }

    private void onReceiveCmdReplay(long scene, String lesson, String caption, JSONObject callData) {
        if(isSameCaption(caption, curLine)) {
            // Replays the current caption from its start without changing the selection.
            playVideo(curLine);
        }

    }

    /**
     * Jumps to the first caption whose endFlag is false. If every caption is finished, nothing
     * happens.
     */
    private void onReceiveCmdContinue(long scene, String lesson) {
        for(int i = 0; i < lessonInfoModel.hdCaptionModels.size(); i++) {
            HDCaptionModel item = lessonInfoModel.hdCaptionModels.get(i);
            if(!item.endFlag) {
                changeLine(i, 200);
                break;
            }
        }
    }

    private void onReceiveCmdUpdateScore(long scene, String lesson, JSONObject callData) {
        // Score updates reuse the same parser as type 7 results.
        onGetPushRecognizeResult(callData);
    }

    private void onReceiveCmdFinish(long scene, String lesson) {
        // doClickEnd may select the first unfinished caption instead of finishing when some
        // caption still lacks endFlag.
        hideConnectPhonePage();
        doClickEnd();
    }

    /**
     * Moves the gallery selection to curLine. A line missing from the list (index -1) leaves the
     * selection where it is.
     */
    private void updateCaptionIndex() {
        int index = lessonInfoModel.hdCaptionModels.indexOf(curLine);
        if (index >= 0) {
            gallery.setSelection(index);
        }
    }

    @Override
    public void setFocusView(View focusView) {
        super.setFocusView(focusView);

        // The adapter is null until initView runs; otherwise rows are redrawn so they show focus
        // changes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void doRecord(HDCaptionModel item) {
        showConnectPhonePage(item);
    }

    /**
     * If any caption is unfinished, it selects the first such caption, whose selection callback
     * then plays it, and stops. Otherwise it closes the overlay, arms showStudyEnd, snapshots
     * speakStatus and opens SpeakFinishActivity after 100 ms.
     */
    private void doClickEnd() {

        for (HDCaptionModel item : lessonInfoModel.hdCaptionModels) {
            if(item.endFlag == false) {
                gallery.setSelection(lessonInfoModel.hdCaptionModels.indexOf(item));
                return ;
            }
        }

        hideInfoFragment();
        showStudyEnd = true;
        // Snapshot taken before the finish screen, so onResume can see whether the scene status
        // changed meanwhile.
        speakStatus = sceneInfoModel.speakStatus;

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SpeakFinishActivity.launchActivity(getContext());
            }
        }, 100);
    }

    /**
     * Picks the seek target in this order: the given caption's start (which also becomes curLine),
     * the lesson start when no position is recorded yet, or the last reported position. With a
     * null caption and curPosition 0, playback starts at startTimeV2.
     */
    private void playVideo(HDCaptionModel startLine) {
        GyLog.d(getClass().getSimpleName(), "playVideo(" + startLine + ")");
        int startTime = 0;
        if (startLine != null) {
            curLine = startLine;
            startTime = startLine.startTime;
            videoView.seekTo(startTime);

        } else if (curPosition == 0) {
            startTime = lessonInfoModel.startTimeV2;
            videoView.seekTo(startTime);

        } else {
            startTime = curPosition;
            videoView.seekTo(startTime);
        }

        videoView.startVideo(startTime, -1);
    }

    private void pauseVideo() {
        videoView.pauseVideo();
    }

    /**
     * Scans from the last caption back and returns the latest caption whose start is at or before
     * pos. With starts 0, 4000 and 9000, position 5000 returns the second caption. A position
     * before every start falls back to the first caption.
     */
    private HDCaptionModel getLineByTime(int pos) {
        HDCaptionModel model;
        int size = lessonInfoModel.hdCaptionModels.size();
        for (int i = size - 1; i >= 0; i--) {
            model = lessonInfoModel.hdCaptionModels.get(i);
            if (model.startTime <= pos) {
                return model;
            }
        }
        model = lessonInfoModel.hdCaptionModels.get(0);
        return model;
    }


    /**
     * Posts the change with a delay and re-checks the index when it runs, because the caption list
     * may have changed meanwhile. Selecting the caption lets the selection listener play it, and
     * the server is then asked to record it.
     */
    private void changeLine(final int index, long delay) {
        GyLog.dformat("------------changeLine: %d", index);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(lessonInfoModel.hdCaptionModels !=null && index < lessonInfoModel.hdCaptionModels.size()) {
                    setFocusView(gallery);
                    gallery.setSelection(index);

                    HDCaptionModel line = lessonInfoModel.hdCaptionModels.get(index);
                    callPhoneConnect(line);
                }

            }
        }, delay);
    }

    /**
     * Matches either the raw content field or getContent(); a null text or caption never matches.
     */
    private boolean isSameCaption(String content, HDCaptionModel captionModel) {
        if(content != null && captionModel != null) {
            if(content.equals(captionModel.content) || content.equals(captionModel.getContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles recognition payloads. Nothing happens unless "wordscore" is present. The matching
     * caption is searched outward from curLine: with curLine at index 3 of 6, the order is 3, 2,
     * 4, 1, 5, 0. That caption is then marked finished and scored.
     */
    private synchronized void onGetPushRecognizeResult(JSONObject dataJson) {
        if(dataJson == null) return;

        String caption = dataJson.optString("subtitle");
        double score = dataJson.optDouble("score", -1);
        String voiceUrl = dataJson.optString("voiceurl");
        int level = dataJson.optInt("level", 0);
        String wordScore = dataJson.optString("wordscore");

        if(!TextUtils.isEmpty(wordScore)) {

            HDCaptionModel line = null;
            int startIndex = 0;
            if(curLine != null) {
                startIndex = lessonInfoModel.hdCaptionModels.indexOf(curLine);
            }
            int count = lessonInfoModel.hdCaptionModels.size();
            //从当前句子向两边查找匹配的字幕
            for(int i = 0; i <= count; i++) {
                if(startIndex-i >= 0) {
                    HDCaptionModel item = lessonInfoModel.hdCaptionModels.get(startIndex-i);
                    if(isSameCaption(caption, item)) {
                        line = item; break;
                    }
                }
                if(startIndex+i < count) {
                    HDCaptionModel item = lessonInfoModel.hdCaptionModels.get(startIndex+i);
                    if(isSameCaption(caption, item)) {
                        line = item; break;
                    }
                }
            }

            if (line != null) {

                if(!TextUtils.isEmpty(voiceUrl)) {
                    // The recording is queued for download through DownloadFileManager.
                    DownloadFileManager.getInstance().addTask(null, voiceUrl);
                }

                if (!completeLineThisTime.contains(line)) {
                    completeLineThisTime.add(line);
                }

                line.endFlag = true;
                line.speakLevel = level;
                line.voiceUrl = voiceUrl;
                line.wordScores.clear();
                if(!TextUtils.isEmpty(wordScore)) {
                    // Entries are separated by '|', each being word:level:score.
                    // "hello:2:85.5|world:1:60" yields two entries, the first with
                    // ScoreColor.values()[2] and 85.5. Entries with fewer than three parts, or
                    // that fail to parse, are skipped.
                    String[] words = wordScore.split("\\|");
                    if(words != null && words.length > 0) {
                        for(String word : words) {
                            String[] values = word.split(":");
                            if(values == null || values.length < 3) continue;
                            try{

                                HDCaptionModel.WordScore item = new HDCaptionModel.WordScore();
                                item.word = values[0];
                                item.level = HDCaptionModel.ScoreColor.values()[Integer.parseInt(values[1])];
                                item.score = Float.parseFloat(values[2]);
                                line.wordScores.add(item);
                            }catch (Exception e){}
                        }
                    }
                }

                // The sound plays only for a result about the current line whose score differs
                // from the stored one, and not while the end entry is selected. The stored score
                // is replaced after this check, so the comparison uses the old value.
                int curIndex = gallery.getSelectedItemPosition();
                boolean isLastWord = curIndex >= adapter.getCount() - 1;
                if(isSameCaption(caption, curLine) && score != curLine.speakAverWordScore && !isLastWord) {
                    SoundEffectManager.getInstance().playSound(1002);
                }

                line.speakAverWordScore = score;
                updateView();
            }
        }
    }

    private void bindShowId() {
    }

    /**
     * Tells the server to drop the phone session for the current line. The waiting overlay's hide
     * listener calls it, and the response is ignored.
     */
    private void callPhoneDisconnect() {
        int type = 1001;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sceneid", sceneInfoModel.sceneId);
            jsonObject.put("lessonid", lessonInfoModel.lessonId);
            jsonObject.put("content", curLine.content);
        } catch (Exception e) {}
        RetrofitClient.getTvApis().tvCallPhone(type, jsonObject.toString()).enqueue(new QmCallback<BaseRsp>() {
            @Override
            public void onSuccess(BaseRsp baseData) {

            }

            @Override
            public void onFailed(BaseRsp failData, Throwable error) {

            }
        });
    }

    private void callPhoneEnd() {
        int type = 2002;
        // Counts captions still missing endFlag and sends that number with the end request, so the
        // phone learns how many lines were left.
        int uncompleteNum = 0;
        for(HDCaptionModel item : lessonInfoModel.hdCaptionModels) {
            if(!item.endFlag) uncompleteNum++;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sceneid", sceneInfoModel.sceneId);
            jsonObject.put("lessonid", lessonInfoModel.lessonId);
            jsonObject.put("uncompletenum", uncompleteNum);
        } catch (Exception e) {}
        RetrofitClient.getTvApis().tvCallPhone(type, jsonObject.toString()).enqueue(new QmCallback<BaseRsp>() {
            @Override
            public void onSuccess(BaseRsp baseData) {

            }

            @Override
            public void onFailed(BaseRsp failData, Throwable error) {

            }
        });
    }

    /**
     * Set when a waiting overlay is created and cleared by PushEvent type 15. While it is true,
     * showConnectPhonePage does not send another record request.
     */
    private boolean isConnecting = false;
    private void callPhoneConnect(HDCaptionModel item) {
        // A server rejection or a network failure asks the overlay to close. Success posts
        // DisConnectEvent(true).
        RetrofitClient.getTvApis().tvCallPhoneRecord(sceneInfoModel.sceneId, lessonInfoModel.lessonId, item.index, item.content).enqueue(new QmCallback<BaseRsp>() {
            @Override
            public void onSuccess(BaseRsp baseData) {
                if (!baseData.isSuccess()) {
                    hideConnectPhonePage();
                } else {
                    EventBus.getDefault().post(new DisConnectEvent(true));
                }
            }

            @Override
            public void onFailed(BaseRsp failData, Throwable error) {
                hideConnectPhonePage();
            }
        });
    }

    /**
     * Reset each time a waiting overlay is shown and set by push types 13 and 7. The overlay's
     * hide listener logs a failed connection if it is still false.
     */
    private boolean receiveResponse = false;

    public void showConnectPhonePage(HDCaptionModel item) {

        // The record request may go out even when an overlay is already visible, as long as
        // isConnecting is false.
        if(!isConnecting) {
            callPhoneConnect(item);
        }

        // A new overlay is built only if none is visible. Its hide listener clears the reference,
        // disconnects the phone, and logs a failure when no response arrived.
        if (waitRecognizeFragment == null || !waitRecognizeFragment.isVisible()) {
            GyLog.d("showConnectPhonePage:----------------");
            waitRecognizeFragment = null;
            waitRecognizeFragment = new TVWaitRecognizeFragment();
            waitRecognizeFragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {
                @Override
                public void onHide(TvBaseFragment tvBaseFragment) {
                    waitRecognizeFragment = null;
                    updateBtns();

                    callPhoneDisconnect();
                    if(!receiveResponse) {
                        GyAnalyseProxy.onEvent(getActivity(), "ConnectPhoneFailed");
                    }
                }
            });
            // Reset before showing, so only responses during this overlay count.
            receiveResponse = false;
            showInfoFragment(waitRecognizeFragment, R.id.fragment_layout, true,0 ,0);

            fragmentLayout.setVisibility(View.VISIBLE);
            updateBtns();

            isConnecting = true;
        }
    }


    /**
     * Posts DisConnectEvent(false) only while a waiting overlay exists; the method removes no
     * fragment itself.
     */
    public void hideConnectPhonePage() {
        GyLog.d("hideConnectPhonePage:");
        if (waitRecognizeFragment != null) {
            EventBus.getDefault().post(new DisConnectEvent(false));
        }
    }

}
