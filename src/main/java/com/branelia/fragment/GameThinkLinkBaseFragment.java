/*
 * Hosts a puzzle game view, fills it with jigsaw items and a cover image from the server, and
 * plays background music while the fragment is resumed. onViewCreated injects the views, reads the
 * cached scene info, asks the subclass for its game view, restores its finished flag and then
 * starts GetDataTask. The task fetches the game list on a background thread and falls back to the
 * cached copy. On completion setData passes getStageBg and getMedalList to the view. Subclasses
 * supply the view, the medal type and the game index, and may override the two data getters.
 */
package com.branelia.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.JigsawGameModel;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.notify.NotifyManager;
import com.branelia.notify.NotifyMedalState;
import com.branelia.notify.NotifyUserChange;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.gamepuzzle.GyGameBaseView;
import com.branelia.widget.gamewidget.GameRecordData;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

public abstract class GameThinkLinkBaseFragment extends GtlBaseFragment {
    @ResId(R.id.container)
    private ViewGroup container;

    @ResId(R.id.btn_extra)
    private ImageView btnExtra;

    private GyGameBaseView gameBaseView;
    private HDSceneInfoResponse sceneInfoResponse;
    private GetDataTask getDataTask;
    private JigsawGameResponse jigsawGameResponse;
    private String jigsawId;//拼图id
    /**
     * Set by getMedalList to 50 for each card in the matching game model whose isHave is not 1.
     */
    private int money = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the layout's root element are not applied.
        return inflater.inflate(R.layout.fragment_game_base, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // container and btnExtra are assigned only through their @ResId annotations, so this must
        // run before container is used below.
        Injector.inject(this);
        // The scene info must already be cached; the next line dereferences it without a null
        // check.
        sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
        gameBaseView = createGameView();
        gameBaseView.setSceneId(sceneInfoResponse.getSceneInfoModel().sceneId);
        // The finished flag is restored only when a saved record exists; otherwise the view keeps
        // its default.
        GameRecordData data = gameBaseView.loadProgress();
        if(data != null){
            gameBaseView.setFinished(data.finished);
        }
        // Index 0 places the game view behind any children the layout already gives container.
        container.addView(gameBaseView, 0);
        initBaseView();
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        playBackMusic();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the state that onViewCreated reads back through loadProgress on the next creation.
        gameBaseView.saveProgress();
        stopBackMusic();
    }


    @Override
    public void onDestroy() {
        // Cancelled before super so that onPostExecute, which AsyncTask skips for a cancelled
        // task, does not touch a destroyed fragment.
        cancelTask(getDataTask);
        super.onDestroy();
    }

    private void initBaseView(){
    }

    public abstract GyGameBaseView createGameView();
    public abstract int getMedalType();
    public abstract int getGameIndex();

    public ImageView getBtnExtra() {
        return btnExtra;
    }

    public void onClickReplay(){
        gameBaseView.clickReplay();
    }

    /**
     * Both getters read jigsawGameResponse, so before GetDataTask finishes the cover is null and
     * the items come only from the scene info fallback.
     */
    public void setData(){
        String coverPath = getStageBg();
        ArrayList<JigsawModel> items = getMedalList();
        gameBaseView.setData(coverPath, items);
    }

    /**
     * The first game model whose type equals getMedalType supplies the items, and the loop stops
     * there. If that yields no items, because there is no response, no match, or a null or empty
     * card list, every scene info card of the same type is used instead. The list is new, but it
     * holds the same model objects. For example, cards with isHave 1, 0 and 0 give a money value
     * of 100.
     */
    public ArrayList<JigsawModel> getMedalList() {
        ArrayList<JigsawModel> items = new ArrayList<>();
        if(jigsawGameResponse != null && jigsawGameResponse.jigsawGameModels != null) {
            for(JigsawGameModel item : jigsawGameResponse.jigsawGameModels) {
                if(item.type == getMedalType()){
                    jigsawId = item.jigsawId;
                    money = 0;
                    if(item.jigsawModels != null) {
                        for(JigsawModel jigsawModel : item.jigsawModels){
                            if(jigsawModel.isHave != 1){
                                money += 50;
                            }
                        }

                        items.addAll(item.jigsawModels);
                    }
                    break;
                }
            }
        }

        if(items.size() == 0 && sceneInfoResponse != null && sceneInfoResponse.jigsawinfoModel != null
                && sceneInfoResponse.jigsawinfoModel.jigsawModels != null){
            for (JigsawModel item : sceneInfoResponse.jigsawinfoModel.jigsawModels) {
                if(item.type == getMedalType()){
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Returns null when there is no response or no model of the medal type; unlike getMedalList,
     * it has no scene info fallback.
     */
    public String getStageBg() {
        if(jigsawGameResponse != null && jigsawGameResponse.jigsawGameModels != null) {
            for(JigsawGameModel item : jigsawGameResponse.jigsawGameModels) {
                if(item.type == getMedalType()){
                    return item.coverPath;
                }
            }
        }
        return null;
    }

    private void playBackMusic(){
        GyMediaPlayManager.getInstance().playMedia(getActivity(), R.raw.game_bg, true);
    }

    private void stopBackMusic(){
        GyMediaPlayManager.getInstance().stopMedia();
    }

    /**
     * Marks every current item as owned and sends a medal notification for each card id. It then
     * copies the state onto the cached scene entries that have the same jigsawCardId, saves
     * progress and redraws through setData.
     */
    private void onBuySucces(){
        ArrayList<JigsawModel> list = getMedalList();
        for (JigsawModel item : list) {
            item.isHave = 1;
            NotifyManager.notify(NotifyMedalState.class, item.jigsawCardId);
        }

        //同步缓存中勋章的拥有状态
        ArrayList<JigsawModel> models = LessonCacheManager.getInstance().getSceneInfoResponse().jigsawinfoModel.jigsawModels;
        for (JigsawModel item : list) {
            for(JigsawModel model : models){
                if(item.jigsawCardId.equals(model.jigsawCardId)){
                    model.isHave = item.isHave;
                    break;
                }
            }
        }

        NotifyManager.notify(NotifyUserChange.class, true);
        if(gameBaseView != null){
            gameBaseView.saveProgress();
        }
        setData();
    }

    private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            long start = SystemClock.uptimeMillis();
            GyLog.d("GetDataTask doInBackground start ...");
            long sceneId = sceneInfoResponse.getSceneInfoModel().sceneId;
            // A blocking request, allowed only because doInBackground runs off the main thread.
            JigsawGameResponse response = RetrofitClient.getSync(RetrofitClient.getStoryApis().getSceneGameList_v6(sceneId, 0));
            if(response == null){
                response = LessonCacheManager.getInstance().getJigsawGameResponse();
            }
            // Only a successful response replaces the field and the cache; otherwise the previous
            // value stays.
            if(response != null && response.isSuccess()){
                GameThinkLinkBaseFragment.this.jigsawGameResponse = response;
                LessonCacheManager.getInstance().setJigsawGameResponse(jigsawGameResponse);
            }

            GyLog.d("GetDataTask doInBackground get json use time:" + (SystemClock.uptimeMillis() - start));
            // Called for its side effects on jigsawId and money; the returned list is discarded.
            getMedalList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Hides the loading indicator that requestData showed.
            showLoading(false);
            if(success){
                setData();
            }else {
                showToast(R.string.network_error);
            }
        }
    }

    /**
     * Ignores a null task or one that has finished; cancel(true) may also interrupt a running
     * background thread.
     */
    public void cancelTask(AsyncTask task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
    private void requestData(){
        showLoading(true);
        // Any earlier task is cancelled first, so only the newest task delivers setData.
        cancelTask(getDataTask);
        getDataTask = new GetDataTask();
        getDataTask.execute();
    }

}
