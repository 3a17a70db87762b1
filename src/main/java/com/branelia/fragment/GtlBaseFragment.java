/*
 * Looks words up in the local word database first. It queries the server once only when the word
 * is missing and the network is available, stores every returned entry, and then shows the dialog
 * from the database. Pronunciation plays only an mp3 already cached on disk; loadWordMp3 asks the
 * cache manager to fetch it. Playback goes through the shared media manager and is stopped when
 * the fragment is destroyed.
 */
package com.branelia.fragment;

import android.app.Dialog;
import android.text.TextUtils;

import com.branelia.db.WordDbManager;
import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.WordMp3CacheManager;
import com.branelia.network.model.WordModel;
import com.branelia.network.response.WordTranslationResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.ConnectivityUtil;
import com.branelia.util.FileUtils;
import com.branelia.widget.DialogWordInfo;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ToastUtils;

/**
 * 提供单词翻译与发音功能的基础Fragment
 */
public class GtlBaseFragment extends TvBaseFragment {
    private static final String TAG = "GtlBaseFragment";

    @Override
    public void onDestroy() {
        // Stops audio this fragment may have started before the fragment is torn down.
        stopSpeak();
        super.onDestroy();
    }

    /**
     * Offline with no local entry, this falls through to showWordDialog, which shows the not-found
     * toast.
     */
    public void showWordDialogForce(final String word){
        WordModel wordInfo = getWordInfo(word);
        if(wordInfo == null && ConnectivityUtil.isNetworkAvailable(getActivity())){ //本地没单词且有网络时查询服务器一次
            showLoading(true);
            RetrofitClient.getCommonApis().getWordsTranslation_v6(word).enqueue(new QmCallback<WordTranslationResponse>() {
                @Override
                public void onSuccess(WordTranslationResponse baseData) {
                    showLoading(false);
                    // The loading indicator is hidden first; a detached fragment then returns
                    // without using getActivity.
                    if (!isFragmentActive()) {
                        return;
                    }
                    if(baseData.isSuccess() && baseData.wordInfos != null && baseData.wordInfos.size() > 0){
                        WordDbManager wm = new WordDbManager(getActivity());
                        try {
                            for (WordModel wordInfo : baseData.wordInfos) {
                                // Every returned entry is stored, but the dialog re-reads the
                                // queried word, so it shows not-found unless one stored entry
                                // matches that word.
                                wm.storeWordInfo(wordInfo);
                            }
                        }finally {
                            if(wm != null){
                                wm.closeDB();
                            }
                        }
                        showWordDialog(word);
                    }else{
                        ToastUtils.showToast(getActivity(), getString(R.string.word_not_find));
                    }
                }

                @Override
                public void onFailed(WordTranslationResponse failData, Throwable error) {
                    showLoading(false);
                    if (!isFragmentActive()) {
                        return;
                    }
                    ToastUtils.showToast(getActivity(), getString(R.string.word_not_find));
                }
            });
        }else{
            showWordDialog(word);
        }
    }

    /**
     * Returns null and shows a toast when the word is not in the local database.
     */
    public Dialog showWordDialog(String word) {
        WordModel wordInfo = getWordInfo(word);
        DialogWordInfo dialogWordInfo = null;
        if (wordInfo != null) {
            dialogWordInfo = new DialogWordInfo(getActivity());
            dialogWordInfo.setWordInfo(wordInfo);
            dialogWordInfo.show();
        } else {
            ToastUtils.showToast(getActivity(), getString(R.string.word_not_find));
        }
        return dialogWordInfo;
    }

    private void playMp3(String localPath) {
        GyMediaPlayManager.getInstance().playMedia(getActivity(), localPath, null, null);
    }

    private void stopMp3(){
        GyMediaPlayManager.getInstance().stopMedia();
    }

    public void loadWordMp3(String text){
        WordMp3CacheManager.getInstance().cacheWordMp3(text);
    }

    public void stopSpeak(){
        stopMp3();
    }

    /**
     * Maps the text to its online url, then plays only an existing, non-empty local file. With no
     * url or no cached file it stays silent and downloads nothing.
     */
    public void speak(String text){
        GyLog.d(TAG,"speak:",text);
        String onLineUrl = WordMp3CacheManager.getInstance().getUrl(text);
        speak(text, onLineUrl);
    }

    private void speak(String text, String onLineUrl) {
        if (!TextUtils.isEmpty(onLineUrl)) {
            String onLineFilePath = WordMp3CacheManager
                    .getInstance().getLocalPath(onLineUrl);
            if (!TextUtils.isEmpty(onLineFilePath)
                    && FileUtils.existFileAndHasData(onLineFilePath)) {
                playMp3(onLineFilePath);
            }
        }

    }


    /**
     * Opens and closes a database connection for each lookup.
     */
    private WordModel getWordInfo(String word) {
        WordDbManager wm = new WordDbManager(getActivity());
        WordModel wordModel = wm.getWordInfo(word);
        wm.closeDB();
        return wordModel;
    }

}
