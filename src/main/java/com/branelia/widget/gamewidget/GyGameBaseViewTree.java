/*
 * Runs a drag-and-drop picture-matching game on a FrameLayout. setData lays out a background stage
 * and up to nine picture cards, with a resting slot for each card around the stage and one or more
 * target rects per card. replay then either shuffles the cards into those slots or restores them
 * from a saved record. Subclasses supply the stage, target rects, group points, card size, the
 * placement test and a completion hook. Touch drags and TV key links both lead to a success
 * animation or a return animation. Progress is stored in a local object database under
 * getSceneGameId(), and loadProgress must run before replay for a record to be applied.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branelia.AppEnvironment;
import com.branelia.db.GyObjectDbManger;
import com.branelia.manager.SoundEffectManager;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.model.TreeLoactionsGroupModel;
import com.branelia.network.model.TreePicGroupModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.DateUtils;
import com.branelia.utility.ScreenShotUtils;
import com.branelia.utility.StringUtils;
import com.branelia.widget.DialogGameFinish;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.branelia.widget.gamekeyhandler.GameViewKeyHandler;
import com.branelia.widget.gametree.GameRecordDataTree;
import com.branelia.widget.gametree.MedalItemTree;
import com.branelia.widget.gametree.MedalRecordItemTree;
import com.branelia.widget.gametree.PlaceItemMultiTree;
import com.branelia.widget.gametree.PlaceItemTree;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Implements TVKeyDownInterceptListener so that key events reach the GameViewKeyHandler built
 * lazily in dispatchDraw; until that handler exists, every key is reported as not handled.
 */
public abstract class  GyGameBaseViewTree extends FrameLayout implements TVKeyDownInterceptListener  {
    /**
     * Guards showFinishScreen so that only one finish dialog is open at a time; it is reset when
     * that dialog is dismissed.
     */
    private boolean isDialogShowing = false;
    private ImageView bgIv;
    /**
     * True from an accepted press until the release: pressMedal refuses new presses while it is
     * set, and moveMedal and the placement test in releaseMedal act only while it is set.
     */
    private boolean isMoving;
    /**
     * True while the pick-up animation runs; moves are ignored and a release skips the placement
     * test until it clears.
     */
    private boolean showingStartAnimation;
    /**
     * Card currently held or animating. dispatchDraw draws it last so it sits on top, a non-null
     * value blocks new presses, and it is cleared when the end or finish animation completes.
     */
    private MedalItemTree pressedMedalItem;

    private String bgUrl;
    /**
     * Replaced by createStagePlace in setData. Its bounds position the background and the
     * screenshot area, and its scale multiplies loaded bitmap sizes when target rects are sized.
     */
    private PlaceItemTree stageRect = new PlaceItemTree();
    /**
     * One entry per data item from createDstPlace, used by index so that entry i belongs to
     * dataList item i and medalItems item i.
     */
    private ArrayList<PlaceItemMultiTree> dstRects = new ArrayList<PlaceItemMultiTree>();
    /**
     * The nine resting slots from createSrcPlace; every replay hands the cards a shuffled copy of
     * them.
     */
    private ArrayList<PlaceItemTree> srcRects = new ArrayList<PlaceItemTree>();
    private ArrayList<JigsawModel> dataList = new ArrayList<JigsawModel>();
    public ArrayList<TreePicGroupModel> picGroups;

    private long sceneId;
    private String sceneGameId;
    /**
     * Set by loadProgress, applied by the next replay and then cleared, so later replays shuffle
     * afresh.
     */
    private GameRecordDataTree recordData;

    /**
     * These lists are static and therefore shared by every instance; constructing any instance
     * empties groupPoints and medalItems, and setData empties all three.
     */
    public static ArrayList<PlaceItemMultiTree>   groupPoints = new ArrayList<PlaceItemMultiTree>();
    public static ArrayList<MedalItemTree> medalItems = new ArrayList<>();
    public static ArrayList<PlaceItemTree> actualPlace = new ArrayList<>();
    public String treeId;
    private TvBaseFragmentActivity bindActivity;
    public String getSceneGameId() {
        // Key for saved progress. For example, sceneGameId "12com.x.Foo", treeId "7" and game
        // index 3 give "12com.x.Foo_7_3". If setSceneId was never called, the first part is "null"
        // through string concatenation.
        String tmp = sceneGameId + "_" + treeId + "_" + getGameIndex();
        GyLog.d("abcde getSceneGameId:", tmp);
        return tmp;
    }
    public void setTreeId(String treeId){
        this.treeId = treeId;
    }
    public void setSceneId(long _sceneId) {
        sceneId = _sceneId;
        // The full class name is appended so that different subclasses under the same scene get
        // distinct keys.
        sceneGameId = sceneId + getClass().getName();
        GyLog.d("abcde setSceneId  sceneId:",sceneId  + ", sceneGameId:" + sceneGameId);
    }

    /**
     * Set only by replay (from a record) and by setFinished in this class, and written into saved
     * progress; placing cards does not change it here.
     */
    private boolean finished = false;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public GyGameBaseViewTree(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }



    public GyGameBaseViewTree(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GyGameBaseViewTree(Context context) {
        super(context);
        init();
    }


    public abstract int getGameIndex();

    private void init() {
        // Because these lists are static, creating a new instance also wipes the cards and group
        // points of any other live instance.
        groupPoints.clear();
        medalItems.clear();
    }

    public boolean isMoving() {
        return isMoving;
    }

    public PlaceItemTree getStageRect() {
        return stageRect;
    }

    public ArrayList<PlaceItemMultiTree> getDstRects() {
        return dstRects;
    }

    public ArrayList<JigsawModel> getDataList() {
        return dataList;
    }

    public ImageView getBgIv() {
        return bgIv;
    }

    public ArrayList<MedalItemTree> getMedalItems() {
        return medalItems;
    }

    public MedalItemTree getPressedMedalItem() {
        return pressedMedalItem;
    }

    public void clickReplay(){
        replay();
    }

    /**
     * 重新初始化
     */
    public void replay() {
        // Rebuilds actualPlace as the union of all target rects, with duplicates removed by
        // equals, because several cards can share the same target rect.
        actualPlace.clear();
        for(PlaceItemMultiTree tree : getDstRects()){

            if(tree.placeItemTrees!=null  ) {
                for(PlaceItemTree pi : tree.placeItemTrees){
                    boolean exist = false;
                    for(PlaceItemTree temp : actualPlace ){
                        if(temp.equals(pi)){
                            exist = true;
                            break;
                        }
                    }
                    if(!exist){
                        actualPlace.add(pi);
                    }
                }
            }
        }

        // With no record, the game starts unfinished; otherwise the stored flag is used.
        if (recordData == null) {
            finished = false;
        } else {
            finished = recordData.finished;
        }
        ImageProxy.displayImage(bgIv, bgUrl);
        // The shuffle happens even when a record is restored, but a restored card's srcPos is then
        // overwritten by the saved one.
        ArrayList<PlaceItemTree> newPosList = getRandomSrcRect(srcRects);
         int len= dataList.size();
        // Bounded by both lists; newPosList holds nine slots, and medalItems never exceeds nine,
        // so get(i) stays in range.
        for (int i = 0; i < len && i< medalItems.size(); i++) {
            MedalItemTree item = medalItems.get(i);
            item.srcPos = newPosList.get(i);
            // A record is used only when it holds exactly one entry per card; otherwise every card
            // is reset, so a record from a different layout is ignored as a whole.
            if (recordData == null || recordData.medalDataList.size() != medalItems.size() ) {
                item.recordItem = null;
                item.finished = false;
                // A location containing "-" marks a card as not required for completion, because
                // checkFinish skips such cards.
                item.isNotGroup = dataList.get(i).location != null && dataList.get(i).location.contains("-");
            } else {
                MedalRecordItemTree ri = recordData.medalDataList.get(i);
                item.recordItem = ri;
                item.srcPos = ri.srcPos;
                item.finished = ri.finished;
                item.currentPos = ri.currentPos;
                item.dstPla = ri.dstPla;
                item.locationGroup = ri.locationGroup;
                item.picGroup=ri.picGroup;
                item.title = ri.title;
                item.isNotGroup = ri.isNotGroup;
            }
            // Re-lays out the card from its current or restored state; cards whose target size is
            // not yet known are skipped inside placeItem.
            placeItem(item);
        }
        // Clearing the record here makes it apply once; a later replay, such as clickReplay,
        // shuffles the cards.
        recordData = null;
    }

    /**
     * 随机打乱卡片位置
     *
     * @param src
     * @return
     */
    public ArrayList<PlaceItemTree> getRandomSrcRect(ArrayList<PlaceItemTree> src) {
        // Shuffles a copy so that srcRects keeps its original order.
        ArrayList<PlaceItemTree> newPosList = new ArrayList<PlaceItemTree>();
        newPosList.addAll(src);
        Collections.shuffle(newPosList);
        return newPosList;
    }

    public ArrayList<PlaceItemTree> createSrcPlace(PlaceItemTree stage, ArrayList<JigsawModel> list) {
        // Lays out nine slots: indexes 0–2 in a column left of the stage, 3–5 in a row below it,
        // and 6–8 in a column to the right. Each slot is centred on a third of the stage edge. For
        // example, with W = 900, the left column centres at stageRect.left - 150 and the bottom
        // row centres at left + 150, 450 and 750.
        float W = stage.width();
        float H = stage.height();
        int size[] = createJigsawSize(stage);
        // Each slot is the subclass card size plus 10 pixels each way, matching the 10-pixel
        // padding that card views get in setData.
        int w = size[0] + 10;
        int h = size[1] + 10;
        // Space left under the stage; bottom-row slots are centred vertically in it.
        float remH = (float) (AppEnvironment.SCREEN_WIDTH - stage.bottom);

        Random r = new Random();
        ArrayList<PlaceItemTree> result = new ArrayList<PlaceItemTree>();
        for (int i = 0; i < 9; i++) {
            PlaceItemTree itemTree = new PlaceItemTree();
            result.add(itemTree);
            if (i < 3) {
                itemTree.left = stageRect.left - (W / 6f) - w / 2;
                itemTree.top = stageRect.top + (H / 3f) * (i + 0.5f) - h / 2;
            } else if (i<6) {
                itemTree.left = stageRect.left + (W / 3f) * (i - 3   + 0.5f) - w / 2;
                itemTree.top = stageRect.bottom + remH / 2 - h / 2;
            }else{
                itemTree.left = stageRect.right + (W / 6f) - w / 2;
                itemTree.top = stageRect.top + (H / 3f) * (i - 6 + 0.5f) - h / 2;
            }
            // nextInt(7) gives 0–6, so the tilt is one of -90, -60, -30, 0, 30, 60 or 90 degrees.
            itemTree.rotate = r.nextInt(7) * 30 - 90;
            itemTree.right = itemTree.left + w;
            itemTree.bottom = itemTree.top + h;
        }
        return result;
    }


    /**
     * Subclasses return true to keep a card's resting-slot tilt; by default cards sit unrotated.
     */
    public boolean placeJigsawRotate() {
        return false;
    }

    public void setPicgroups( ArrayList<TreePicGroupModel> picgroups){
        picGroups  = picgroups;
    }

    public void setData(String bgUrl, ArrayList<JigsawModel> list,ArrayList<TreeLoactionsGroupModel> locationsGroup) {
        // Resets every list, including the static ones, because setData rebuilds the whole game.
        removeAllViews();
        dataList.clear();
        medalItems.clear();
        dstRects.clear();
        srcRects.clear();
        actualPlace.clear();
        groupPoints.clear();
        this.bgUrl = bgUrl;

        // The stage must exist first, because the slot and target builders read it; srcRects is
        // built while dataList is still empty.
        stageRect = createStagePlace();
        bindActivity = bindActivity();

        // Captured by the image listeners below, which size target rects after their bitmaps load.
        final float imgScale = stageRect.scale;
        srcRects.addAll(createSrcPlace(stageRect, dataList));
        dataList.addAll(list);
        dstRects.addAll(createDstPlace(stageRect, dataList));
        groupPoints.addAll(createGroupPoints(stageRect, locationsGroup));

        //添加背景
        bgIv = new ImageView(getContext());
        LayoutParams bgLp =  new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        bgLp.leftMargin = (int) stageRect.left;
        bgLp.topMargin =(int) stageRect.top;
        bgLp.width =(int) stageRect.width();
        bgLp.height = (int)stageRect.height();
        addView(bgIv,bgLp);

        // 异步加载背景
        ImageProxy.displayImage(bgIv, bgUrl);

        // At most nine cards, since there are nine resting slots; extra data items get no card.
        int len = Math.min(dataList.size(), srcRects.size());

        for (int i = 0; i < len; i++) {
            // 初始化物件数据
            final MedalItemTree item = new MedalItemTree();
            medalItems.add(item);
            if (i < dataList.size()  ) {
                // Only items with isHave == 1 get a picture URL. The rest show an invisible
                // placeholder and get no touch listener.
                if (dataList.get(i).isHave == 1) {
                    item.url = dataList.get(i).coverPath;
                } else {
                    if (i < dataList.size() - 2) {
                    }
                }
                item.title = dataList.get(i).title;
                // Flags cards whose location contains "-", which checkFinish does not require.
                if(dataList.get(i).location != null
                       && dataList.get(i).location.contains("-")){
                    item.isNotGroup = true;
                }

                //寻找改物品所属group
                if(picGroups!=null){
                    for(int j=0;j<picGroups.size();j++){
                        String title = item.title;
                        String dev = picGroups.get(j).children;
                        if(dev.startsWith(title+"_") ||

                                dev.endsWith("_"+title) ||
                                dev.contains("_"+title+"_")) {
                            item.picGroup = dev;
                            break;
                        }
                    }
                }
            }

            // Reads dstRects by index, so createDstPlace must return at least len entries, each
            // with a non-empty placeItemTrees list. A first target rect with bottom <= 0 means its
            // size is unknown until the picture loads.
            item.dstPos = dstRects.get(i);
            if(item.dstPos.placeItemTrees.get(0).bottom<=0){
                item.initDstPos = false;
            }else {
                item.initDstPos = true;
            }


            item.iv = new ImageView(getContext());
            item.iv.setScaleType(ImageView.ScaleType.FIT_XY);
            item.iv.setPadding(10, 10, 10, 10);
            item.iv.setBackgroundResource(R.drawable.focus_bg_selector_white);
            addView(item.iv);
            if(!TextUtils.isEmpty(item.url)){
                ImageProxy.displayImage(item.iv, item.url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Fills in target sizes only once, on the first successful load. For
                        // example, a 200×100 bitmap at imgScale 0.5 gives each rect a size of
                        // 100×50 from its left and top. placeItem can then lay the card out.
                        if( !item.initDstPos && bitmap!=null && !bitmap.isRecycled()
                                && item.dstPos.placeItemTrees!=null  ) {
                             item.initDstPos = true;
                            for(int i=0;i<item.dstPos.placeItemTrees.size();i++)
                            {
                                item.dstPos.placeItemTrees.get(i).right = item.dstPos.placeItemTrees.get(i).left
                                        + bitmap.getWidth() * imgScale;
                                item.dstPos.placeItemTrees.get(i).bottom = item.dstPos.placeItemTrees.get(i).top
                                        + bitmap.getHeight() * imgScale;
                            }
                            placeItem(item);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }else{
                // Placeholder cards have no target size to wait for, so they count as ready at
                // once.
                ImageProxy.displayResImage(item.iv, R.drawable.game_invisible_item,  false);
                item.initDstPos = true;
            }



            // Only picture cards can be dragged; placeholders stay where placed.
            if(!TextUtils.isEmpty(item.url)){
                item.iv.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Stops ancestors such as scroll containers from taking the drag gesture.
                        GyGameBaseViewTree.this.getParent().requestDisallowInterceptTouchEvent(true);
                        // Ignores touches until the target size is known, because placement and
                        // animations depend on it.
                        if( !item.initDstPos ){
                            return  false;
                        }
                        onTouchMedalItem(event,item);
                        // 开始移动
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            pressMedal(v, item, event);

                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            moveMedal(v, item, event);

                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL
                                || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
                            releaseMedal(v, item, event);

                        }
                        // Every event is consumed, so the view keeps receiving the rest of the
                        // gesture.
                        return true;
                    }
                });
            }

            GyLog.e(item.title+"----------"+item.picGroup);

        }

        replay();

    }

    /**
     * 放置点在指定位置
     *
     * @param item
     */
    private synchronized void placeItem(MedalItemTree item) {
        // 设置基本点
        if (item.srcPos != null && item.recordItem == null) {
            // Without a restored record, the card starts as a copy of its resting slot at full
            // scale. A restored card keeps the currentPos copied from the record.
            item.currentPos = PlaceItemTree.create(item.srcPos);
            item.currentPos.scale = 1.0f;
        }
        // Nothing is laid out until the target size is known and a slot is assigned; the image
        // listener calls placeItem again once the size arrives.
        if ( item.initDstPos && item.srcPos != null) {
            float offsetX = 0;
            float offsetY = 0;
            // 设置缩放，平移，旋转
            if (item.recordItem != null && !TextUtils.isEmpty(item.recordItem.url)){

            }else{
                if (!TextUtils.isEmpty(item.url)){
                    // The layout box takes the target rect's size, shifted so that its centre
                    // lands on the slot centre. The view scale then shrinks it to fit the slot.
                    // For example, a 110×110 slot and a 200×100 target give min(0.55, 1.1) = 0.55.
                    item.currentPos = PlaceItemTree
                            .create(item.dstPos.placeItemTrees.get(0));
                    item.currentPos.scale = Math.min(item.srcPos.width() / item.dstPos.placeItemTrees.get(0).width(), item.srcPos.height()
                            / item.dstPos.placeItemTrees.get(0).height());

                    item.currentPos.offset(item.srcPos.centerX() - item.dstPos.placeItemTrees.get(0).centerX(), item.srcPos.centerY()
                            - item.dstPos.placeItemTrees.get(0).centerY());

                    // Rotation follows the slot only if the subclass opts in through
                    // placeJigsawRotate.
                    if (placeJigsawRotate()) {
                        item.currentPos.rotate = item.srcPos.rotate;
                    } else {
                        item.currentPos.rotate = 0;
                    }

                }else{
                    // Placeholder cards use the slot rect itself, drawn at 70 percent.
                    item.currentPos = PlaceItemTree.create(item.srcPos);
                    item.currentPos.scale = 0.7f;
                    item.currentPos.rotate = 0;
                }
            }

            // 设置物件宽高
            FrameLayout.LayoutParams lp = (LayoutParams) item.iv
                    .getLayoutParams();
            // Cards added with addView(iv) may not carry FrameLayout params yet, so new ones are
            // created here.
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            lp.leftMargin = (int) item.currentPos.left;
            lp.topMargin = (int) item.currentPos.top;
            lp.width = (int) item.currentPos.width();
            lp.height = (int) item.currentPos.height();
            item.iv.setLayoutParams(lp);
            // Finished cards are shown upright at full size; others show the stored tilt and
            // scale.
            item.iv.setRotation(item.finished ? 0 : item.currentPos.rotate);
            // Translation is reset to zero, so any drag offset is dropped and margins alone
            // position the card.
            item.iv.setTranslationX(offsetX);
            item.iv.setTranslationY(offsetY);
            item.iv.setScaleX(item.finished ? 1 : item.currentPos.scale);
            item.iv.setScaleY(item.finished ? 1 : item.currentPos.scale);
        }
    }

    /**
     * 各子类可以重写此方法来做特殊的处理
     *
     * @param event
     * @param item
     */
    public  void onTouchMedalItem(MotionEvent event ,MedalItemTree item){

    }

    /**
     * 点击卡片
     *
     * @param view
     */
    private void pressMedal(View view,  MedalItemTree data, MotionEvent event) {
        // Accepts a press only when no card is held and the first pointer has id 0, which keeps
        // extra fingers from grabbing a second card.
        if (!isMoving
                && pressedMedalItem == null
                && event.getPointerId(0) <= 0) {
            isMoving = true;
            showingStartAnimation = true;
            showStartAnimation(view, data);

            pressedMedalItem = data;
            postInvalidate();
        }
    }

    /**
     * 移动卡片
     *
     * @param view
     * @param event
     */
    private void moveMedal(View view, MedalItemTree data, MotionEvent event) {
        // Drags are ignored until the pick-up animation ends, so the card does not jump while it
        // scales and rotates.
        if (isMoving
                && !showingStartAnimation
                && event.getPointerId(0) <= 0) {
            data.reset();
            // Event coordinates are relative to the view, so this keeps the view centre under the
            // finger. For example, with width 100, a touch at x = 80 and translation 0, the new
            // translation is 30.
            float transX = event.getX() - view.getWidth() / 2
                    + view.getTranslationX();
            float transY = event.getY() - view.getHeight() / 2
                    + view.getTranslationY();
            view.setTranslationX(transX);
            view.setTranslationY(transY);
        }
    }

    /**
     * 松开卡片
     *
     * @param view
     * @param event
     */
    private void releaseMedal(View view, MedalItemTree data, MotionEvent event) {
        long st = System.currentTimeMillis();
        // Only the primary pointer's release counts; other pointer-up events leave the drag state
        // alone.
        if (event.getPointerId(0) <= 0) {

            //查看该位置是否属于一个同组，如果是，为初始化相同id 便于确定间距
            for(MedalItemTree tmp: medalItems){
                // If an already finished card's location group claims this card's title, the group
                // is copied so that cards in the same group share one id for spacing.
                if(tmp.dstPla!=null && tmp.finished &&
                        tmp.locationGroup!=null
                        && tmp.checkCardGroup(data.title)){
                    data.locationGroup = tmp.locationGroup;
                    GyLog.e("存在成功赋值为同一组卡片赋值同一组");
                }
            }
            // A release during the pick-up animation skips the test; the animation's end listener
            // then sees isMoving false and sends the card back.
            if (isMoving && !showingStartAnimation) {

                if (isPlaceSuccess(data)) {
                    showFinishAnimation(view, data);
                    // checkFinish is evaluated right after a success. The ok sound and spoken
                    // title are skipped when this card completes the game, and the finish flow
                    // runs when the slide ends.
                    if(!checkFinish()){
                        playOkSound(data);
                    }


                    // Records which group point holds the target rect this card landed on. The
                    // break leaves only the inner loop, so a later group containing the same rect
                    // overrides an earlier one.
                    for(PlaceItemMultiTree pit:groupPoints){
                        for(int i=0;i<pit.placeItemTrees.size();i++)
                        {
                            if(data.dstPla.equals(pit.placeItemTrees.get(i))){
                                data.locationGroup = pit;
                                break;
                            }
                        }
                    }
                } else {

                    showEndAnimation(view, data);

                    playWrongSound();
                }
            }
            isMoving = false;
            postInvalidate();
            GyLog.d("releaseMedal ----- spent time : ------------ "  + (System.currentTimeMillis() - st));
        }
    }

    private boolean checkFinish(){
        // Only cards without the isNotGroup flag are tested; an empty card list counts as
        // finished.
        for (MedalItemTree d : medalItems) {
            if( !d.isNotGroup && !isPlaceSuccess(d)){
                return false;
            }
        }
        return true;
    }

    /**
     * Subclass hooks called by setData in this order: the stage, then the card size through
     * createSrcPlace, then targets per data item, then group points, then the host activity.
     */
    public abstract PlaceItemTree createStagePlace();

    public abstract ArrayList<PlaceItemMultiTree> createDstPlace(
            PlaceItemTree stage, ArrayList<JigsawModel> list);
    public abstract ArrayList<PlaceItemMultiTree>  createGroupPoints(PlaceItemTree stage, ArrayList<TreeLoactionsGroupModel> list);


    public abstract int[] createJigsawSize(PlaceItemTree stageRect);

    public abstract TvBaseFragmentActivity  bindActivity();
    /**
     * 开始移动卡片动画
     *
     * @param view
     */
    public void showStartAnimation(final View view, final MedalItemTree data) {
        // Runs only when the card is scaled; a card already at scale 1 skips pick-up and clears
        // the flag at once, even if it is tilted.
        if (view.getScaleX() != 1) {
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX",
                    new float[]{view.getScaleX(), 1});
            animatorScaleX.setDuration(300);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY",
                    new float[]{view.getScaleX(), 1});
            animatorScaleY.setDuration(300);

            ObjectAnimator animatorRotate = null;
            if (data.currentPos.rotate != 0) {
                // Rotation time scales with angle: 90 degrees takes 200 ms, and 30 degrees takes
                // 6000/90 = 66 ms through integer division.
                int rotateTime = Math.abs((int) data.currentPos.rotate) * 200 / 90;
                animatorRotate = ObjectAnimator.ofFloat(view, "rotation", new float[]{data.currentPos.rotate, 0});
                animatorRotate.setDuration(rotateTime);
            }

            AnimatorSet set = new AnimatorSet();
            set.play(animatorScaleX).with(animatorScaleY);
            if (animatorRotate != null) {
                // The un-tilt plays first, then the two scale animations together.
                set.play(animatorRotate).before(animatorScaleX);
            }
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Lets moves begin; if the finger was already lifted, the card is sent
                    // straight back.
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
     * 放置失败动画
     *
     * @param view
     */
    public void showEndAnimation(final View view, final MedalItemTree data) {
        // Translation that puts the view centre on the resting slot centre, measured from the
        // card's layout centre rather than its current translation.
        float transX = data.srcPos.centerX() - data.getCurrentCenterX();
        float transY = data.srcPos.centerY() - data.getCurrentCenterY();
        float disX = transX - view.getTranslationX();
        float disY = transY - view.getTranslationY();
        // Moves at one millisecond per pixel of remaining distance; for example, dx 300 and dy 400
        // give 500 ms.
        int moveTime = (int) ((Math.sqrt(Math.abs(disX * disX
                + disY * disY)) * 1000) / 1000);

        ObjectAnimator animatorTX = ObjectAnimator.ofFloat(view, "translationX",
                new float[]{view.getTranslationX(), transX});
        animatorTX.setDuration(moveTime);
        ObjectAnimator animatorTY = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{view.getTranslationY(), transY});
        animatorTY.setDuration(moveTime);

        ObjectAnimator animatorRotate = null;
        if (data.currentPos.rotate != 0) {
            int rotateTime = Math.abs((int) data.currentPos.rotate) * 200 / 90;
            animatorRotate = ObjectAnimator.ofFloat(view, "rotation", new float[]{0, data.currentPos.rotate});
            animatorRotate.setDuration(rotateTime);
        }

        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX",
                new float[]{1, data.currentPos.scale});
        animatorScaleX.setDuration(300);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY",
                new float[]{1, data.currentPos.scale});
        animatorScaleY.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.play(animatorTX).with(animatorTY);
        // Order is slide home, then shrink back to slot scale, then restore the slot tilt,
        // reversing the pick-up.
        set.play(animatorScaleX).with(animatorScaleY).after(animatorTX);
        if (animatorRotate != null) {
            set.play(animatorRotate).after(animatorScaleX);
        }
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Frees the card so that a new press can be accepted.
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

    private void showFinishScreen() {
        // Cards can finish in quick succession, so the flag keeps one dialog at a time; the finish
        // music plays only when a dialog opens.
        if (!isDialogShowing) {
            isDialogShowing = true;
            SoundEffectManager.getInstance().playSound(
                    SoundEffectManager.getRandomGameFinishMusicId());
            DialogGameFinish dialogGameFinishFragment = new DialogGameFinish(
                    getContext(), new DialogGameFinish.CameraInterface() {
                @Override
                public void saveIcon() {
                    // The host context must be a TtsBaseActivity, as every cast in this class
                    // assumes.
                    screenshot((TtsBaseActivity) getContext());


                }
            }, new DialogGameFinish.GameFinishDismissInterface() {
                @Override
                public void gameFinishDismiss() {
                    // Dismissing notifies the listener first and then closes the host activity.
                    isDialogShowing = false;
                    if (onGameFinishListener != null) {
                        onGameFinishListener.onGameFinish();
                    }
                      ((TtsBaseActivity) getContext()).finish();
                }
            });

            dialogGameFinishFragment.showAtLocation(
                    ((TtsBaseActivity) getContext()).getWindow().getDecorView()
                            .getRootView(), Gravity.NO_GRAVITY, 0, 0);


        }
    }

    public PlaceItemMultiTree getDstRect(MedalItemTree data) {
        return data.dstPos;
    }

    /**
     * 放置成功动画
     *
     * @param view
     */
    public  void showFinishAnimation(final View view, final MedalItemTree data) {
        // Slides the card onto data.dstPla. It does not scale or rotate, so the card keeps the
        // look it had after pick-up.
        long st = System.currentTimeMillis();
        PlaceItemTree placeItemNew = data.dstPla;
        // With no chosen target there is nowhere to slide. The card stays put and pressedMedalItem
        // is not cleared here.
        if (placeItemNew == null) {
            GyLog.e("placeItemNew-------==null---------1111111");
            return;
        }

        // Same centre-to-centre translation and one-millisecond-per-pixel timing as
        // showEndAnimation, but aimed at the chosen target rect.
        float transX = placeItemNew.centerX() - data.getCurrentCenterX();
        float transY = placeItemNew.centerY() - data.getCurrentCenterY();
        float disX = transX - view.getTranslationX();
        float disY = transY - view.getTranslationY();
        int moveTime = (int) ((Math.sqrt(Math.abs(disX * disX
                + disY * disY)) * 1000) / 1000);
        ObjectAnimator animatorTX = ObjectAnimator.ofFloat(view, "translationX",
                new float[]{view.getTranslationX(), transX});
        animatorTX.setDuration(moveTime);
        ObjectAnimator animatorTY = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{view.getTranslationY(), transY});
        animatorTY.setDuration(moveTime);

        AnimatorSet set = new AnimatorSet();
        set.play(animatorTX).with(animatorTY);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                pressedMedalItem = null;
                postInvalidate();
                // Completion is checked after the slide so that the finish flow starts with every
                // card in place.
                if(checkFinish()){
                    onGameFinish();
                    // The activity decides whether a star dialog is warranted; completion is saved
                    // either way.
                    boolean isDialogShow = ((TtsBaseActivity) getContext()).showStar("tree",treeId);
                    if (isDialogShow) {
                        showFinishScreen();
                    }
                    ((TtsBaseActivity) getContext()).saveGameFinish(treeId);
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
        GyLog.d("showFinishAnimation --- spent time : ------------ "  + (System.currentTimeMillis() - st));
    }



    /**
     * 游戏完成截图,
     */
    public void  screenshot(final Activity activity) {
        // Captures only the stage area, using its bounds as screen coordinates.
        int[] screenLocation = new int[]{(int) stageRect.left, (int) stageRect.top};
        Bitmap bmp = ScreenShotUtils.areaShot(activity, screenLocation,
                (int) (stageRect.right - stageRect.left), (int) (stageRect.bottom - stageRect.top));

        ScreenShotUtils.saveShot(activity, bmp,
                DateUtils.getTodaySecondTimeStr());
        ToastUtils.showToast(activity, StringUtils.getString(R.string.app_str1120));
        SoundEffectManager.getInstance().playSound(1009);

    }

    /**
     * Subclass test for a drop. releaseMedal and checkFinish call it, and a true result is
     * followed by a slide to data.dstPla.
     */
    public abstract boolean isPlaceSuccess(MedalItemTree data);

    /**
     * 保存游戏进度
     */
    public void saveProgress() {
        // Snapshots every card under getSceneGameId(), so setSceneId and setTreeId should be set
        // the same way when loading.
        GameRecordDataTree data = new GameRecordDataTree();
        data.finished = isFinished();
        data.sceneGameId = getSceneGameId();

        try {
            for (MedalItemTree item : medalItems) {
                MedalRecordItemTree mri = MedalRecordItemTree.create(item);
                // Folds the view's translation into the saved rect so that a restored card appears
                // where it was drawn.
                mri.currentPos.offset(item.iv.getTranslationX(), item.iv.getTranslationY());
                data.medalDataList.add(mri);
            }
        }catch (Exception e) {
            // Any failure while copying cards drops the whole snapshot rather than saving a
            // partial one.
            data = null;
        }


        if (data != null) {
            GyObjectDbManger.addAsync(data);
        }
    }

    /**
     * 开始恢复进度
     *
     * @return
     */
    public GameRecordDataTree loadProgress() {
        // The record is held until the next replay applies it; a null result means replay starts
        // fresh.
        recordData = GyObjectDbManger.query(GameRecordDataTree.class,
                getSceneGameId());
        return recordData;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Forces an exact size taken from AppEnvironment, ignoring the parent's measure specs.
        int w = MeasureSpec.makeMeasureSpec(AppEnvironment.SCREEN_HEIGHT,
                MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(AppEnvironment.SCREEN_WIDTH,
                MeasureSpec.EXACTLY);
        super.onMeasure(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Card views are drawn a second time after the normal child pass, so cards sit above the
        // background.
        for (MedalItemTree item : medalItems) {
           drawChild(canvas, item.iv, getDrawingTime());
        }
        // The held card is drawn last so that it stays on top while dragged.
        if (pressedMedalItem != null) {
            drawChild(canvas, pressedMedalItem.iv, getDrawingTime());
        }
        // The key handler is built lazily here, because it needs cards with slots, which exist
        // only after setData and replay.
        if (keyHandler == null) {
            initKeyHandler();
        }
        if (keyHandler != null) {
            keyHandler.drawTvEffect(canvas);
        }

    }

    public void playOkSound(MedalItemTree data) {
        // Plays effect 1007 and speaks the card title through the host activity.
        SoundEffectManager.getInstance().playSound(1007);
        ((TtsBaseActivity) getContext()).speak(data.title);
    }

    public void playWrongSound() {
        SoundEffectManager.getInstance().playSound(1008);
    }

    public void loadWordMp3(String word) {
        ((TtsBaseActivity) getContext()).loadWordMp3(word);
    }

    public interface OnGameFinishListener {
        void onGameFinish();
    }

    private OnGameFinishListener onGameFinishListener;

    /**
     * Called from the finish dialog's dismiss, just before the activity is closed.
     */
    public void SetOnGameFinishListener(OnGameFinishListener listener) {
        onGameFinishListener = listener;
    }

    /**
     * Stays null until dispatchDraw finds cards with slots; from then on it handles keys and draws
     * the TV focus effect.
     */
    GameViewKeyHandler keyHandler = null;

    private void initKeyHandler() {
        // Waits until the first card has a slot; replay assigns slots to cards in order, so this
        // is enough to build option lists.
        if(medalItems== null || medalItems.size()==0 || medalItems.get(0).srcPos == null) {
            return;
        }
        keyHandler = new GameViewKeyHandler<PlaceItemTree>(this) {
            @Override
            public ArrayList<PlaceItemTree> createOptionsList1() {
                // First option list: each card's resting slot, in card order.
                ArrayList<PlaceItemTree> list = new ArrayList<PlaceItemTree>();

                for (MedalItemTree data : medalItems) {
                    list.add(data.srcPos);
                }
                return list;
            }

            @Override
            public ArrayList<PlaceItemTree> createOptionsList2() {
                // Second option list: every target rect of every card, with duplicates removed by
                // equals, because cards may share targets.
                ArrayList<PlaceItemTree> list = new ArrayList<PlaceItemTree>();
                for (MedalItemTree data : medalItems) {
                    for (PlaceItemTree placeItemTree : data.dstPos.placeItemTrees){
                        boolean isIn = false;
                        for(PlaceItemTree pit: list){
                            if(pit.equals(placeItemTree)) {
                                isIn = true;
                                break;
                            }
                        }
                        if(!isIn) {
                            list.add(placeItemTree);
                        }
                    }

                }

                return list;
            }

            @Override
            public boolean onCreateLink(PlaceItemTree obj1, PlaceItemTree obj2) {
                // A link succeeds when obj1 is a card's slot and obj2 is one of that card's target
                // rects. Only the first card whose slot equals obj1 is checked.
                boolean success = false;
                MedalItemTree realItem = null;
                for (MedalItemTree medalItem : medalItems) {
                    if (obj1.equals(medalItem.srcPos)) {
                        realItem = medalItem;
                        for (PlaceItemTree placeItem : medalItem.dstPos.placeItemTrees) {
                            if (placeItem.equals(obj2)) {
                                success = true;
                                break;
                            }
                        }
                        break;
                    }
                }
                if (success && realItem != null) {
                    // A card linked by keys is flagged isNotGroup, so checkFinish no longer needs
                    // isPlaceSuccess for it. Its dstPla is the chosen rect that
                    // showFinishAnimation slides to.
                    realItem.isNotGroup = true;
                    realItem.dstPla = obj2;
                    showFinishAnimation(realItem.iv, realItem);
                    playOkSound(realItem);
                } else {
                    playWrongSound();
                }
                return success;
            }

            @Override
            public void onFinish() {

            }

        };
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent event) {
        // Returns false until the key handler exists.
        return  keyHandler == null ? false :keyHandler.onKeyDownIntercept(keyCode,event);
    }


    /**
     * Called when every required card is placed, before the star check and before completion is
     * saved.
     */
    public abstract void onGameFinish();
}
