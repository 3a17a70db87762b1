/*
 * Runs a maze game screen. launchActivity passes a MazeModel in the intent, and onCreate injects
 * the views and starts GetDataTask. That task downloads and parses the maze data file into
 * mazeGameResponse and loads the map, entry and exit images off the main thread. When it finishes,
 * gameBegin sizes GyMazeGameView to the map's aspect ratio and hands it the model and response.
 * The view then calls back through two listeners: gameListener handles pause, resume, replay and
 * time requests, and stopListener records where the player stopped and places the four direction
 * arrows around that spot.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.AppEnvironment;
import com.branelia.manager.DownloadFileManager;
import com.branelia.network.model.MazeModel;
import com.branelia.network.response.MazeGameResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.util.FileUtils;
import com.branelia.widget.gamewidget.GyMazeGameView;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class GameMazeActvity extends TtsBaseActivity {
    @ResId(R.id.maze_arrows_top)
    private ImageView mArrowsTop;

    @ResId(R.id.maze_arrows_lift)
    private ImageView mArrowsLift;

    @ResId(R.id.maze_arrows_bottom)
    private ImageView mArrowsBottom;

    @ResId(R.id.maze_arrows_right)
    private ImageView mArrowsRight;

    @ResId(R.id.mazeGameView)
    private GyMazeGameView mazeGameView;//游戏主界面

    /**
     * Built once by addGuabiIcon and reused on every later call.
     */
    private BitmapDrawable guabiIconDrawable;
    /**
     * The running data load, kept so that startGetData and onDestroy can cancel it.
     */
    private GetDataTask getDataTask;
    /**
     * Parsed maze data; it stays null if the download returned no path, and gameBegin then only
     * shows an error toast.
     */
    private MazeGameResponse mazeGameResponse;
    private MazeModel mazeModel;

    /**
     * Remaining play time, reset from mazeModel.playTime on each gameBegin and read or replaced by
     * the view through GetTime and SetTime.
     */
    private int leftTime;
    private boolean useToolFrozeTime = false;

    private boolean useToolGuideWay = false;
    private boolean activityPaused = false;

    /**
     * Arrow image size in pixels, replaced in onCreate by the px_40 dimension; it centers each
     * arrow on the stop point along the axis that arrow does not move on.
     */
    private float arrowsSize = 40;

    private GyMazeGameView.GameListener gameListener = new GyMazeGameView.GameListener() {
        @Override
        public Object onGameAction(GyMazeGameView.GameAction action, Object data) {
            // GetTime is the only action that returns a value; every other action yields null.
            switch (action) {
                case GamePause:
                    gamePaused(true);
                    break;
                case GameResume:
                    gamePaused(false);
                    break;
                case GameReplay:
                    // Replay passes true, so the view's record is reset before the map is loaded
                    // again.
                    gameBegin(true);
                    break;
                case GetTime:
                    return leftTime;
                case SetTime:
                    // data must be an Integer here, because a null or another type throws when
                    // cast or unboxed.
                    leftTime = (Integer) data;
                    updateView();
                    break;
            }
            return null;
        }
    };

    /**
     * Last stop point and tile size reported by onItemStop; the show methods read them, so the
     * view must report a stop before asking for arrows.
     */
    private float centerX = 0;
    private float centerY = 0;
    private float mTileX = 0;
    private float mTileY = 0;
    private GyMazeGameView.GameItemStopListener stopListener = new GyMazeGameView.GameItemStopListener() {
        @Override
        public void onItemStop(float x, float y, float tileX, float tileY) {
            centerX = x;
            centerY = y;
            GyLog.e("gamemaze_centerX-----" + x);
            GyLog.e("gamemaze_centerY-----" + y);
            GyLog.e("gamemaze_tileX-----" + tileX);
            GyLog.e("gamemaze_tileY-----" + tileY);
            mTileX = tileX;
            mTileY = tileY;
        }

        @Override
        public void showTop() {
            GyLog.e("gamemaze-----showTop---x = " + (centerX - arrowsSize) + "-----y = " + ((float) (centerY - mTileY / 2 - 60)));
            mArrowsTop.setVisibility(View.VISIBLE);
            mArrowsTop.setTranslationX(centerX - arrowsSize / 2f);
            // The top arrow is centered horizontally on the stop point and placed half a tile plus
            // 60 above it; for example centerX 500, arrowsSize 40, centerY 300 and tileY 80 give
            // the translation (480, 200).
            mArrowsTop.setTranslationY((centerY - mTileY / 2 - 60));
        }

        @Override
        public void showLift() {
            GyLog.e("gamemaze-----showLift---x = " + (centerX - mTileX / 2 - 60) + "----y = " + (centerY - arrowsSize / 2));
            mArrowsLift.setVisibility(View.VISIBLE);
            // The left arrow sits half a tile plus 60 to the left and is centered vertically;
            // centerX 500, tileX 80, centerY 300 and arrowsSize 40 give (400, 280).
            mArrowsLift.setTranslationX(centerX - mTileX / 2 - 60);
            mArrowsLift.setTranslationY(centerY - arrowsSize / 2);
        }

        @Override
        public void showBottom() {
            GyLog.e("gamemaze-----showBottom---x = " + (centerX - arrowsSize / 2f) + "-----y = " + (centerY + 60));
            mArrowsBottom.setVisibility(View.VISIBLE);
            // Below and to the right the offset is a fixed 60 from the center, and the tile size
            // does not enter.
            mArrowsBottom.setTranslationX(centerX - arrowsSize / 2);
            mArrowsBottom.setTranslationY(centerY + 60);
        }

        @Override
        public void showRight() {
            GyLog.e("gamemaze-----showRight---x = " + (centerX + 60) + "-----y = " + (centerY - arrowsSize / 2));
            mArrowsRight.setVisibility(View.VISIBLE);
            mArrowsRight.setTranslationX(centerX + 60);
            mArrowsRight.setTranslationY(centerY - arrowsSize / 2);
        }

        @Override
        public void hintAll() {
            // INVISIBLE keeps the arrows' layout space, so only translation and visibility change
            // between stops.
            mArrowsLift.setVisibility(View.INVISIBLE);
            mArrowsTop.setVisibility(View.INVISIBLE);
            mArrowsRight.setVisibility(View.INVISIBLE);
            mArrowsBottom.setVisibility(View.INVISIBLE);

        }

    };

    /**
     * Starts the game with the model stored under the extra0 key that onCreate reads back through
     * getSerializableExtra.
     */
    public static void launchActivity(Context context,MazeModel item){
        Intent intent=new Intent(context,GameMazeActvity.class);
        intent.putExtra("extra0", item);
        AnimationUtils.startActivity(context,intent, AnimationUtils.AnimationType.HORIZONTAL);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_maze);
        Injector.inject(this);
        // Loading stays visible until GetDataTask's onPostExecute hides it.
        showLoading(true);
        arrowsSize = getResources().getDimension(R.dimen.px_40);
        mazeModel = (MazeModel) getIntent().getSerializableExtra("extra0");
        // initView runs before the load starts, so both listeners are attached before any data
        // arrives.
        initView();
        startGetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityPaused = true;
    }

    @Override
    protected void onDestroy() {
        // Asks the base class to cancel the pending load before teardown.
        cancelTask(getDataTask);
        super.onDestroy();
    }

    private void initView() {
        mazeGameView.setGameListener(gameListener);
        mazeGameView.setGameStopListener(stopListener);
        updateView();
        addLevelView(0, mazeGameView);
        setFocusView(mazeGameView);
    }
    private void addGuabiIcon(TextView tv) {
        if (guabiIconDrawable == null) {
            Bitmap guabiIcon = BitmapFactory.decodeResource(getResources(), R.drawable.game_maze_icon_guabi);
            // Converts the bitmap's pixel size through TvViewAdaptUtils.getRealPx before wrapping
            // it, so the icon follows the adapted screen scale.
            int nw = TvViewAdaptUtils.getRealPx(guabiIcon.getWidth());
            int nh = TvViewAdaptUtils.getRealPx(guabiIcon.getHeight());
            guabiIcon = ImageUtils.resizeBitmap(guabiIcon, nw, nh);
            guabiIconDrawable = new BitmapDrawable(guabiIcon);
            guabiIconDrawable.setTargetDensity(guabiIcon.getDensity());
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(guabiIconDrawable, null, null, null);
    }
    private void updateView() {
    }

    private void gameBegin(boolean newGame) {
        if (mazeGameResponse == null) {
            showToast("迷宫游戏数据错误");
        } else {
            // Arrows left over from a previous round are hidden before the map is set up again.
            if (stopListener != null) {
                stopListener.hintAll();
            }
            if (newGame) {
                mazeGameView.resetRecord();
            }

            // A missing or non-positive map width falls back to 1620 by 1080, which also keeps the
            // division below from dividing by zero.
            if (mazeGameResponse.mapWid <= 0) {
                mazeGameResponse.mapWid = 1620;
                mazeGameResponse.mapHei = 1080;
            }
            // The width comes from the screen height minus the px_200 margin, and the height keeps
            // the map ratio. With 880 available and a 1620 by 1080 map, hei = 1080 * 880 / 1620 =
            // 586 by integer division. If that exceeds the screen width, both values are scaled so
            // that the height equals the screen width.
            int wid = AppEnvironment.SCREEN_HEIGHT - (int) getResources().getDimension(R.dimen.px_200);
            int hei = mazeGameResponse.mapHei * wid / mazeGameResponse.mapWid;
            if (hei > AppEnvironment.SCREEN_WIDTH) {
                wid = AppEnvironment.SCREEN_WIDTH * wid / hei;
                hei = AppEnvironment.SCREEN_WIDTH;
            }
            ViewGroup.LayoutParams params = mazeGameView.getLayoutParams();
            params.width = wid;
            params.height = hei;
            mazeGameView.setLayoutParams(params);

            // mazeModel comes from the intent, so a missing extra fails here.
            leftTime = mazeModel.playTime;
            mazeGameView.setData(mazeModel, mazeGameResponse);

            useToolFrozeTime = false;
            useToolGuideWay = false;
            updateView();
            // Clears any callbacks still queued on the shared handler from the previous round.
            getHandler().removeCallbacksAndMessages(null);
        }
    }

    public void gamePaused(boolean pause) {

    }

    private void startGetData() {
        // An AsyncTask instance can run only once, so a new one is created after any earlier load
        // is cancelled.
        cancelTask(getDataTask);
        getDataTask = new GetDataTask();
        getDataTask.execute();
    }

    private class GetDataTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a worker thread; an empty path leaves mazeGameResponse unchanged.
            String filepath = DownloadFileManager.getInstance().downloadFileSync(null, mazeModel.dataFilePath);
            if (!TextUtils.isEmpty(filepath)) {
                String content = FileUtils.readFile(filepath, null);
                // Written here off the main thread and read by gameBegin after onPostExecute.
                mazeGameResponse = GsonHelper.getGson().fromJson(content, MazeGameResponse.class);
            }
            // 预加载图片
            GlideUtils.loadImageSync(GameMazeActvity.this,mazeModel.mapBg);
            // mazeModel.entrys and mazeModel.exits must be non-null for these loops.
            for (String s : mazeModel.entrys) {
                GlideUtils.loadImageSync(GameMazeActvity.this,s);
            }
            for (String s : mazeModel.exits) {
                GlideUtils.loadImageSync(GameMazeActvity.this,s);
            }
            GlideUtils.loadImageSync(GameMazeActvity.this,mazeModel.mapBg);
            // Always true, and onPostExecute does not read the result.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            showLoading(false);
            // Passes newGame false, so the view's record is kept on the first load.
            gameBegin(false);
        }
    }
}
