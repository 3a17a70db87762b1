/*
 * Runs a drag-and-drop picture-matching game on a fixed-size stage: up to nine pieces start in
 * shuffled slots left of, below and right of the stage, and the player drags them (touch) or links
 * them (TV keys) onto target places. setData builds the stage, slots, targets and piece views and
 * then calls replay, which shuffles slots or restores a record fetched earlier by loadProgress.
 * Subclasses supply the stage rectangle, piece size, target places, game index, success test and
 * finish hook. The piece list is static, so every instance shares it, and any new instance or
 * setData call empties it. Each release or key link is checked; when every grouped piece is
 * placed, the finish hook runs and a completion dialog may appear.
 */
package com.branelia.widget.gamewidget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branelia.AppEnvironment;
import com.branelia.db.GyObjectDbManger;
import com.branelia.manager.SoundEffectManager;
import com.branelia.network.model.JigsawModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.DateUtils;
import com.branelia.utility.ScreenShotUtils;
import com.branelia.utility.StringUtils;
import com.branelia.widget.DialogGameFinish;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.branelia.widget.gamekeyhandler.GameViewKeyHandler;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public abstract class GyGameBaseViewNew extends FrameLayout implements TVKeyDownInterceptListener {
    /**
     * Shared by all instances; the constructors and setData clear it, and the key handler reads it
     * through the class name.
     */
    public static ArrayList<MedalItemNew> medalItems = new ArrayList<>();
    /**
     * Every distinct destination place across all targets, with duplicates removed by equals;
     * replay rebuilds it.
     */
    public static ArrayList<PlaceItemNew> actualPlace = new ArrayList<>();
    private ImageView bgIv;
    /**
     * Nine start slots from createSrcPlace; replay hands them to pieces in shuffled order.
     */
    private ArrayList<PlaceItemNew> srcRects;       //初始位置
    private ArrayList<PlaceItemMulti> dstRects;     //目标位置
    private ArrayList<JigsawModel> dataList;        //场景对象
    private String bgUrl;

    private String sceneGameId;
    private String circleMapId;
    /**
     * True from an accepted press until the matching release, so only one piece can be dragged at
     * a time.
     */
    private boolean isMoving;
    private boolean finished;                //游戏是否完成标志
    /**
     * True while the pick-up animation runs; moves and releases are ignored until it ends.
     */
    private boolean showingStartAnimation;
    /**
     * Set by loadProgress and consumed and cleared by the next replay, so a loaded record is
     * applied once.
     */
    private GameRecordDataNew recordData;     //用于存储进度
    private long sceneId;

    private PlaceItemNew stageRect;
    /**
     * The piece being dragged or animated; dispatchDraw paints it last so it sits above the
     * others.
     */
    private MedalItemNew pressedMedalItem;

    private OnGameFinishListener onGameFinishListener;

    /**
     * All three constructors start with empty lists and a blank stage; setData fills them later.
     */
    public GyGameBaseViewNew(Context context) {
        super(context);
        stageRect = new PlaceItemNew();
        dstRects = new ArrayList<>();
        srcRects = new ArrayList<>();
        dataList = new ArrayList<>();
        finished = false;
        init();
    }

    public GyGameBaseViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        stageRect = new PlaceItemNew();
        dstRects = new ArrayList<>();
        srcRects = new ArrayList<>();
        dataList = new ArrayList<>();
        finished = false;
        init();
    }

    public GyGameBaseViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        stageRect = new PlaceItemNew();
        dstRects = new ArrayList<>();
        srcRects = new ArrayList<>();
        dataList = new ArrayList<>();
        finished = false;
        init();
    }

    /**
     * Empties the static piece list, so creating a second view wipes pieces that an existing view
     * still holds.
     */
    private void init() {
        medalItems.clear();
    }

    /**
     * Key for saved progress, built from the scene id plus class name, the circle map id and the
     * subclass's game index; sceneId 12, circleMapId "7" and index 3 give "12" + class name +
     * "_7_3". Call setSceneId and setCircleMapId before saving or loading.
     */
    public String getSceneGameId() {
        String id = this.sceneGameId + "_" + this.circleMapId + "_" + getGameIndex();
        GyLog.d("abcde getSceneGameId:", id);
        return id;
    }

    public void setCircleMapId(String circleMapId) {
        this.circleMapId = circleMapId;

    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
        // Appending the runtime class name keeps different game subclasses in the same scene from
        // sharing a record.
        this.sceneGameId = sceneId + this.getClass().getName();
        GyLog.d("abcde setSceneId  sceneId:", sceneId + ", sceneGameId:" + this.sceneGameId);
    }


    /**
     * 获取游戏类型
     */
    public abstract int getGameIndex();

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean isFinished) {
        this.finished = isFinished;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public PlaceItemNew getStageRect() {
        return stageRect;
    }

    public ArrayList<PlaceItemMulti> getDstRects() {
        return dstRects;
    }

    public ArrayList<JigsawModel> getDataList() {
        return dataList;
    }

    public ImageView getBgIv() {
        return bgIv;
    }

    public ArrayList<MedalItemNew> getMedalItems() {
        return medalItems;
    }

    public MedalItemNew getPressedMedalItem() {
        return pressedMedalItem;
    }

    public void clickReplay() {
        replay();
    }

    /**
     * Puts every piece back at a start slot, or at its saved state when a matching record was
     * loaded. It also resets the finished flag and reloads the background.
     */
    public void replay() {
        //形成actualPlace
        actualPlace.clear();
        // Collect each distinct destination place once; equal places listed by several targets are
        // added only the first time.
        for (PlaceItemMulti dr : this.getDstRects()) {
            if (dr.placeItemNews != null) {
                for (PlaceItemNew rect : dr.placeItemNews) {
                    boolean found = false;
                    for (PlaceItemNew ardr : actualPlace) {
                        if (ardr.equals(rect)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        actualPlace.add(rect);
                    }
                }
            }
        }

        // Finished state comes only from a loaded record; without one the game restarts
        // unfinished.
        finished = (recordData == null ? false : recordData.finished);
        ImageProxy.displayImage(bgIv, bgUrl);

        // Shuffle a copy so the slot list itself keeps its fixed order for the next replay.
        ArrayList<PlaceItemNew> newPosList = getRandomSrcRect(srcRects);
        // The piece count is at most nine because setData capped it at the slot count, so
        // newPosList.get(i) stays in range.
        int len = Math.min(dataList.size(), medalItems.size());
        for (int i = 0; i < len; ++i) {

            MedalItemNew data = medalItems.get(i);
            data.srcPos = newPosList.get(i);
            // A record is applied only when it holds exactly one entry per piece; otherwise it is
            // ignored and pieces reset.
            if (recordData != null && recordData.medalDataList.size() == len) {
                MedalRecordItemNew record = recordData.medalDataList.get(i);
                data.recordItem = record;
                data.srcPos = record.srcPos;
                data.finished = record.finished;
                data.currentPos = record.currentPos;
                data.isNotGroup = record.isNotGroup;
            } else {
                data.recordItem = null;
                data.finished = false;
                // Pieces whose location contains "-" are flagged and skipped by checkFinish.
                data.isNotGroup = dataList.get(i).location.contains("-");
            }
            placeItem(data);
        }
        // Clearing the record means a later replay, such as clickReplay, starts fresh instead of
        // restoring again.
        recordData = null;

    }

    /**
     * Returns a shuffled copy and leaves the given list in its original order.
     */
    public ArrayList<PlaceItemNew> getRandomSrcRect(ArrayList<PlaceItemNew> sList) {
        ArrayList<PlaceItemNew> result = new ArrayList<>();
        result.addAll(sList);
        Collections.shuffle(result);
        return result;
    }

    /**
     * Lays out nine slots around the stage: three in a column centred a sixth of the stage width
     * left of it, three in a row centred in the gap below it, three in a column right of it.
     * Positions come from the stageRect field, so it must already equal stage, as setData ensures.
     */
    public ArrayList<PlaceItemNew> createSrcPlace(PlaceItemNew stage, ArrayList<JigsawModel> list) {
        float stageShowWid = stage.width();
        float stageShowHei = stage.height();
        int[] jigsawPlaceSize = createJigsawSize(stage);
        int medalShowWid = jigsawPlaceSize[0];
        int medalShowHei = jigsawPlaceSize[1];

        // SCREEN_WIDTH serves as the vertical extent here, matching onMeasure, which uses it as
        // the view height.
        float bottomGap = AppEnvironment.SCREEN_WIDTH - stage.bottom;

        Random random = new Random();
        ArrayList<PlaceItemNew> result = new ArrayList<PlaceItemNew>();
        // Slot count is fixed at nine whatever the list size; setData limits pieces to this count.
        for (int i = 0; i < 9; ++i) {
            PlaceItemNew rect = new PlaceItemNew();
            result.add(rect);
            // Stage 600x600 at left 300 with 120x120 pieces: slot 0 gets left 300-100-60=140 and
            // top stage top+100-60, centring it at one sixth of the stage height.
            if (i < 3) {
                rect.left = stageRect.left - stageShowWid / 6.0f - medalShowWid / 2;
                rect.top = stageRect.top + stageShowHei / 3.0f * (i + 0.5f) - medalShowHei / 2;
            } else if (i < 6) {
                rect.left = stageRect.left + stageShowWid / 3.0f * ((i - 3) + 0.5f) - medalShowWid / 2;
                rect.top = (stageRect.bottom + bottomGap / 2.0f) - medalShowHei / 2;
            } else {
                // Slots 6 to 8 mirror slots 0 to 2 on the right side, at the same heights.
                rect.left = stageRect.right + stageShowWid / 6.0f - medalShowWid / 2;
                rect.top = stageRect.top + stageShowHei / 3.0f * ((i - 6) + 0.5f) - medalShowHei / 2;
            }
            // Random tilt from -90 to 90 degrees in steps of 30; nextInt(7) yields 0 to 6.
            rect.rotate = random.nextInt(7) * 30 - 90;
            rect.right = rect.left + medalShowWid;
            rect.bottom = rect.top + medalShowHei;
        }
        return result;
    }

    public abstract ArrayList<PlaceItemMulti> createDstPlace(PlaceItemNew stage, ArrayList<JigsawModel> list);

    public boolean placeJigsawRotate() {
        return false;
    }

    public abstract int[] createJigsawSize(PlaceItemNew stage);

    public abstract PlaceItemNew createStagePlace();

    /**
     * Rebuilds the whole board for a background and a piece list, then calls replay to position
     * pieces. Load any saved progress before calling this.
     */
    public void setData(String bgUrl, ArrayList<JigsawModel> list) {

        // Remove old views and empty all lists, including the static ones, so no piece from a
        // previous board survives.
        removeAllViews();
        dataList.clear();
        medalItems.clear();
        dstRects.clear();
        srcRects.clear();
        actualPlace.clear();
        this.bgUrl = bgUrl;
        // The stage must exist before the slots, because createSrcPlace reads the stageRect field.
        stageRect = createStagePlace();
        final float imgScale = stageRect.scale;
        // The slots are built while dataList is still empty; the code shown never reads that list
        // argument.
        srcRects.addAll(createSrcPlace(stageRect, dataList));
        this.dataList.addAll(list);
        // Targets are created after the list is filled; dstRects.get(i) below needs at least one
        // target per piece, each with a non-empty place list.
        this.dstRects.addAll(createDstPlace(stageRect, dataList));



        // The background view is sized and offset exactly to the stage rectangle.
        bgIv = new ImageView(getContext());
        LayoutParams fp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fp.leftMargin = (int) stageRect.left;
        fp.topMargin = (int) stageRect.top;
        fp.width = (int) stageRect.width();
        fp.height = (int) stageRect.height();
        this.addView(bgIv, fp);
        ImageProxy.displayImage(bgIv, bgUrl);


        //拼块
        int len = Math.min(dataList.size(), srcRects.size());
        // Creates one piece per entry, capped at the nine slots.
        for (int i = 0; i < len; ++i) {
            final MedalItemNew data = new MedalItemNew();
            medalItems.add(data);
            if (i < dataList.size()) {
                // Only entries with isHave equal to 1 get an image URL; others show an invisible
                // drawable and never become touchable.
                if (dataList.get(i).isHave == 1) {
                    data.url = dataList.get(i).coverPath;
                } else if (i < dataList.size() - 2) {
                }
                data.title = dataList.get(i).title;

                if (dataList.get(i).location.contains("-")) {
                    data.isNotGroup = true;
                }

            }
            // A first target place with bottom at or below zero means its size is unknown until
            // the image loads.
            data.dstPos = dstRects.get(i);
            if (data.dstPos.placeItemNews.get(0).bottom <= 0) {
                data.initDstPos = false;
            } else {
                data.initDstPos = true;
            }
            // FIT_XY stretches the image to the piece's layout size, which placeItem sets from the
            // target place.
            data.iv = new ImageView(getContext());
            data.iv.setScaleType(ImageView.ScaleType.FIT_XY);
            this.addView(data.iv);
            // A piece with a URL loads its image; a target whose size was pending is sized from
            // the bitmap on load.
            if (!TextUtils.isEmpty(data.url)) {
                ImageProxy.displayImage(data.iv, data.url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Only the first successful load fills a pending target; later loads or
                        // recycled bitmaps change nothing.
                        if (!data.initDstPos && bitmap != null && !bitmap.isRecycled()) {
                            if (data.dstPos.placeItemNews == null) {
                                return;
                            }

                            data.initDstPos = true;
                            //计算拼图正确位置
                            // 宽高scale
                            for (int i = 0; i < data.dstPos.placeItemNews.size(); ++i) {
                                // Target size is the bitmap size times the stage scale; a 100x80
                                // bitmap at scale 1.5 with left 40 and top 60 gives right 190 and
                                // bottom 180.
                                data.dstPos.placeItemNews.get(i).right = data.dstPos.placeItemNews.get(i).left + bitmap.getWidth() * imgScale;
                                data.dstPos.placeItemNews.get(i).bottom = data.dstPos.placeItemNews.get(i).top + bitmap.getHeight() * imgScale;
                            }
                            // 开始位放到拼图正确位
                            placeItem(data);

                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                // A piece without an image has nothing to measure, so it counts as ready at once.
                ImageProxy.displayResImage(data.iv, R.drawable.game_invisible_item, false);
                data.initDstPos = true;
            }

            // Only pieces with an image accept touches; the others stay as fixed fillers.
            if (!TextUtils.isEmpty(data.url)) {

                data.iv.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Keeps the parent from taking over the gesture while a piece is dragged.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Returning false before the target is sized lets the touch pass through,
                        // since the piece cannot be placed yet.
                        if (!data.initDstPos) {

                            return false;
                        } else {

                            onTouchMedalItem(event, data);
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // Each gesture goes press, then move, then release, and the
                                // handlers below gate on isMoving and showingStartAnimation in
                                // that order.
                                pressMedal(view, data, event);

                            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                moveMedal(view, data, event);

                            } else if (event.getAction() == MotionEvent.ACTION_UP ||
                                    event.getAction() == MotionEvent.ACTION_CANCEL ||
                                    event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                                // A secondary finger lifting also ends the drag, but releaseMedal
                                // ignores pointers other than the first.
                                releaseMedal(view, data, event);

                            }
                            return true;
                        }

                    }
                });
            }

        }
        // Replay assigns start slots and positions every piece; without it no piece has a source
        // position and the key handler is never built.
        replay();
    }

    /**
     * Sets a piece's layout and transform. The view keeps the full target size and is scaled and
     * moved so its centre sits on its start slot; translation is always reset to zero.
     */
    private synchronized void placeItem(MedalItemNew data) {


        // Without a saved entry, the current position starts as a copy of the start slot at full
        // scale.
        if (data.srcPos != null && data.recordItem == null) {
            data.currentPos = PlaceItemNew.create(data.srcPos);
            data.currentPos.scale = 1.0f;
        }
        // Nothing is laid out until the target is sized and a start slot exists; the image-load
        // callback calls this again once ready.
        if (data.initDstPos && data.srcPos != null) {


            float translationX = 0;
            float translationY = 0;

            // A saved entry with a URL keeps its stored position instead of being recomputed.
            if (data.recordItem == null || TextUtils.isEmpty(data.recordItem.url)) {

                if (!TextUtils.isEmpty(data.url)) {
                    // 目标拼图位 开始位置=拼图  计算拼图正确位偏移值
                    data.currentPos = PlaceItemNew.create(data.dstPos.placeItemNews.get(0));
                    // Scale is the smaller ratio so the piece fits its slot: a 200x100 target in a
                    // 120x120 slot gives min(0.6, 1.2)=0.6; the next line then moves the target
                    // copy so its centre matches the slot centre.
                    data.currentPos.scale = Math.min(data.srcPos.width()
                            / data.dstPos.placeItemNews.get(0).width(), data.srcPos.height()
                            / data.dstPos.placeItemNews.get(0).height());
                    // 当前位 开始位 各偏移  计算当前位偏移差值
                    data.currentPos.offset(data.srcPos.centerX() - data.dstPos.placeItemNews.get(0).centerX(), data.srcPos.centerY() - data.dstPos.placeItemNews.get(0).centerY());

                    // Subclasses that return true keep the slot's random tilt; by default pieces
                    // sit upright.
                    if (placeJigsawRotate()) {
                        data.currentPos.rotate = data.srcPos.rotate;
                    } else {
                        data.currentPos.rotate = 0;
                    }

                } else {
                    // 如数据为空 sp填充
                    data.currentPos = PlaceItemNew.create(data.srcPos);
                    // Image-less fillers sit at their slot at 70% size with no tilt.
                    data.currentPos.scale = 0.7f;
                    data.currentPos.rotate = 0;
                }
            }

            // Reuses the view's layout params when present, so repeated calls only update margins
            // and size.
            LayoutParams fp = (LayoutParams) data.iv.getLayoutParams();
            if (fp == null) {
                fp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            fp.leftMargin = (int) data.currentPos.left;
            fp.topMargin = (int) data.currentPos.top;
            fp.width = (int) data.currentPos.width();
            fp.height = (int) data.currentPos.height();
            data.iv.setLayoutParams(fp);

            // Placed pieces are shown upright at full size, whatever their stored tilt and scale.
            data.iv.setRotation(data.finished ? 0 : data.currentPos.rotate);
            // Zeroing translation drops any drag offset; restored offsets are already folded into
            // currentPos by saveProgress.
            data.iv.setTranslationX(translationX);
            data.iv.setTranslationY(translationY);
            data.iv.setScaleX(data.finished ? 1 : data.currentPos.scale);
            data.iv.setScaleY(data.finished ? 1 : data.currentPos.scale);

        }

    }


    /**
     * Hook that sees every touch on a ready piece before the press, move or release handling;
     * empty by default.
     */
    public void onTouchMedalItem(MotionEvent event, MedalItemNew data) {
    }

    /**
     * Accepts a press only when nothing is dragging or animating and the first pointer id is zero,
     * so extra fingers cannot grab a second piece.
     */
    private void pressMedal(View view, MedalItemNew data, MotionEvent event) {

        // The pick-up animation must finish before moves take effect.
        if (!isMoving && pressedMedalItem == null && event.getPointerId(0) <= 0) {
            isMoving = true;
            showingStartAnimation = true;
            showStartAnimation(view, data);

            pressedMedalItem = data;

            // Redraw so dispatchDraw paints the newly pressed piece above the others.
            postInvalidate();
        }
    }

    /**
     * Drags the piece so its centre follows the finger, only after the pick-up animation ends.
     */
    private void moveMedal(View view, MedalItemNew data, MotionEvent event) {
        if (isMoving && !showingStartAnimation) {
            if (event.getPointerId(0) <= 0) {
                // Clears state held on the piece before the new drag offset is applied.
                data.reset();
                // Touch coordinates are local to the view, so the centre offset is added to the
                // current translation: width 200, touch at x 150 and translation 10 give
                // 10+150-100=60.
                float px = event.getX() - view.getWidth() / 2 + view.getTranslationX();
                float py = event.getY() - view.getHeight() / 2 + view.getTranslationY();
                view.setTranslationX(px);
                view.setTranslationY(py);
            }
        }
    }

    //点击松开
    private void releaseMedal(View view, MedalItemNew data, MotionEvent event) {

        // Lifts of other pointers are ignored so a second finger cannot end the drag.
        if (event.getPointerId(0) > 0) {
            return;
        }
        // A release during the pick-up animation skips this check; the animation's end listener
        // then sends the piece back.
        if (isMoving && !showingStartAnimation) {

            //检查正确性
            if (isPlaceSuccess(data)) {

                // 播放成功动画
                showFinishAnimation(view, data);

                // 检查是否全部完成
                if (!checkFinish()) {
                    // When this drop completes the game, this sound is skipped and the finish
                    // animation shows the completion flow instead.
                    playOkSound(data.title);
                }

            } else {
                //播放返回动画
                this.showEndAnimation(view, data);

                // A wrong drop animates the piece back to its slot and plays the error sound.
                playWrongSound();
            }

        }
        // Cleared in every case, so the next press can start even after an ignored release.
        isMoving = false;
        this.postInvalidate();
    }

    /**
     * Decides whether a piece's current position counts as correct; checkFinish and releaseMedal
     * rely on it.
     */
    public abstract boolean isPlaceSuccess(MedalItemNew start);

    /**
     * True when every piece without the isNotGroup flag passes isPlaceSuccess; flagged pieces are
     * skipped, and an empty list counts as finished.
     */
    private boolean checkFinish() {
        for (MedalItemNew item : medalItems) {
            if (!item.isNotGroup && !isPlaceSuccess(item)) {

                return false;
            }
        }
        return true;

    }


    /**
     * Pick-up animation: turns the piece upright first, then grows it to full size over 300 ms.
     */
    public void showStartAnimation(final View view, final MedalItemNew data) {
        // A piece already at full scale gets no animation, and the flag is cleared at once so
        // dragging can start.
        if (view.getScaleX() != 1) {
            ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", new float[]{view.getScaleX(), 1}).setDuration(300);
            ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", new float[]{view.getScaleX(), 1}).setDuration(300);
            ObjectAnimator rotateAnimation = null;
            if (data.currentPos.rotate != 0) {
                // Rotation time is 200 ms per 90 degrees: 30 degrees gives 66 ms and 90 gives 200
                // ms.
                int duration = Math.abs(data.currentPos.rotate) * 200 / 90;
                rotateAnimation = ObjectAnimator.ofFloat(view, "rotation", new float[]{data.currentPos.rotate, 0}).setDuration(duration);
            }

            AnimatorSet set = new AnimatorSet();
            set.play(scaleXAnimation).with(scaleYAnimation);
            if (rotateAnimation != null) {
                // With a tilt, rotation runs before the scale pair; otherwise only the scale pair
                // runs.
                set.play(rotateAnimation).before(scaleXAnimation);
            }
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // If the finger lifted during the animation, the piece goes straight back to
                    // its slot.
                    showingStartAnimation = false;
                    if (!isMoving) {
                        showEndAnimation(view, data);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            set.start();
        } else {
            showingStartAnimation = false;
        }
    }

    /**
     * Return animation: slides the piece back to its start slot, then shrinks it to its slot
     * scale, then restores its tilt, and finally clears the pressed piece.
     */
    public void showEndAnimation(final View view, final MedalItemNew data) {
        // The target translation is the gap between the slot centre and the piece's laid-out
        // centre, as given by getCurrentCenterX and getCurrentCenterY.
        float nx = data.srcPos.centerX() - data.getCurrentCenterX();
        float ny = data.srcPos.centerY() - data.getCurrentCenterY();
        float dx = nx - view.getTranslationX();
        float dy = ny - view.getTranslationY();
        // Duration in ms equals the remaining distance in pixels; a 300 by 400 pixel gap gives 500
        // ms.
        int duration = (int) (1000.0 * Math.sqrt(Math.abs(dx * dx + dy * dy)) / 1000.0);
        ObjectAnimator mTransXAnimation = ObjectAnimator.ofFloat(view, "translationX", new float[]{view.getTranslationX(), nx}).setDuration(duration);
        ObjectAnimator mTransYAnimation = ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getTranslationY(), ny}).setDuration(duration);

        ObjectAnimator mRotateAnimation = null;
        if (data.currentPos.rotate != 0) {
            int rotateDuration = Math.abs(data.currentPos.rotate) * 200 / 90;
            mRotateAnimation = ObjectAnimator.ofFloat(view, "rotation", new float[]{0, data.currentPos.rotate}).setDuration(rotateDuration);
        }
        ObjectAnimator mScaleXAnimation = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1, data.currentPos.scale}).setDuration(300);
        ObjectAnimator mScaleYAnimation = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1, data.currentPos.scale}).setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.play(mTransXAnimation).with(mTransYAnimation);
        // Order is slide, then scale, then rotation, so the piece lands before it shrinks and
        // tilts.
        set.play(mScaleXAnimation).with(mScaleYAnimation).after(mTransXAnimation);
        if (mRotateAnimation != null) {
            set.play(mRotateAnimation).after(mScaleXAnimation);
        }

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing the pressed piece only after landing keeps new presses blocked until
                // the return ends.
                pressedMedalItem = null;
                postInvalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        set.start();

    }

    /**
     * Marks the map finished on the hosting activity, which must be a TtsBaseActivity, and shows
     * the completion dialog only when showStar returns true.
     */
    private void showFinishScreen() {
        //游戏完成并且达到显示条件,显示游戏完成界面
        TtsBaseActivity baseActivity = (TtsBaseActivity) getContext();
        // The map is saved as finished before the dialog check, so it is recorded even when no
        // dialog appears.
        baseActivity.saveGameFinish(circleMapId);
        if(baseActivity.showStar("circleMap", circleMapId)){
            SoundEffectManager.getInstance().playSound(SoundEffectManager.getRandomGameFinishMusicId());
            // The dialog's camera callback saves a screenshot of the stage, and its dismiss
            // callback notifies the listener and closes the activity.
            DialogGameFinish gameFinish = new DialogGameFinish(getContext(), new DialogGameFinish.CameraInterface() {
                @Override
                public void saveIcon() {
                    screenshot((TtsBaseActivity) getContext());
                }
            }, new DialogGameFinish.GameFinishDismissInterface() {
                @Override
                public void gameFinishDismiss() {
                    // The listener fires only when the dialog is dismissed, not when the game
                    // ends.
                    if (null != onGameFinishListener) {
                        onGameFinishListener.onGameFinish();
                    }
                    ((TtsBaseActivity) getContext()).finish();
                }
            });
            gameFinish.showAtLocation(baseActivity.getWindow().getDecorView().getRootView(),
                    Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Returns the piece's target group unchanged; subclasses may use it in their success test.
     */
    public PlaceItemMulti getDstRect(MedalItemNew medalItemNew) {
        return medalItemNew.dstPos;
    }

    /**
     * Slides the piece's centre onto its chosen place, then runs the finish flow if every grouped
     * piece is placed.
     */
    public void showFinishAnimation(final View view, final MedalItemNew data) {

        // The chosen place comes from the piece; onCreateLink below sets it for key links.
        PlaceItemNew placeItemNew = data.dstPla;

        // Without a chosen place, the piece is not animated and the pressed piece is not cleared.
        if (placeItemNew == null) {
            GyLog.e("placeItemNew-------==null---------1111111");
            return;
        }

        // Duration follows the same rule as the return animation: milliseconds equal the remaining
        // pixel distance.
        float nx = placeItemNew.centerX() - data.getCurrentCenterX();
        float ny = placeItemNew.centerY() - data.getCurrentCenterY();
        float dx = nx - view.getTranslationX();
        float dy = ny - view.getTranslationY();
        int duration = (int) (1000.0 * Math.sqrt(Math.abs(dx * dx + dy * dy)) / 1000.0);
        ObjectAnimator mTransXAnimation = ObjectAnimator.ofFloat(view, "translationX", new float[]{view.getTranslationX(), nx}).setDuration(duration);
        ObjectAnimator mTransYAnimation = ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getTranslationY(), ny}).setDuration(duration);

        AnimatorSet set = new AnimatorSet();
        set.play(mTransXAnimation).with(mTransYAnimation);


        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Release the pressed piece before the finish check so the board is free again
                // afterwards.
                pressedMedalItem = null;
                postInvalidate();
                // The finish hook runs before the dialog, so subclasses can update state the
                // dialog relies on.
                if (checkFinish()) {
                    onGameFinish();
                    showFinishScreen();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        set.start();
    }

    /**
     * Called once the last grouped piece lands correctly, before the finish screen is shown.
     */
    public abstract void onGameFinish();

    /**
     * Saves an image of the stage area only, named with the current time, then shows a toast and
     * plays a sound.
     */
    public void screenshot(Activity context) {
        //全部完成保存拼图界面
        int[] location = {(int) stageRect.left, (int) stageRect.top};
        // Width and height are the stage's extent, so pieces outside the stage are not captured.
        ScreenShotUtils.saveShot(context,
                ScreenShotUtils.areaShot(context, location,
                        (int) (stageRect.right - stageRect.left),
                        (int) (stageRect.bottom - stageRect.top)),
                DateUtils.getTodaySecondTimeStr());
        ToastUtils.showToast(context, StringUtils.getString(R.string.app_str1120));
        SoundEffectManager.getInstance().playSound(1009);
    }

    /**
     * Stores the game's finished flag and every piece's state under the key from getSceneGameId,
     * in the background.
     */
    public void saveProgress() {
        GameRecordDataNew data = new GameRecordDataNew();
        data.finished = isFinished();
        data.sceneGameId = getSceneGameId();
        try {

            // Entries follow piece order, which replay needs to match them back by index.
            for (MedalItemNew medalData : medalItems) {
                MedalRecordItemNew mrd = MedalRecordItemNew.create(medalData);
                // The live drag offset is folded into the saved position, since placeItem lays out
                // from currentPos and resets translation.
                mrd.currentPos.offset(medalData.iv.getTranslationX(), medalData.iv.getTranslationY());
                data.medalDataList.add(mrd);
            }
        } catch (Exception e) {
            // Any failure while building the record discards it, so no partial progress is
            // written.
            data = null;
        }

        if (data != null) {
            GyObjectDbManger.addAsync(data);
        }

    }

    /**
     * Fetches the record for this scene and keeps it for the next replay; call before setData so
     * the board restores from it.
     */
    public GameRecordDataNew loadProgress() {
        recordData = (GameRecordDataNew) GyObjectDbManger.query(GameRecordDataNew.class, getSceneGameId());
        return recordData;
    }

    /**
     * Forces the view to exactly SCREEN_HEIGHT wide and SCREEN_WIDTH tall, whatever the parent
     * offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wid = AppEnvironment.SCREEN_HEIGHT;
        int hei = AppEnvironment.SCREEN_WIDTH;

        super.onMeasure(MeasureSpec.makeMeasureSpec(wid, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(hei, MeasureSpec.EXACTLY));
    }

    /**
     * Draws the children, then the pieces again with the pressed one last so it sits on top, then
     * the key-navigation highlight.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (MedalItemNew data : medalItems) {
            drawChild(canvas, data.iv, getDrawingTime());
        }
        if (pressedMedalItem != null) {
            drawChild(canvas, pressedMedalItem.iv, getDrawingTime());
        }

        // The key handler is built here lazily, on the first draw after replay has given pieces
        // their start slots.
        if (keyHandler == null) {
            initKeyHandler();
        }
        if (keyHandler != null) {
            keyHandler.drawTvEffect(canvas);
        }
    }

    /**
     * Plays the success sound, then asks the activity to play the audio for the piece's title.
     */
    public void playOkSound(String title) {
        SoundEffectManager.getInstance().playSound(1007);
        loadWordMp3(title);
    }

    public void playWrongSound() {
        SoundEffectManager.getInstance().playSound(1008);
    }


    /**
     * Delegates to the hosting activity, which must be a TtsBaseActivity or this cast fails.
     */
    public void loadWordMp3(final String wordStr) {
        TtsBaseActivity baseActivity = (TtsBaseActivity) getContext();
        baseActivity.loadWordMp3(wordStr);

    }

    /**
     * Told when the completion dialog is dismissed, just before the activity finishes.
     */
    public interface OnGameFinishListener {
        void onGameFinish();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void SetOnGameFinishListener(OnGameFinishListener listener) {

        this.onGameFinishListener = listener;
    }

    /**
     * Stays null until initKeyHandler succeeds, and key events are not handled before that.
     */
    GameViewKeyHandler keyHandler = null;

    /**
     * Builds the key-driven mode, where the player picks a start slot from one list and a target
     * place from another.
     */
    private void initKeyHandler() {
        // Returns early until replay has created pieces with start slots; dispatchDraw keeps
        // retrying.
        if (medalItems == null || medalItems.size() == 0) {
            return;
        }
        if (medalItems.get(0).srcPos == null) {
            return;
        }
        keyHandler = new GameViewKeyHandler<PlaceItemNew>(this) {
            // The first list holds each piece's start slot, in piece order.
            @Override
            public ArrayList<PlaceItemNew> createOptionsList1() {
                ArrayList<PlaceItemNew> result = new ArrayList<>();
                for (MedalItemNew mr : GyGameBaseViewNew.medalItems) {
                    result.add(mr.srcPos);
                }
                return result;
            }

            // The second list holds every distinct target place, each added once using equals.
            @Override
            public ArrayList<PlaceItemNew> createOptionsList2() {
                ArrayList<PlaceItemNew> result = new ArrayList<>();
                for (MedalItemNew mr : GyGameBaseViewNew.medalItems) {
                    for (PlaceItemNew r : mr.dstPos.placeItemNews) {
                        boolean found = false;
                        for (PlaceItemNew pr : result) {
                            if (pr.equals(r)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            result.add(r);
                        }
                    }
                }
                return result;
            }

            // A link is correct when the chosen place is one of the targets of the piece whose
            // start slot equals from.
            @Override
            public boolean onCreateLink(PlaceItemNew from, PlaceItemNew to) {
                MedalItemNew medalItemNew = null;
                boolean sucess = false;

                // Only the first piece whose slot equals from is checked; the loop stops there.
                for (MedalItemNew item : medalItems) {
                    if (from.equals(item.srcPos)) {
                        medalItemNew = item;
                        for (PlaceItemNew placeItemNew : medalItemNew.dstPos.placeItemNews) {
                            if (placeItemNew.equals(to)) {
                                sucess = true;
                                break;
                            }
                        }
                        break;
                    }
                }
                // On success the piece is animated to that place and the success sound plays every
                // time, even on the final piece.
                if (sucess && medalItemNew != null) {
                    // Setting this flag makes checkFinish skip the piece, since the key link
                    // already confirmed it.
                    medalItemNew.isNotGroup = true;
                    medalItemNew.dstPla = to;
                    showFinishAnimation(medalItemNew.iv, medalItemNew);
                    playOkSound(medalItemNew.title);
                } else {
                    playWrongSound();
                }
                return sucess;
            }

            @Override
            public void onFinish() {

            }
        };
    }

    /**
     * Passes keys to the key handler, or reports them unhandled before it exists.
     */
    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        return keyHandler == null ? false : keyHandler.onKeyDownIntercept(keyCode, keyEvent);
    }
}
