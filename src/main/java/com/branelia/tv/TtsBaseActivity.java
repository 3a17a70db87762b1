/*
 * Base activity giving screens text-to-speech, recorded word audio and word lookup dialogs.
 * requestEnableTTS starts the engine's data check; onActivityResult builds the engine in the
 * shared TtsObject holder and picks US or general English, and onInit sets the language on a
 * thread and records whether init worked. ttsWord speaks through that engine, running the check
 * and retrying after a short delay when no engine exists. Word lookups read a local word database,
 * fetch translations over the network on a miss, and show DialogWordInfo. Recorded audio plays
 * through the media manager and prefers cached local files. Per-scene played-game lists, star
 * prompts and growth-value flags are kept in shared preferences.
 */
package com.branelia.tv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branelia.AppConst;
import com.branelia.db.WordDbManager;
import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.manager.WordMp3CacheManager;
import com.branelia.network.api.WordApis;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.KeywordModel;
import com.branelia.network.model.WordModel;
import com.branelia.network.response.AddStarResponse;
import com.branelia.network.response.WordTranslationResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.ConnectivityUtil;
import com.branelia.utility.DialogUtils;
import com.branelia.util.FileUtils;
import com.branelia.widget.DialogWordInfo;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;

public class TtsBaseActivity extends TvBaseFragmentActivity implements TextToSpeech.OnInitListener {

    /**
     * Taken from the cache in onCreate. saveGameFinish skips its work when it is null, while
     * showStar dereferences it with no check.
     */
    private HDSceneInfoModel hdSceneInfoModel;
    //tts对象
    TtsObject ttsObj = new TtsObject();

    //TTS支持的状态 检测过程中 检测成功 检测失败
    CheckResult ttsState = CheckResult.UNCHECK;
    //TTS初始化成功的状态
    CheckResult ttsInitState = CheckResult.UNCHECK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hdSceneInfoModel = LessonCacheManager.getInstance().getCurScene();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long startTime = System.currentTimeMillis();
        // Pausing only stops current speech and keeps the engine for resume; it is shut down in
        // onDestroy.
        if (ttsObj.tts != null) {
            ttsObj.tts.stop();
            GyLog.d("TtsBaseActivity stop tts use time:" + (System.currentTimeMillis() - startTime));
        }
    }

    @Override
    protected void onDestroy() {
        // Media playback is stopped before the engine is released and before super runs.
        stopSpeak();
        long startTime = System.currentTimeMillis();
        if (ttsObj.tts != null) {
            ttsObj.tts.shutdown();
            GyLog.d("TtsBaseActivity shutdown tts use time:" + (System.currentTimeMillis() - startTime));
        }
        super.onDestroy();
    }

    public TtsObject getTtsObj() {
        return ttsObj;
    }

    /**
     * 停止tts并释放资源
     */
    public void stopTts() {
        long startTime = System.currentTimeMillis();
        if (ttsObj.tts != null) {
            ttsObj.tts.stop();
            ttsObj.tts.shutdown();
            GyLog.d("TtsBaseActivity stopTts() use time:" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * 检测机器是否可以使用TTS  此方法回调onActivityResult方法
     */
    public void requestEnableTTS() {
        // Both states go back to UNCHECK so callers never read the outcome of an earlier check. If
        // TTS_ENABLE is false or the launch throws, they stay UNCHECK.
        ttsState = CheckResult.UNCHECK;
        ttsInitState = CheckResult.UNCHECK;
        if (AppConst.TTS_ENABLE) {
            try {
                Intent checkIntent = new Intent();
                checkIntent
                        .setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                // Request code 10002 is the one matched in onActivityResult.
                startActivityForResult(checkIntent, 10002);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10002) {
            GyLog.d("----------------TtsBaseActivity onActivityResult: resultCode:" + resultCode);
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // 这个返回结果表明TTS Engine可以用
                if (ttsObj.tts != null) {
                    ttsObj.tts.shutdown();
                }
                // Passing this activity as the listener routes the init status to onInit.
                ttsObj.tts = new TextToSpeech(this, this); // 创建一个TextToSpeech对象
                // Language choice: US when available, otherwise general English; if neither is
                // available the engine default stays.
                if (ttsObj.tts.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_AVAILABLE) {
                    ttsObj.tts.setLanguage(Locale.US);
                } else if (ttsObj.tts.isLanguageAvailable(Locale.ENGLISH) == TextToSpeech.LANG_AVAILABLE) {
                    ttsObj.tts.setLanguage(Locale.ENGLISH);
                }
                // Marks only that the check passed and an engine was created; whether it
                // initialised is tracked separately in ttsInitState by onInit.
                ttsState = CheckResult.SUCCESS;
            } else {
                // 缺少资源
                ttsState = CheckResult.FAILED;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInit(int status) {
        GyLog.d("----------------TtsBaseActivity onInit: status:" + status);
        // Set to FAILED first and raised to SUCCESS only by the thread below. A failed status, or
        // a thread that has not finished yet, reads FAILED.
        ttsInitState = CheckResult.FAILED;
        if (status == TextToSpeech.SUCCESS) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Tries US first and falls back to general English when the US call does
                        // not return SUCCESS.
                        int result = ttsObj.tts.setLanguage(Locale.US);
                        if (result == TextToSpeech.SUCCESS) {
                        } else {
                            result = ttsObj.tts.setLanguage(Locale.ENGLISH);
                        }
                        if (result == TextToSpeech.SUCCESS) {
                            ttsInitState = CheckResult.SUCCESS;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 判斷指定字串是否存在對應的本地音檔
     *
     * @param str 判斷是否有對應發音的字串
     * @return 傳回true/false
     */
    public boolean hasMp3(String str) {
        // The cache manager maps the text to a url and the url to a local path; the result is true
        // only when that file exists and has data.
        String mp3url = WordMp3CacheManager.getInstance().getUrl(str);
        String mp3path = WordMp3CacheManager.getInstance().getLocalPath(mp3url);
        return FileUtils.existFileAndHasData(mp3path);
    }

    @Override
    public WordModel getWordInfo(String word) {
        // A database helper is opened and closed for each lookup, so nothing stays open between
        // calls.
        WordDbManager wm = new WordDbManager(this);
        WordModel info = wm.getWordInfo(word);
        wm.closeDB();
        return info;
    }

    public void showWordDialogForce(final String word) {
        WordModel info = getWordInfo(word);
        // The local database is tried first; the network is used only on a miss.
        if (info == null) {
            //离线资源查不到就获取一遍网络资源
            if (ConnectivityUtil.isNetworkAvailable(this)) {
                showLoading(true);
                WordApis.getWordsTranslation(word, new HttpCallback<WordTranslationResponse>() {
                    @Override
                    public void onSuccess(WordTranslationResponse baseData) {
                        showLoading(false);
                        if (baseData.isSuccess() && baseData.wordInfos != null
                                && baseData.wordInfos.size() > 0) {
                            // Every returned entry is stored before showWordDialog runs, so that
                            // method's own database lookup can find the word.
                            WordDbManager wm = new WordDbManager(TtsBaseActivity.this);
                            try {
                                for (WordModel wordInfo : baseData.wordInfos) {
                                    wm.storeWordInfo(wordInfo);
                                }
                            } finally {
                                if (wm != null) {
                                    wm.closeDB();
                                }
                            }
                            showWordDialog(word);
                        } else {
                            ToastUtils.showToast(TtsBaseActivity.this,
                                    getString(R.string.word_not_find));
                        }
                    }

                    @Override
                    public void onFailed(WordTranslationResponse failData, Throwable error) {
                        showLoading(false);
                        ToastUtils.showToast(TtsBaseActivity.this,
                                getString(R.string.word_not_find));
                    }
                });
            } else {
                // Offline, showWordDialog finds nothing and shows the not-found toast.
                showWordDialog(word);

            }
        } else {
            showWordDialog(word);
        }
    }

    /**
     * 保存段落已玩过
     *
     * @param gameId
     */
    public void saveGameFinish(String gameId) {
        // Played ids are stored under "play_" plus the scene id as one string, each id followed by
        // "@". For example "a@b@" plus game "c" becomes "a@b@c@", and an id already present is not
        // added again.
        if (hdSceneInfoModel != null) {
            String playlist = SharedPreferencesUtils.get("play_" + hdSceneInfoModel.sceneId, "", true);
            if (playlist != null) {
                String[] plays = playlist.split("@");
                ArrayList<String> playedlist = new ArrayList<>();
                for (String s : plays) {
                    playedlist.add(s);
                }
                if (!playedlist.contains(gameId)) {
                    SharedPreferencesUtils.put("play_" + hdSceneInfoModel.sceneId, playlist + gameId + "@", true);
                }
            } else {
                SharedPreferencesUtils.put("play_" + hdSceneInfoModel.sceneId, gameId + "@", true);
            }

            //游玩过就增加成长值（每个游戏只加一次）
            long sceneid = hdSceneInfoModel.sceneId;
            String type = "04";
            // The growth flag key is built from the scene and game ids. It is set true only in
            // onSuccess, so a failed request is sent again on a later call.
            final String privateKey = SharedPreferencesUtils.getPrivateKey("game-" + sceneid + "-" + gameId);
            boolean hasAddGrownCount = SharedPreferencesUtils.getBoolean(privateKey, false);
            if (hasAddGrownCount == false) {
                RetrofitClient.getStoryApis().addGrowcount(sceneid, type, "", 0).enqueue(new QmCallback<AddStarResponse>() {
                    @Override
                    public void onSuccess(AddStarResponse baseData) {
                        SharedPreferencesUtils.putBoolean(privateKey, true);
                    }

                    @Override
                    public void onFailed(AddStarResponse failData, Throwable error) {

                    }
                });
            }


        }
    }

    /**
     * 首次玩时显示获得星星弹窗
     *
     * @return 已显示过返回true
     */
    public boolean showStar(String prefix, String gameId) {
        // The key joins prefix, scene id and game id; an empty value means this game was not seen
        // before.
        String isLook = SharedPreferencesUtils.get("play_" + prefix + "_" + hdSceneInfoModel.sceneId + "_" + gameId, "", true);
        if (TextUtils.isEmpty(isLook)) {
            DialogUtils.showGetStarOnlyStepDialog(this, 2, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the star dialog also finishes the activity.
                    finish();
                }
            });
            // The game is marked before the dialog closes, so every later call returns true.
            SharedPreferencesUtils.put("play_" + prefix + "_" + hdSceneInfoModel.sceneId + "_" + gameId, gameId, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示需要下载的弹窗
     */
    public void showNeedDownloadTtsDialog() {
        // The positive button opens a download link in a viewer app; the negative button only
        // closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否安装语音识别软件").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse("http://203.0.113.9/googleTTS.apk");
                        intent.setData(content_url);
                        // Checking resolveActivity first avoids ActivityNotFoundException when no
                        // app can view the link; a toast is shown instead.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            showToast(R.string.notify_no_browser);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        dialog.show();
    }


    @Override
    public Dialog showWordDialog(String word) {
        // Returns null after a not-found toast when the database has no entry.
        WordModel info = getWordInfo(word);
        Dialog dialog = null;
        if (info != null) {
            dialog = new DialogWordInfo(this);
            ((DialogWordInfo) dialog).setWordInfo(info);
            dialog.show();
        } else {
            ToastUtils.showToast(this, getString(R.string.word_not_find));
        }
        return dialog;
    }

    public Dialog showWordDialog(ArrayList<KeywordModel> keywords) {
        Dialog dialog = null;
        // Null keywords return null with no toast.
        if (keywords != null) {
            // Phrase case: with keywords "look" and "after" and the first marked as a phrase, the
            // joined text is "look after"; if the database has it, one dialog shows the whole
            // phrase.
            if (keywords.size() > 1 && keywords.get(0).isPhrase()) {
                StringBuffer builder = new StringBuffer();
                for (KeywordModel keyword : keywords) {
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }
                    builder.append(keyword.keyword);
                }
                String wordGroup = builder.toString();
                WordModel info = getWordInfo(wordGroup);
                if (info != null) {
                    return showWordDialog(wordGroup);
                }
            }

            // Otherwise each keyword is looked up on its own; missing words are dropped, and the
            // toast appears only when none are found.
            ArrayList<WordModel> wordInfos = new ArrayList<WordModel>();
            for (KeywordModel keyword : keywords) {
                WordModel wordInfo = getWordInfo(keyword.keyword);
                if (wordInfo != null) {
                    wordInfos.add(wordInfo);
                }
            }
            if (wordInfos.size() > 0) {
                dialog = new DialogWordInfo(this);
                ((DialogWordInfo) dialog).setWordInfo(wordInfos);
                dialog.show();
            } else {
                ToastUtils.showToast(this, getString(R.string.word_not_find));
            }
        }
        return dialog;
    }

    public void ttsWord(View btn, final TextView textView) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TtsObject is a holder that onActivityResult fills with a new engine, so this
                // captured reference sees that engine when the delayed task runs.
                final TtsObject ttsObject = getTtsObj();
                if (ttsObject != null && ttsObject.tts != null && textView != null) {
                    // QUEUE_ADD queues the text after any speech already playing instead of
                    // cutting it off.
                    ttsObject.tts.speak(textView.getText().toString(), TextToSpeech.QUEUE_ADD, null);
                } else {

                    // 先请求检测，延时后再去朗读
                    showLoading(true);
                    requestEnableTTS();

                    // After 1000 ms the text is spoken if an engine exists by then. Otherwise the
                    // download dialog appears only when the check or init is FAILED; if both are
                    // still UNCHECK, nothing is shown.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            showLoading(false);
                            if (ttsObject != null && ttsObject.tts != null && textView != null) {
                                ttsObject.tts.speak(textView.getText().toString(), TextToSpeech.QUEUE_ADD, null);
                            } else {
                                // 机器不支持，弹出窗口，给出界面提示
                                if (ttsState == CheckResult.FAILED || ttsInitState == CheckResult.FAILED) {
                                    showNeedDownloadTtsDialog();
                                }
                            }
                        }
                    }, 1000L);
                }
            }
        });
    }

    public void loadWordMp3(String url) {
        WordMp3CacheManager.getInstance().cacheWordMp3(url);
    }

    /**
     * 停止本地媒体播放
     */
    private void stopMp3() {
        GyMediaPlayManager.getInstance().stopMedia();
    }

    /**
     * 停止所有语音播放媒体
     */
    public void stopSpeak() {
        // Stops only media playback; text-to-speech speech is not stopped here.
        stopMp3();
    }

    public void speak(String txt) {
        GyLog.d(this.getClass().getSimpleName(), "speak:", txt);
        // The text is mapped to its audio url by the cache manager.
        speak(txt, WordMp3CacheManager.getInstance().getUrl(txt));
    }

    private void speak(String txt, String url) {
        //先查找本地缓存，没有则播放网络地址
        if (!TextUtils.isEmpty(url)) {
            String path = WordMp3CacheManager.getInstance().getLocalPath(url);
            // Streams the remote url when there is no local path or the cached file is missing or
            // empty; otherwise it plays the local file.
            if (TextUtils.isEmpty(path) || !FileUtils.existFileAndHasData(path)) {
                playMp3(url);

            } else {
                playMp3(path);
            }
        }
    }


    /**
     * Passed to each playback started by playMp3, so it must be set before speak to apply to that
     * playback.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener;

    private void playMp3(final String url) {
        GyMediaPlayManager.getInstance().playMedia(this, url, onCompletionListener, null);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public static class TtsObject {
        /**
         * Public and mutable so listeners and subclasses always reach the current engine through
         * getTtsObj.
         */
        public TextToSpeech tts;
    }

    /**
     * UNCHECK until a result arrives, then SUCCESS or FAILED; ttsState tracks the data check and
     * ttsInitState the engine init.
     */
    enum CheckResult {
        UNCHECK,
        SUCCESS,
        FAILED;
    }
}
