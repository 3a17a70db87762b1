/*
 * Base activity for the jigsaw puzzle games: onCreate reads the cached scene and jigsaw game
 * responses from LessonCacheManager, asks the subclass for its game view, gives it the scene id,
 * places it in the container and registers it as the level-1 and focus view. It then starts
 * GetDataTask, and when that finishes setData feeds the view a stage background and the pieces
 * whose type equals the subclass's getMedalType. getMedalList is also what fills jigsawId, which
 * setData then passes to the view.
 */
package com.branelia.ui.game;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.JigsawGameModel;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.widget.gamepuzzle.GyGameBaseView;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

public abstract class GameBaseActivity extends TtsBaseActivity {

    /**
     * Filled by Injector.inject in onCreate, so it is null until that call; it holds the game view
     * and any subclass background.
     */
    @ResId(value=R.id.container)
    private ViewGroup container;

    private HDSceneInfoResponse sceneInfoResponse;
    private JigsawGameResponse jigsawGameResponse;

    private GyGameBaseView gameBaseView;

    private String jigsawId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_base);
        Injector.inject(this);

        sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();
        jigsawGameResponse = LessonCacheManager.getInstance().getJigsawGameResponse();

        gameBaseView = createGameView();
        // The scene info response and its scene model are dereferenced here, so LessonCacheManager
        // must hold them before this activity starts.
        gameBaseView.setSceneId(sceneInfoResponse.getSceneInfoModel().sceneId);
        // Index 0 puts the game view first in the container, so it draws beneath any children the
        // layout already has.
        container.addView(gameBaseView, 0);

        // A subclass returns 0 to keep the layout's own background.
        if (getBgRes() != 0) {
            container.setBackgroundResource(getBgRes());
        }

        initBaseView();
        addLevelView(1,gameBaseView);
        setFocusView(gameBaseView);
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        cancelTask(getDataTask);
        super.onDestroy();
    }

    private void initBaseView() {

    }

    /**
     * Runs on the main thread from GetDataTask.onPostExecute. getMedalList must run before
     * setJigsawId because it is the call that assigns jigsawId.
     */
    public void setData() {
        String url = getStageBg();
        ArrayList<JigsawModel> list = getMedalList();

        gameBaseView.setJigsawId(jigsawId);
        gameBaseView.setData(url, list);

    }


    private void playBackMusic() {
        GyMediaPlayManager.getInstance().playMedia(this, R.raw.game_bg, true);
    }

    private void stopBackMusic() {
        GyMediaPlayManager.getInstance().stopMedia();
    }


    public abstract GyGameBaseView createGameView();
    public abstract int getMedalType();
    public abstract int getBgRes();

    /**
     * Returns the coverPath of the first game model whose type matches getMedalType, or null when
     * there is no response, no model list or no match.
     */
    public String getStageBg() {
        if (jigsawGameResponse != null && jigsawGameResponse.jigsawGameModels != null) {
            for (JigsawGameModel gameModel : jigsawGameResponse.jigsawGameModels) {
                if (gameModel.type == getMedalType()) {
                    return gameModel.coverPath;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call and never returns null. Example: game models of types 1 and 3
     * with a type-3 activity take the second model, record its jigsawId and copy its pieces,
     * stopping at that first match. If that model has no pieces, or nothing matches, the type-3
     * pieces from the scene info are used instead; jigsawId keeps whatever the matched model had,
     * or its earlier value when there was no match.
     */
    public ArrayList<JigsawModel> getMedalList() {
        ArrayList<JigsawModel> jigsawModels = new ArrayList<JigsawModel>();

        if (jigsawGameResponse != null && jigsawGameResponse.jigsawGameModels != null) {
            for (JigsawGameModel gameModel : jigsawGameResponse.jigsawGameModels) {
                if (gameModel.type == getMedalType()) {
                    jigsawId = gameModel.jigsawId;
                    if (gameModel.jigsawModels != null) {
                        jigsawModels.addAll(gameModel.jigsawModels);
                    }
                    break;
                }
            }
        }

        // 没有游戏数据时，从场景信息中按类型取
        if (jigsawModels.size() == 0) {
            if (sceneInfoResponse != null && sceneInfoResponse.jigsawinfoModel != null && sceneInfoResponse.jigsawinfoModel.jigsawModels != null) {
                for (JigsawModel jigsawModel : sceneInfoResponse.jigsawinfoModel.jigsawModels) {
                    if(jigsawModel.type==getMedalType()){
                        jigsawModels.add(jigsawModel);
                    }
                }
            }
        }
        return jigsawModels;
    }



    /**
     * Any earlier task is cancelled before a new one is made, because an AsyncTask instance can be
     * executed only once.
     */
    private void requestData() {
        showLoading(true);
        cancelTask(getDataTask);
        getDataTask = new GetDataTask();
        getDataTask.execute();

    }

    private GetDataTask getDataTask;

    private class GetDataTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            long begin = SystemClock.uptimeMillis();
            GyLog.d("GetDataTask doInBackground start ...");

            // The returned list is discarded; the call runs for its effect of setting jigsawId,
            // and setData builds the list again on the main thread.
            getMedalList();
            // The result is always true, so onPostExecute takes the setData branch.
            return true;
        }


        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            showLoading(false);
            if (aBoolean) {

                setData();
            } else {
                showToast(R.string.network_error);
            }
        }
    }


}
