/*
 * Draws a tile maze and lets the user walk players from entry tiles toward exits with fling
 * gestures or direction keys. setData lays the tile grid over the layout size, builds players and
 * exits from each tile's entry and exit indexes, and starts loading their images; onDraw then
 * paints the background or guide image, optional walls, unfinished players and exits. A move
 * collects a corridor with getTileList and animates the current player along a Path through the
 * tile centers. When the animation ends, the stop position and open directions go to stopListener,
 * and reaching an exit opens a result dialog that moves on to the next unfinished player or sends
 * a replay action to gameListener. A player finishes only when the exit index it reaches equals
 * its own entry index.
 */
package com.branelia.widget.gamewidget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branelia.AppConst;
import com.branelia.db.GyObjectDbManger;
import com.branelia.network.model.MazeModel;
import com.branelia.network.response.MazeGameResponse;
import com.branelia.network.response.MazeTileModel;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.DialogGameShowImg;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Because it implements TVKeyDownInterceptListener, a host can send it key downs through
 * onKeyDownIntercept as well as through normal key dispatch.
 */
public class GyMazeGameView extends View implements TVKeyDownInterceptListener {
    /**
     * All three constructors call init, so the paint, the selection ring bitmap and the gesture
     * detector exist however the view is created.
     */
    public GyMazeGameView(Context context) {
        super(context);
        init(context);
    }

    public GyMazeGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GyMazeGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context mContext;
    private Paint paint;
    private MazeGameResponse mazeGameResponse;
    /**
     * Indexed as [row][column]; setData writes each tile's indexes and pixel rectangle, and edge
     * walls, into these shared tile objects.
     */
    private MazeTileModel[][] mapData;
    /**
     * Tile size comes from integer division of the layout size, e.g. 1080 px over 9 columns gives
     * 120 px; leftover pixels from a remainder belong to no tile.
     */
    private int tileWid, tileHei;
    private GestureDetector gestureDetector;
    private MazeModel mazeModel;
    /**
     * Filled in row-major scan order of entry tiles, so the first entry found becomes the starting
     * current player.
     */
    private ArrayList<MazePlayer> mazePlayers = new ArrayList<>();
    /**
     * One slot per exit URL in the model, indexed by the tile's exit index so the animation end
     * can look up the reached exit directly.
     */
    private MazeExit[] mazeExits;
    private Bitmap bg, guideWayImg;
    private Bitmap playerCircle;
    /**
     * tempRect1 and tempRect2 are reused by both drawBitmap overloads so onDraw allocates no
     * rectangles per frame.
     */
    private Rect viewRect, tempRect1 = new Rect(), tempRect2 = new Rect();
    /**
     * Ratio of view width to the source map width, used to scale player and exit bitmaps to the
     * drawn map size.
     */
    private float scale;
    private MazePlayer curPlayer;
    /**
     * Set in showResultDialog before the dialog shows and read back in its dismiss listener to
     * choose who plays next.
     */
    private MazePlayer nextPlayer;
    private boolean gameEnd = false;
    private boolean showGuideWay = false;
    /**
     * True from animation start until end or cancel; movePlayer and tap selection both refuse to
     * act while it is set.
     */
    private boolean isMoving = false;
    /**
     * path and pathMeasure are rebuilt by every movePlayer call and read by the running animator
     * in startPathAnim.
     */
    private PathMeasure pathMeasure;
    private Path path;
    private GameListener gameListener;
    public GameItemStopListener stopListener;
    private void init(Context context) {
        mContext = context;
        paint = new Paint();
        paint.setAntiAlias(true);

        // Ring bitmap drawn over the current player; it is recycled on detach.
        playerCircle = BitmapFactory.decodeResource(getResources(), com.branelia.testglstudenthd.R.drawable.game_maze_player_circle);

        // Taps and flings from onTouchEvent reach MyGestureListener through this detector.
        gestureDetector = new GestureDetector(getContext(), new MyGestureListener());
    }

    /**
     * Recycling the ring is harmless for later draws because drawBitmap skips recycled bitmaps;
     * progress is saved only once setData has supplied a model.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playerCircle.recycle();
        if (mazeModel != null) {
            saveRecord();
        }
    }

    /**
     * Clears players and the state flags only; setData rebuilds the exits array itself.
     */
    private void resetData() {
        mazePlayers.clear();
        gameEnd = false;
        showGuideWay = false;
        isMoving = false;
    }
    //设置数据
    public void setData(MazeModel model, MazeGameResponse o) {
        // Sizes come from the layout params rather than measured size, so the params must already
        // hold pixel values when this is called.
        mazeModel = model;
        mazeGameResponse = o;
        mapData = o.mapData;

        int viewWid = getLayoutParams().width;
        int viewHei = getLayoutParams().height;
        GyLog.e("viewWid-----"+viewWid);
        GyLog.e("viewHei-----"+viewHei);
        tileWid = viewWid / o.columnNum;
        tileHei = viewHei / o.rowNum;
        viewRect = new Rect(0, 0, viewWid, viewHei);
        // e.g. a 1080 px wide view over a map whose mapWid is 2160 gives 0.5, so player and exit
        // images draw at half their pixel size.
        scale = (float) viewRect.width() / o.mapWid;

        resetData();
        // Every slot starts as an empty MazeExit so indexes with no tile still hold an object;
        // onDraw skips these because their srcPos is null.
        mazeExits = new MazeExit[model.exits.size()];
        for (int i = 0; i < mazeExits.length; i++) {
            mazeExits[i] = new MazeExit();
        }

        for (int i = 0; i < mapData.length; i++) {
            for (int j = 0; j < mapData[i].length; j++) {
                MazeTileModel tile = mapData[i][j];
                // Indexes are needed by getTileList for neighbour lookup and the rectangle by hit
                // testing and path centers.
                tile.rowIndex = i;
                tile.columnIndex = j;
                tile.pos.left = j * tileWid;
                tile.pos.top = i * tileHei;
                tile.pos.right = tile.pos.left + tileWid;
                tile.pos.bottom = tile.pos.top + tileHei;

                // Edge tiles get walls forced on their outer sides, so a walk can never step
                // outside the grid; the column check uses the first row's length.
                if (i == 0) {
                    tile.top = 1;
                }
                if (i == mapData.length - 1) {
                    tile.bottom = 1;
                }
                if (j == 0) {
                    tile.left = 1;
                }
                if (j == mapData[0].length - 1) {
                    tile.right = 1;
                }

                // An entry tile becomes a player whose image URL is chosen by that entry index; an
                // empty URL falls back to a built-in drawable URL picked by the same index.
                if (tile.getEntryIndex() != -1) {
                    MazePlayer mazePlayer = new MazePlayer();
                    mazePlayer.srcPos = mapData[i][j];
                    mazePlayer.curPos = mapData[i][j];
                    mazePlayer.url = model.entrys.get(tile.getEntryIndex());
                    if (TextUtils.isEmpty(mazePlayer.url)) {
                        if (tile.getEntryIndex() == 1) {
                            mazePlayer.url = "drawable://2130838125";
                        } else if (tile.getEntryIndex() == 2) {
                            mazePlayer.url = "drawable://2130838126";
                        } else {
                            mazePlayer.url = "drawable://2130838127";
                        }
                    }
                    // -1 marks a player as not selected; setCurPlayer stamps the selected one with
                    // the current uptime.
                    mazePlayer.selectedTime = -1;
                    mazePlayers.add(mazePlayer);
                }

                // The exit replaces the empty placeholder at its index; if two tiles share an exit
                // index, the later one in scan order is kept.
                if (tile.getExitIndex() != -1) {
                    MazeExit mazeExit = new MazeExit();
                    mazeExit.srcPos = mapData[i][j];
                    mazeExit.url = model.exits.get(tile.getExitIndex());
                    mazeExits[tile.getExitIndex()] = mazeExit;
                }
            }
        }

        // Centers are set after the scan; the animator later moves them away from the tile centers
        // frame by frame.
        for (MazePlayer mazePlayer : mazePlayers) {
            mazePlayer.centerX = mazePlayer.curPos.pos.centerX();
            mazePlayer.centerY = mazePlayer.curPos.pos.centerY();
        }

        // With no entry tiles a toast is shown and this call selects no player.
        if (mazePlayers.size() > 0) {
            setCurPlayer(mazePlayers.get(0));
        } else {
            ToastUtils.showToast(getContext(), "地图没有入口");
        }

        // The redraw lets the grid appear before images arrive; each image callback redraws again
        // when its bitmap is ready.
        preloadData();

        postInvalidate();
    }

    /**
     * Background, guide, player and exit images load asynchronously, each callback storing its
     * bitmap and redrawing; result images are requested for every entry and exit pair through
     * loadImageSync.
     */
    private void preloadData() {
        GlideUtils.loadImage(mContext, mazeModel.mapBg, new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // The cast requires each loaded resource to be a BitmapDrawable.
                bg = ((BitmapDrawable) resource).getBitmap();
                postInvalidate();
            }
        });

        GlideUtils.loadImage(mContext, mazeModel.mapWayGuide, new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                guideWayImg = ((BitmapDrawable) resource).getBitmap();
                postInvalidate();
            }
        });

        for (MazePlayer item : mazePlayers) {
            GlideUtils.loadImage(mContext, item.url, new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    item.bitmap = ((BitmapDrawable) resource).getBitmap();
                    postInvalidate();
                }
            });
        }
        for (MazeExit item : mazeExits) {
            GlideUtils.loadImage(mContext, item.url, new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    item.bitmap = ((BitmapDrawable) resource).getBitmap();
                    postInvalidate();
                }
            });
        }

        // results is indexed [entry][exit], matching the lookup made when a player reaches an
        // exit.
        for (ArrayList<String> strs : mazeModel.results) {
            for (String str : strs) {
                GlideUtils.loadImageSync(mContext, str);
            }
        }
    }

    /**
     * Clears the previous player's selection stamp before stamping the new one; a null player
     * leaves nobody selected.
     */
    private void setCurPlayer(MazePlayer player) {
        if (curPlayer != null) {
            curPlayer.selectedTime = -1;
        }

        curPlayer = player;
        if (curPlayer != null) {
            curPlayer.selectedTime = SystemClock.uptimeMillis();
        }

        postInvalidate();
    }

    /**
     * Setting the flag stops onTouchEvent from feeding the gesture detector; key handling does not
     * check it.
     */
    public void gameEnd(View.OnClickListener listener) {
        gameEnd = true;
        showGameEndDialog(listener);
    }

    /**
     * onDraw shows the guide image in place of the background only once it has loaded.
     */
    public void showGuideWay(boolean show){
        this.showGuideWay = show;
        this.postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean dealed = super.onTouchEvent(event);
        if (!gameEnd) {
            dealed = gestureDetector.onTouchEvent(event);
        }

        return dealed;
    }
    /**
     * location receives the view's screen offset at the end of each animation; currentPosition
     * receives path coordinates on each frame.
     */
    int[]location = new int[2];
    private float[] currentPosition = new float[2];

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setData has supplied a response.
        if (mazeGameResponse != null) {
            if (showGuideWay && guideWayImg != null) {
                drawBitmap(canvas, guideWayImg, viewRect, null);
            } else {
                drawBitmap(canvas, bg, viewRect, null);
                // Hiding the loading indicator once the background exists requires the context to
                // be a BaseFragmentActivity.
                if (bg != null) {
                    ((BaseFragmentActivity) mContext).showLoading(false);
                }
            }

            // Walls are painted only when the AppConst.CONTET_VERSION flag is set; otherwise only
            // the background shows them.
            if (AppConst.CONTET_VERSION) {
                drawWalls(canvas);
            }
            // Finished players and finished exits are hidden; the current player gets the ring
            // drawn over its own image.
            for (MazePlayer player : mazePlayers) {
                if (player != null && !player.finished) {
                    drawBitmap(canvas, player.bitmap, player.centerX, player.centerY, null, true);
                    if (curPlayer == player) {
                        drawBitmap(canvas, playerCircle, player.centerX, player.centerY, null, true);
                    }
                }
            }
            for (MazeExit item : mazeExits) {
                if (item != null && !item.finished && item.srcPos != null) {
                    drawBitmap(canvas, item.bitmap, item.srcPos.pos.centerX(), item.srcPos.pos.centerY(), null, true);
                }
            }

        }
    }

    /**
     * Stretches the whole bitmap into rect; a null bitmap (not loaded yet) or a recycled one is
     * skipped.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, Rect rect, Paint p) {
        if (bitmap != null && !bitmap.isRecycled()) {
            tempRect1.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, tempRect1, rect, p);
        }
    }

    /**
     * e.g. a 200×100 bitmap at scale 0.5 gives half sizes 50 and 25, so it fills centerX±50 by
     * centerY±25.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, int centerX, int centerY, Paint p, boolean useScale) {
        if (bitmap != null && !bitmap.isRecycled()) {
            tempRect1.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int w = (int) (bitmap.getWidth() * (useScale?scale:1f) / 2.0f);
            int h = (int) (bitmap.getHeight() * (useScale?scale:1f) / 2.0f);
            tempRect2.set(centerX - w, centerY - h, centerX + w, centerY + h);
            canvas.drawBitmap(bitmap, tempRect1, tempRect2, p);
        }
    }

    private void drawWalls(Canvas canvas) {
        for (int i = 0; i < mapData.length; i++) {
            for (int j = 0; j < mapData[i].length; j++) {
                drawTile(canvas, mapData[i][j]);
            }
        }
    }

    /**
     * Each wall is a solid 3 px red strip inside the tile; right and bottom strips are inset, e.g.
     * a tile at left 120 and width 120 gets its right strip from 237 to 240.
     */
    private void drawTile(Canvas canvas, MazeTileModel item) {
        final int lineWid = 3;
        final int color = 0xFFFF0000;

        int left = item.pos.left;
        int top = item.pos.top;

        if (item.left == 1) {
            drawLine(canvas, color, left, top, lineWid, tileHei);
        }
        if (item.right == 1) {
            drawLine(canvas, color, left+tileWid-lineWid, top, lineWid, tileHei);
        }
        if (item.top == 1) {
            drawLine(canvas, color, left, top, tileWid, lineWid);
        }
        if (item.bottom == 1) {
            drawLine(canvas, color, left, top+tileHei-lineWid, tileWid, lineWid);
        }
    }

    /**
     * Draws a filled rectangle wid by hei from x, y using the shared paint.
     */
    private void drawLine(Canvas canvas, int color, int x, int y, int wid, int hei) {
        paint.setColor(color);
        canvas.drawRect(x, y, x+wid, y+hei, paint);
    }

    /**
     * Linear scan over every tile; returns null for a point outside all tiles, such as a remainder
     * strip at the edge.
     */
    private MazeTileModel getClickedTile(int x, int y) {
        for (int i = 0; i < mapData.length; i++) {
            for (int j = 0; j < mapData[i].length; j++) {
                if (mapData[i][j].pos.contains(x, y)) {
                    return mapData[i][j];
                }
            }
        }
        return null;
    }

    private void showGameEndDialog(View.OnClickListener listener){
    }

    private void showResultDialog(final boolean success, String url){
        // The next player is the first unfinished one in list order, chosen before the dialog
        // opens.
        nextPlayer = null;
        for (MazePlayer player : mazePlayers) {
            if (!player.finished) {
                nextPlayer = player;
                break;
            }
        }

        int resId;
        if(success){
            resId = com.branelia.testglstudenthd.R.drawable.game_maze_default_success;
        }else {
            resId = com.branelia.testglstudenthd.R.drawable.game_maze_default_failed;
        }
        // The fourth argument is -1 only when this success finished the last player, and 3000
        // otherwise.
        DialogGameShowImg dialog = new DialogGameShowImg(getContext(), url, resId, (success && nextPlayer == null)?-1:3000, 1080);
        if(gameListener != null){
            // The host is paused while the dialog shows and resumed when it is dismissed.
            gameListener.onGameAction(GameAction.GamePause, null);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(gameListener != null){
                    gameListener.onGameAction(GameAction.GameResume, null);
                }

                // After the last success the replay, the finish save and the star check all run
                // only when a gameListener is set; the activity closes only if showStar returns
                // true.
                if (success) {
                    if (nextPlayer == null) {
                        if(gameListener != null){
                            gameListener.onGameAction(GameAction.GameReplay, null);
                            ((TtsBaseActivity)getContext()).saveGameFinish(mazeModel.mazeId);
                            if (((TtsBaseActivity)getContext()).showStar("maze", mazeModel.mazeId)){
                                ((TtsBaseActivity)getContext()).finish();
                            }
                        }
                    } else {
                        setCurPlayer(nextPlayer);
                    }
                } else {
                    if (!success) {//回到起点
                        // A failed player is reset; its exit stays unfinished because finished was
                        // false.
                        curPlayer.reset();
                    }
                }
                postInvalidate();
            }
        });
        dialog.show();
    }
    /**
     * onDown must return true, or GestureDetector would not go on to report onSingleTapUp and
     * onFling.
     */
    private class MyGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap can switch players only when there is more than one and no walk is running.
            // It must hit the entry tile of an unfinished player.
            if (mazePlayers.size() > 1 && !isMoving) {
                MazeTileModel tile = getClickedTile((int) e.getX(), (int) e.getY());
                if (tile != null && tile.getEntryIndex() != -1) {
                    for (MazePlayer player : mazePlayers) {
                        if (!player.finished && player.srcPos == tile) {
                            setCurPlayer(player);
                            break;
                        }
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The axis with the larger speed wins, ties going vertical; e.g. velocityX -800,
            // velocityY 300 is horizontal and negative, so it moves left with code 1.
            GyLog.dformat("MyGestureListener onFling: velocityX=%f, velocityY=%f", velocityX, velocityY);
            // Direction hints are hidden before every move attempt; onAnimationEnd shows the new
            // ones.
            if (GyMazeGameView.this.stopListener != null) {
                GyMazeGameView.this.stopListener.hintAll();
            }
            if (curPlayer != null) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {//横向滑动
                    if (velocityX > 0) {
                        movePlayer(2);
                    } else {
                        movePlayer(1);
                    }
                } else {
                    if (velocityY > 0) {
                        movePlayer(4);
                    } else {
                        movePlayer(3);
                    }
                }
            }

            return true;
        }
    }

    private void movePlayer(int direct){
        // A move is refused while animating, with no current player, or once the player has
        // arrived at an exit (arrivedExitIndex of 0 or more).
        GyLog.dformat("MyGestureListener movePlayer: direct=%d", direct);
        if (!isMoving && curPlayer != null && curPlayer.arrivedExitIndex < 0) {
            ArrayList<MazeTileModel> list = getTileList(curPlayer.curPos, direct);
            if (list.size() > 0) {
                GyLog.e("MyGestureListener-----list.size()>0");
                // The path runs through the centers of all listed tiles, starting at the player's
                // own tile.
                path = new Path();
                for (MazeTileModel item : list) {
                    if(path.isEmpty()) {
                        path.moveTo(item.pos.centerX(), item.pos.centerY());
                    }else{
                        path.lineTo(item.pos.centerX(), item.pos.centerY());
                    }
                }

                pathMeasure = new PathMeasure(path, false);
                // Duration is 200 ms per listed tile including the start, e.g. four tiles take 800
                // ms.
                startPathAnim(list.size() * 200);

                // Destination and exit index are stored as soon as the animation starts, so the
                // end listener and any new move see the final tile, not the drawn position.
                curPlayer.curPos = list.get(list.size() - 1);
                curPlayer.arrivedExitIndex = list.get(list.size() - 1).getExitIndex();

            }else {
                GyLog.e("MyGestureListener-----list.size()<=0");
            }
        }
    }

    /**
     * Animates the distance along pathMeasure from 0 to its length with deceleration and moves the
     * current player's center to the point at that distance on each frame.
     */
    public  void startPathAnim(long dur) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(dur);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // It relies on curPlayer staying the same during the walk; tap selection is
                // blocked by isMoving.
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到currentPosition
                pathMeasure.getPosTan(value, currentPosition, null);
                curPlayer.centerX = (int) currentPosition[0];
                curPlayer.centerY = (int) currentPosition[1];
                postInvalidate();
                
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isMoving = false;
                // Adding the view's screen offset turns the player center into screen coordinates
                // for the listener.
                getLocationOnScreen(location);
                if(stopListener != null){
                    if(location != null&& location.length == 2){
                        stopListener.onItemStop(curPlayer.centerX +location[0],curPlayer.centerY +location[1],tileWid,tileHei);
                    }
                    GyLog.e("location0------"+location[0]);
                    GyLog.e("location1------"+location[1]);
                    // After 20 ms each direction is probed with getTileList from the new tile, and
                    // a show call is made for every direction whose corridor is non-empty.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getTileList(curPlayer.curPos, 1).size() > 0) {
                                stopListener.showLift();
                            }
                            if (getTileList(curPlayer.curPos, 2).size() > 0) {
                                stopListener.showRight();
                            }
                            if (getTileList(curPlayer.curPos, 3).size() > 0) {
                                stopListener.showTop();
                            }
                            if (getTileList(curPlayer.curPos, 4).size() > 0) {
                                stopListener.showBottom();
                            }
                        }
                    },20);

                }
                // Arrival is scored only at exits: e.g. a player from entry 1 reaching exit 2
                // stays unfinished, gets results[1][2] and a failure dialog.
                if (curPlayer.arrivedExitIndex != -1) {
                    curPlayer.finished = curPlayer.arrivedExitIndex == curPlayer.srcPos.getEntryIndex();
                    // An exit already finished stays finished; otherwise it takes the player's
                    // result.
                    if (!mazeExits[curPlayer.arrivedExitIndex].finished) {
                        mazeExits[curPlayer.arrivedExitIndex].finished = curPlayer.finished;
                    }
                    String resultUrl = mazeModel.results.get(curPlayer.srcPos.getEntryIndex()).get(curPlayer.arrivedExitIndex);
                    showResultDialog(curPlayer.srcPos.getEntryIndex() == curPlayer.arrivedExitIndex, resultUrl);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled walk only clears the flag; no stop report or result dialog follows.
                isMoving = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        valueAnimator.start();

    }
    // direct: 1 左, 2 右, 3 上, 4 下
    private ArrayList<MazeTileModel> getTileList(MazeTileModel startTile, int direct) {
        // Returns the start tile followed by the tiles of the corridor, or an empty list when the
        // first step is blocked by a wall or the edge.
        ArrayList<MazeTileModel> tileList = new ArrayList<>();

        MazeTileModel nextTile = null;
        // Holds the direction of the last step so the walk never turns back into the tile it came
        // from.
        int preTileDirect = direct;//当前block移动到下一个block的方向
        if (direct == 1 && startTile.columnIndex > 0 && startTile.left == 0) {
            nextTile = mapData[startTile.rowIndex][startTile.columnIndex - 1];
        } else if (direct == 2 && startTile.columnIndex < mapData[0].length - 1 && startTile.right == 0) {
            nextTile = mapData[startTile.rowIndex][startTile.columnIndex + 1];
        } else if (direct == 3 && startTile.rowIndex > 0 && startTile.top == 0) {
            nextTile =  mapData[startTile.rowIndex - 1][startTile.columnIndex];
        } else if (direct == 4 && startTile.rowIndex < mapData.length - 1 && startTile.bottom == 0) {
            nextTile = mapData[startTile.rowIndex + 1][startTile.columnIndex];
        }

        // The walk follows a tile with exactly two walls through its other opening, e.g. entering
        // a tile with top and right walls from the left turns it downward; it stops after an exit
        // tile, a junction or a dead end.
        while (nextTile != null) {
            if (tileList.size() == 0) {
                tileList.add(startTile);
            }

            tileList.add(nextTile);

            if (nextTile.getExitIndex() != -1) {
                break;
            } else {
                // A wall count other than two means a junction or dead end, so the walk stops on
                // that tile.
                if (nextTile.left + nextTile.right + nextTile.top + nextTile.bottom == 2) {
                    if (nextTile.left == 0 && nextTile.columnIndex > 0 && preTileDirect != 2) {
                        nextTile = mapData[nextTile.rowIndex][nextTile.columnIndex - 1];
                        preTileDirect = 1;
                    } else if (nextTile.right == 0 && nextTile.columnIndex < mapData[0].length - 1 && preTileDirect != 1) {
                        nextTile = mapData[nextTile.rowIndex][nextTile.columnIndex + 1];
                        preTileDirect = 2;
                    } else if (nextTile.top == 0 && nextTile.rowIndex > 0 && preTileDirect != 4) {
                        nextTile =  mapData[nextTile.rowIndex - 1][nextTile.columnIndex];
                        preTileDirect = 3;
                    } else if (nextTile.bottom == 0 && nextTile.top < mapData.length - 1 && preTileDirect != 3) {
                        nextTile =  mapData[nextTile.rowIndex + 1][nextTile.columnIndex];
                        preTileDirect = 4;
                    } else {
                        nextTile = null;
                    }
                } else {
                    nextTile = null;
                }
            }

            // Reaching a tile already on the list ends the walk, so a closed loop of corridors
            // cannot run forever.
            if (nextTile != null) {
                for (MazeTileModel item : tileList) {
                    if (item.columnIndex == nextTile.columnIndex && item.rowIndex == nextTile.rowIndex) {
                        nextTile = null;
                        break;
                    }
                }
            }
        }

        return tileList;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean dealed = true;
        int keyCode = event.getKeyCode();
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if (KeyEventUtils.isDirectKey(keyCode) && stopListener != null){
                stopListener.hintAll();
            }

            if(KeyEventUtils.isLeft(keyCode)){
                movePlayer(1);
            }else if(KeyEventUtils.isUp(keyCode)){
                movePlayer(3);
            }else if(KeyEventUtils.isRight(keyCode)){
                movePlayer(2);
            }else if(KeyEventUtils.isDown(keyCode)){
                movePlayer(4);
            }else{
                dealed = super.dispatchKeyEvent(event);
            }
        }else{//对于松开事件，分发给父窗口让Activiti处理
            dealed = super.dispatchKeyEvent(event);
        }
        return dealed;
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        boolean dealed = false;
        if (KeyEventUtils.isDirectKey(keyCode) && stopListener != null){
            stopListener.hintAll();
        }
        if (curPlayer != null) {
            if (KeyEventUtils.isLeft(keyCode)) {
                dealed = true;
                movePlayer(1);
            }else if (KeyEventUtils.isUp(keyCode)) {
                dealed = true;
                movePlayer(3);
            }else if (KeyEventUtils.isRight(keyCode)) {
                dealed = true;
                movePlayer(2);
            }else if (KeyEventUtils.isDown(keyCode)) {
                dealed = true;
                movePlayer(4);
            }
        }

        return dealed;
    }
    /**
     * The maze id is the key for saved records.
     */
    private String getGameId(){
        return mazeModel.mazeId;
    }

    /**
     * Restores saved player and exit state by maze id and hands the stored remaining time to the
     * host through SetTime.
     */
    private void loadRecord(){
        GameMazeRecordItem data = (GameMazeRecordItem) GyObjectDbManger.query(GameMazeRecordItem.class, getGameId());
        if(data != null){
            data.updateCurrentData(mazePlayers, mazeExits);
            if(gameListener != null){
                gameListener.onGameAction(GameAction.SetTime, data.leftTime);
            }
        }
    }

    /**
     * Snapshots players and exits under the maze id; for GetTime the listener must return an
     * Integer, or the cast fails.
     */
    private void saveRecord(){
        GameMazeRecordItem data = new GameMazeRecordItem();
        data.gameId = getGameId();
        data.initData(mazePlayers, mazeExits);

        if(gameListener != null){
            data.leftTime = (Integer) gameListener.onGameAction(GameAction.GetTime, null);
        }

        GyObjectDbManger.add(data);
    }

    /**
     * Deletes the stored record through an item that holds only the maze id.
     */
    public void resetRecord(){
        GameMazeRecordItem data = new GameMazeRecordItem();
        data.gameId = getGameId();
        GyObjectDbManger.delete(data);
    }

    /**
     * Pause and resume wrap result dialogs, replay follows the last success, and GetTime and
     * SetTime exchange remaining time with the host.
     */
    public enum GameAction{
        GamePause,
        GameResume,
        GameReplay,

        GetTime,
        SetTime,
    }

    /**
     * The return value is read only for GetTime.
     */
    public interface GameListener{
        Object onGameAction(GameAction action, Object param);
    }

    public void setGameListener(GameListener gameListener){
        this.gameListener = gameListener;
    }

    public void setGameStopListener(GameItemStopListener gameStopListener){
        this.stopListener = gameStopListener;
    }

    /**
     * onItemStop receives the stopped player's center in screen pixels plus the tile size; hintAll
     * comes before each move, and one show call follows for each open direction.
     */
    public interface GameItemStopListener {
         void onItemStop(float rectX ,float rectY ,float rectWith, float rectHeight);
         void hintAll();
         void showLift();
         void showRight();
         void showBottom();
         void showTop();


    }
}
