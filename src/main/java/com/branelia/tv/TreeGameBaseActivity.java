/*
 * Hosts a tree-themed medal game: a subclass supplies the game view, tree id, medal type and
 * picture and location groups, and this class loads data and feeds it to the view. onCreate reads
 * the cached scene info, creates the view, gives it the scene and tree id, adds it to the
 * container and starts GetDataTask. The task fetches the scene's jigsaw game list on a worker
 * thread, falling back to the cached copy, and keeps only a successful response. On the main
 * thread setData then picks the model whose type matches getMedalType and passes its cover, cards
 * and the subclass groups to the view. Progress is saved on every pause.
 */
package com.branelia.tv;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.branelia.manager.GyMediaPlayManager;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.JigsawGameModel;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.model.TreeLoactionsGroupModel;
import com.branelia.network.model.TreePicGroupModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.notify.NotifyManager;
import com.branelia.notify.NotifyMedalState;
import com.branelia.notify.NotifyUserChange;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.gamewidget.GyGameBaseViewTree;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

public abstract class TreeGameBaseActivity extends TtsBaseActivity {

    /**
     * Created once in onCreate and used by every later view call, so it must exist before onPause,
     * setData or onClickReplay run.
     */
    private GyGameBaseViewTree gameBaseView;
    private HDSceneInfoResponse sceneInfoResponse;

    /**
     * Written only by GetDataTask when a successful response arrives. While it is null, getStageBg
     * returns null and getMedalList falls back to the scene info.
     */
    private JigsawGameResponse jigsawGameResponse;
    /**
     * Rewritten by each getMedalList call that finds a game model of the current medal type.
     */
    private String jigsawId;
    private GetDataTask getDataTask;
    /**
     * Reset and recounted on each getMedalList match: 50 for each card not yet owned.
     */
    private int money = 0;

    @ResId(R.id.container)
    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If super.onCreate left the activity finishing, return before the layout, injection and
        // cached scene are touched.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_game_base);

        // Injection binds the @ResId container from the layout, so it must follow setContentView
        // or container stays null below.
        Injector.inject(this);
        // The scene info comes from the shared cache and is dereferenced on the next lines, so it
        // must be cached before this activity starts.
        sceneInfoResponse = LessonCacheManager.getInstance().getSceneInfoResponse();

        gameBaseView = createGameView();
        gameBaseView.setSceneId(sceneInfoResponse.getSceneInfoModel().sceneId);
        gameBaseView.setTreeId(getTreeId());
        container.setBackgroundResource(R.drawable.game_swdt_bg);

        // Index 0 places the game view beneath any views the layout already holds in container.
        container.addView(gameBaseView, 0);
        initBaseView();
        requestData();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        gameBaseView.saveProgress();
    }

    @Override
    protected void onDestroy() {
        // The running load is handed to cancelTask before super tears the activity down.
        cancelTask(getDataTask);
        super.onDestroy();
    }


    private void initBaseView() {

    }

    /**
     * 点击重放
     */
    protected void onClickReplay() {
        gameBaseView.clickReplay();
    }


    /**
     * 设置数据
     */
    public void setData() {
        // May be null when no response is loaded or no model matches the medal type.
        String url = getStageBg();
        ArrayList<JigsawModel> list = getMedalList();
        // Each medal title is sent to the view's audio preloading before the data itself is set.
        for (JigsawModel iten : list) {
            gameBaseView.loadWordMp3(iten.title);
        }
        // Picture groups and tree id go to the view before setData, which receives the cover, the
        // cards and the location groups.
        gameBaseView.setPicgroups(getPicGroups());
        gameBaseView.setTreeId(getTreeId());
        gameBaseView.setData(url, list, getLocationGroups());
    }


    /**
     * 播放背景音乐
     */
    private void playBackMusic() {
        GyMediaPlayManager.getInstance().playMedia(this, R.raw.game_bg, true);
    }

    /**
     * 停止背景音乐
     */
    private void stopBackMusic() {
        GyMediaPlayManager.getInstance().stopMedia();
    }


    public  String getStageBg() {
        if (jigsawGameResponse != null && jigsawGameResponse.jigsawGameModels != null) {
            // Only the first model whose type equals getMedalType is used; its coverPath is
            // returned as is.
            for (JigsawGameModel item : jigsawGameResponse.jigsawGameModels) {
                if (item.type == getMedalType()) {
                    return item.coverPath;
                }
            }
        }
        return null;
    }

    /**
     * 获取勋章列表
     */
    public ArrayList<JigsawModel> getMedalList() {
        ArrayList<JigsawModel> list = new ArrayList<>();
        if (jigsawGameResponse != null && jigsawGameResponse.jigsawGameModels != null) {
            for (JigsawGameModel item : jigsawGameResponse.jigsawGameModels) {
                if (item.type == getMedalType()) {
                    jigsawId = item.jigsawId;
                    // Worked example: cards with isHave 1, 0, 0 give money 0 + 50 + 50 = 100.
                    money = 0;
                    if (item.jigsawModels != null) {
                        for (JigsawModel jigsawModel : item.jigsawModels) {
                            if (jigsawModel.isHave != 1) {
                                money += 50;
                            }
                        }
                    }
                    if (item.jigsawModels != null) {
                        // addAll copies references, so the returned list shares its card objects
                        // with the response.
                        list.addAll(item.jigsawModels);
                    }
                    // Later models of the same type are ignored.
                    break;
                }
            }
        }

        // Fallback when nothing matched or the match had no cards: the scene's cached jigsaw cards
        // are filtered by the same medal type.
        if (list.size() == 0) {
            if (sceneInfoResponse != null && sceneInfoResponse.jigsawinfoModel != null && sceneInfoResponse.jigsawinfoModel.jigsawModels != null) {
                for (JigsawModel item : sceneInfoResponse.jigsawinfoModel.jigsawModels) {
                    if (item.type == getMedalType()) {
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }


    /**
     * 购买（获取）
     */
    private void onBuySucces() {
        ArrayList<JigsawModel> list = getMedalList();
        for (JigsawModel item : list) {
            // These are the same objects held by the response or scene info, so ownership changes
            // in place; each card is announced by its id.
            item.isHave = 1;
            NotifyManager.notify(NotifyMedalState.class, item.jigsawCardId);
        }
        ArrayList<JigsawModel> cacheList = LessonCacheManager.getInstance().getSceneInfoResponse().jigsawinfoModel.jigsawModels;

        //更新勋章缓存
        for (JigsawModel item : list) {
            // Copies ownership into the first cache entry with an equal card id; item.jigsawCardId
            // must be non-null for equals.
            for (JigsawModel cacheItem : cacheList) {
                if (item.jigsawCardId.equals(cacheItem.jigsawCardId)) {
                    cacheItem.isHave = item.isHave;
                    break;
                }
            }
        }
        NotifyManager.notify(NotifyUserChange.class, true);
        if (gameBaseView != null) {
            gameBaseView.saveProgress();
        }
        // Rebuilding the view data shows the cards as owned.
        setData();
    }


    private void requestData() {
        showLoading(true);
        // Any earlier load is cancelled and a fresh task is created, because an AsyncTask instance
        // can be executed only once.
        cancelTask(getDataTask);
        getDataTask = new GetDataTask();
        getDataTask.execute();
    }

    private class GetDataTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            long time = SystemClock.uptimeMillis();
            GyLog.d("GetDataTask doInBackground start ...");
            long sceneId = sceneInfoResponse.getSceneInfoModel().sceneId;
            // Blocking request for the scene's game list; this runs on the worker thread.
            JigsawGameResponse response = RetrofitClient.getSync(RetrofitClient.getStoryApis().getSceneGameList_v6(sceneId, 0));

            if (response == null) {
                // A null result is treated as a network miss, and the copy cached by an earlier
                // load is used instead.
                response = LessonCacheManager.getInstance().getJigsawGameResponse();
            }
            // Only a successful response is kept and cached; a non-null unsuccessful one is not
            // stored, though it still counts in the result below.
            if (response != null && response.isSuccess()) {
                jigsawGameResponse = response;
                LessonCacheManager.getInstance().setJigsawGameResponse(response);
            }
            GyLog.d("GetDataTask doInBackground get json use time:" + (SystemClock.uptimeMillis() - time));
            // True when any medals exist, including the scene-info fallback, or when any response
            // came back. Example: offline, no cache and no scene medals gives false and a
            // network-error toast.
            return getMedalList().size() > 0 || response != null;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // onPostExecute runs on the main thread, so the view and loading indicator can be
            // touched here.
            showLoading(false);
            if (success) {
                setData();
            } else {
                showToast(R.string.network_error);
            }
        }
    }

    public abstract String getTreeId();

    /**
     * Called once in onCreate; the returned view receives every later call.
     */
    public abstract GyGameBaseViewTree createGameView();

    /**
     * Key matched against the type of both game models and scene jigsaw cards.
     */
    public abstract int getMedalType();

    public abstract ArrayList<TreePicGroupModel> getPicGroups();

    public abstract ArrayList<TreeLoactionsGroupModel> getLocationGroups();

}
