/*
 * Runs a card-matching logic puzzle on a full-screen FrameLayout. A centre row of eight slots
 * holds four shuffled cards twice, some slots are blanked according to the level, and up to six
 * side cards are offered to fill them. setData builds the card views from either a fresh shuffle
 * or a LogicSave, then picks the blank targets and makes the first one blink; saveProgress writes
 * the board back. Remote-control play goes through a GameViewKeyHandler, created lazily on the
 * first draw after each setData, which links a side card to a blank centre slot when their titles
 * match. Each correct fill plays feedback and pauses the RuleTimeCallBack timer while a popup
 * shows, and once every centre slot is finished a level-specific finish flow may raise the level
 * and call setData again.
 */
package com.branelia.widget.gamewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branelia.AppEnvironment;
import com.branelia.event.LogicLevelEvent;
import com.branelia.manager.LogicManager;
import com.branelia.manager.SoundEffectManager;
import com.branelia.network.model.LogicCardModel;
import com.branelia.network.model.LogicModel;
import com.branelia.network.model.LogicModelSave;
import com.branelia.network.model.LogicPoint;
import com.branelia.network.model.LogicSave;
import com.branelia.network.model.LogicViewModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.CalProbability;
import com.branelia.widget.DialogGameFinish1;
import com.branelia.widget.DialogGameTimeout;
import com.branelia.widget.FanPaiSuccessPopupwindow;
import com.branelia.widget.LogicFinshPopupWindow;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.branelia.widget.gamekeyhandler.GameViewKeyHandler;
import com.cyrerex.lib.utils.DisplayUtil;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements TVKeyDownInterceptListener so key presses reach the lazily built key handler, while
 * touch drags are handled per side card by listeners set up in initCard.
 */
public class GyLogicView extends FrameLayout implements TVKeyDownInterceptListener {
    /**
     * Shuffled copy of logicModel.cardlist filled by copyCard; entry i is placed at side slot
     * points.get(i).
     */
    private ArrayList<LogicCardModel> cardlist = new ArrayList<>();//卡片集合
    /**
     * The first four shuffled cards added twice, so centre slots i and i + 4 hold the same card
     * object.
     */
    private ArrayList<LogicCardModel> cardlistCenter = new ArrayList<>();
    /**
     * One entry per cardlist card; their points are the options handed to the key handler as its
     * first list.
     */
    private ArrayList<LogicViewModel> viewModels = new ArrayList<>();//卡片view集合
    /**
     * Entries whose isFinish is false are the open blanks; checkFinish reports completion only
     * when none remain.
     */
    private ArrayList<LogicViewModel> centerViewModels = new ArrayList<>();//中间放置的卡片view集合
    /**
     * Holds only the blanks chosen in initRandomTargetCard; setData clears it before each rebuild.
     */
    private ArrayList<LogicViewModel> targetViewModels = new ArrayList<>();//目标卡片view集合
    /**
     * Eight slot positions of the centre row, computed once in initPoints.
     */
    private ArrayList<LogicPoint> centerPoints = new ArrayList<>();
    /**
     * Six side slot positions, three on a top row and three on a bottom row, scaled for the
     * screen.
     */
    private ArrayList<LogicPoint> points = new ArrayList<>();
    /**
     * Label positions paired by index with points.
     */
    private ArrayList<LogicPoint> pointsTxt = new ArrayList<>();
    private GameViewKeyHandler mKeyHandler =null;
    /**
     * Image views of unfilled blanks in selection order; the view at index 0 is the one that
     * blinks.
     */
    private ArrayList<ImageView> targetViewList = new ArrayList<>();
    /**
     * Rebuilt in dispatchDraw whenever it is null; setData nulls it so the handler is recreated
     * over the new view models.
     */
    GameViewKeyHandler keyHandler = null;
    /**
     * Difficulty step: 0, 1 and 2 blank one, two and three centre slots respectively.
     */
    private int level;
    private LogicModel logicModel;
    /**
     * Eight cards plus nine 16dp gaps fill a view width of SCREEN_HEIGHT: 8 × (H − 144dp) / 8 + 9
     * × 16dp = H. For example H = 1920 and 144dp = 216px give 213px cards. getContext() is usable
     * here because field initialisers run after the super constructor.
     */
    private int cardHeight = (AppEnvironment.SCREEN_HEIGHT - DisplayUtil.dip2px(getContext(), 144)) / 8;//卡片的宽高
    private int cardWidth = cardHeight;//卡片的宽高
    /**
     * May be null; every call on it is guarded.
     */
    private RuleTimeCallBack ruleTimeCallBack;
    /**
     * Inner padding applied on all four sides of every card image.
     */
    private int pading = (int) getResources().getDimension(R.dimen.px_8);

    /**
     * All other constructors chain here. initPoints runs after the field initialisers, so
     * cardWidth and cardHeight are already set when slot positions are computed.
     */
    public GyLogicView(Context context, AttributeSet attributeSet, int defStyle, RuleTimeCallBack call) {
        super(context, attributeSet, defStyle);
        this.ruleTimeCallBack = call;
        initPoints();

    }

    /**
     * Same as passing a null callback, so the timer hooks are skipped.
     */
    public GyLogicView(Context context) {
        this(context, (AttributeSet) null);
    }

    public GyLogicView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, null);
    }

    public GyLogicView(Context context, RuleTimeCallBack call) {
        this(context, (AttributeSet) null, call);
    }

    public GyLogicView(Context context, AttributeSet attributeSet, RuleTimeCallBack call) {
        this(context, attributeSet, 0, call);
    }


    /**
     * Saved state for the current round, or null when the round was freshly shuffled; read by
     * initCard.
     */
    private LogicSave saveModel;

    /**
     *设置逻辑数据
     */
    public void setData(LogicModel logicModel, LogicSave saveModel) {
        // A null model is ignored and the current board kept. Order matters: level and card lists
        // must be settled before initCard builds views, and initCard must run before
        // initRandomTargetCard, which blanks some of those views.
        if (logicModel != null) {
            // Dropped so the next dispatchDraw builds a handler over the new views.
            keyHandler = null;
            this.saveModel = saveModel;
            this.logicModel = logicModel;
            targetViewModels.clear();
            // Removes the previous round's card views before new ones are added.
            removeAllViews();
            boolean isSave = false;
            // Without a save, the level comes from the model and a new shuffle is made; with one,
            // the save's level and card layout are used instead.
            if (saveModel == null) {
                level = logicModel.level;
                copyCard();
            } else {
                level = saveModel.level;
                isSave = true;
            }
            initCard(isSave);
            initRandomTargetCard(isSave);
            // Announces the level now in effect to EventBus subscribers.
            EventBus.getDefault().post(new LogicLevelEvent(level));
        }
    }

    /**
     * Picks num distinct centre indices in 0..7 where no two differ by 4, so no two blanks hold
     * the same card. For example drawing 2, then 6 (rejected as 2 + 4), then 5 gives [2, 5]. At
     * most four indices can meet this rule, so num must be 4 or less for the loop to end.
     */
    private ArrayList<Integer> getRandemPos(int num) {

        ArrayList<Integer> integers = new ArrayList<>();
        while (integers.size() < num) {
            int i = new Random().nextInt(8);
            // 同一张卡片的两个位置(相差4)不能同时被选中
            if (!(integers.contains(i) || integers.contains(i + 4) || integers.contains(i - 4))) {
                integers.add(i);
            }

        }
        return integers;

    }
    /**
     * 初始化中间8个位置坐标
     */
    private void initPoints() {
        // Centre x starts with a 16dp margin and advances by cardWidth plus 16dp per slot; with
        // cardHeight's formula the eighth slot ends 16dp before the right edge, since 16dp + 7 ×
        // (16dp + w) + w = 128dp + (H − 144dp) = H − 16dp.
        for (int i = 0; i < 8; i++) {
            LogicPoint logicPoint = new LogicPoint();
            logicPoint.x = DisplayUtil.dip2px(getContext(), 16) + (DisplayUtil.dip2px(getContext(), 16) + cardWidth) * i;
            // Centres the row vertically, since onMeasure makes the view's height SCREEN_WIDTH and
            // cardWidth equals cardHeight.
            logicPoint.y = AppEnvironment.SCREEN_WIDTH / 2 - cardWidth / 2;
            logicPoint.width = cardWidth;
            logicPoint.height = cardHeight;
            centerPoints.add(logicPoint);
        }
        // 初始化两边6个位置坐标
        for (int i = 0; i < 6; i++) {
            LogicPoint logicPoint = new LogicPoint();
            LogicPoint logicPointTxt = new LogicPoint();
            // Slots 0-2 form the top row and 3-5 the bottom row; within this loop the i < 6 branch
            // always holds.
            if (i < 3) {

                logicPointTxt.y = (int) getResources().getDimension(R.dimen.px_16);
                logicPoint.y = (int)getResources().getDimension(R.dimen.px_58);
            } else if (i < 6) {
                logicPoint.y = (int)getResources().getDimension(R.dimen.px_534);
                logicPointTxt.y = (int) getResources().getDimension(R.dimen.px_660);
            }
            // Column by i % 3, so slots 0 and 3, 1 and 4, 2 and 5 share an x.
            switch (i % 3) {
                case 0:
                    logicPoint.x =(int) getResources().getDimension(R.dimen.px_332);
                    logicPointTxt.x = (int) getResources().getDimension(R.dimen.px_356);
                    break;
                case 1:
                    logicPoint.x = (int) getResources().getDimension(R.dimen.px_564);
                    logicPointTxt.x =(int) getResources().getDimension(R.dimen.px_584);
                    break;
                case 2:
                    logicPoint.x = (int) getResources().getDimension(R.dimen.px_806);
                    logicPointTxt.x = (int) getResources().getDimension(R.dimen.px_828);
                    break;
            }
            logicPoint.width = cardWidth;
            logicPoint.height = cardHeight;
           // Dimension values are scaled to the screen here; width and height stay cardWidth and
           // cardHeight, which already derive from the screen size.
           logicPoint.x= (int) (logicPoint.x * TvViewAdaptUtils.getScaleX());
            logicPoint.y=(int)(logicPoint.y*TvViewAdaptUtils.getScaleY());
            logicPointTxt.x = (int) (logicPointTxt.x * TvViewAdaptUtils.getScaleX());
            logicPointTxt.y = (int) (logicPointTxt.y * TvViewAdaptUtils.getScaleY());
            pointsTxt.add(logicPointTxt);
            points.add(logicPoint);
        }
    }

    /**
     * Resets the card and view lists for a fresh round. logicModel.cardlist needs at least four
     * cards for subList(0, 4), and since initCard places cardlist entry i at side slot i, it can
     * place at most six.
     */
    private void copyCard() {
        cardlist.clear();
        cardlistCenter.clear();
        centerViewModels.clear();
        viewModels.clear();
        cardlist.addAll(logicModel.cardlist);
        // Shuffling first changes both the centre cards and the side order each round.
        Collections.shuffle(cardlist);
        cardlistCenter.addAll(cardlist.subList(0, 4));
        // Adding the same four again makes centre slots i and i + 4 show the same card, the
        // pairing getRandemPos avoids blanking twice.
        cardlistCenter.addAll(cardlist.subList(0, 4));
    }

    /**
     * Creates one ImageView per centre and side card, sized cardWidth × cardHeight and placed by
     * translation from its LogicPoint. Only side cards get touch handling and a cover image here;
     * centre images are set by initRandomTargetCard.
     */
    private void initCard(boolean isSave) {
        if (isSave) {
            ArrayList<LogicModelSave> centerLogic = saveModel.centerLogic;
            ArrayList<LogicModelSave> logic = saveModel.logic;

            for (int i = 0; i < centerLogic.size(); i++) {
                LogicViewModel logicViewModel = new LogicViewModel();
                logicViewModel.isFinish = centerLogic.get(i).isFinish;
                for (int j = 0; j < logic.size(); j++) {
                    // Reuses the side card object with the same id, so centre and side entries
                    // share one cardModel reference as in a fresh round; moveMedal compares them
                    // with ==.
                    if (centerLogic.get(i).cardModel.id.equals(logic.get(j).cardModel.id)) {
                        logicViewModel.cardModel = logic.get(j).cardModel;
                        break;
                    }
                }
                logicViewModel.point = centerLogic.get(i).point;
                logicViewModel.isTarget = centerLogic.get(i).isTarget;
                logicViewModel.pos = centerLogic.get(i).pos;
                ImageView imageView = new ImageView(getContext());
                imageView.setPadding(pading,pading,pading,pading);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
                logicViewModel.iv = imageView;
                centerViewModels.add(logicViewModel);
                addView(imageView);
                // Positions come from translation alone, relative to the FrameLayout's top-left
                // corner.
                imageView.setTranslationX(logicViewModel.point.x);
                imageView.setTranslationY(logicViewModel.point.y);
            }
            for (int i = 0; i < logic.size(); i++) {
                LogicViewModel logicViewModel = new LogicViewModel();
                logicViewModel.isFinish = logic.get(i).isFinish;
                logicViewModel.isTarget = logic.get(i).isTarget;
                logicViewModel.pos = logic.get(i).pos;
                logicViewModel.cardModel = logic.get(i).cardModel;
                logicViewModel.point = logic.get(i).point;
                ImageView imageView = new ImageView(getContext());
                imageView.setPadding(pading,pading,pading,pading);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
                ImageProxy.displayImage(imageView, logic.get(i).cardModel.coverpath);
                logicViewModel.iv = imageView;
                viewModels.add(logicViewModel);
                // Each side card feeds every event to its own gesture detector, then routes down,
                // move and up or cancel to the drag methods; returning true keeps the gesture, so
                // later moves and the release reach this listener.
                imageView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        logicViewModel.getGestureDetector(getContext()).onTouchEvent(event);   //控制双击;
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            pressMedal(v, logicViewModel, event);
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            moveMedal(v, logicViewModel, event);
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            releaseMedal(v, logicViewModel, event);
                        }
                        return true;
                    }
                });
                addView(imageView);
                imageView.setTranslationX(logicViewModel.point.x);
                imageView.setTranslationY(logicViewModel.point.y);
            }
        } else {
            // Fresh round: all eight centre cards start finished, and initRandomTargetCard then
            // reopens the chosen blanks.
            for (int i = 0; i < cardlistCenter.size(); i++) {
                LogicViewModel logicViewModel = new LogicViewModel();
                logicViewModel.isFinish = true;
                logicViewModel.cardModel = cardlistCenter.get(i);
                logicViewModel.point = centerPoints.get(i);
                ImageView imageView = new ImageView(getContext());
                imageView.setPadding(pading,pading,pading,pading);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
                logicViewModel.iv = imageView;
                centerViewModels.add(logicViewModel);
                addView(imageView);
                imageView.setTranslationX(logicViewModel.point.x);
                imageView.setTranslationY(logicViewModel.point.y);
            }
            // cardlist holds all shuffled cards, including the four used in the centre, so each
            // centre card has a matching side card.
            for (int i = 0; i < cardlist.size(); i++) {
                LogicViewModel logicViewModel = new LogicViewModel();
                logicViewModel.isFinish = true;
                logicViewModel.cardModel = cardlist.get(i);
                logicViewModel.point = points.get(i);
                ImageView imageView = new ImageView(getContext());
                imageView.setPadding(pading,pading,pading,pading);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
                ImageProxy.displayImage(imageView, cardlist.get(i).coverpath);
                logicViewModel.iv = imageView;
                viewModels.add(logicViewModel);
                imageView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        logicViewModel.getGestureDetector(getContext()).onTouchEvent(event);   //控制双击;
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            pressMedal(v, logicViewModel, event);
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            moveMedal(v, logicViewModel, event);
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            releaseMedal(v, logicViewModel, event);
                        }
                        return true;
                    }
                });
                addView(imageView);
                imageView.setTranslationX(logicViewModel.point.x);
                imageView.setTranslationY(logicViewModel.point.y);
            }
        }
    }

    //按关卡随机选择未知目标卡片
    private void initRandomTargetCard(boolean isSave) {
        // Cleared here on each call, so the blink order matches the targets built below.
        targetViewList.clear();
        // A saved round keeps its target flags: only targets still unfinished are blanked, while
        // filled targets and other slots show their cover.
        if (isSave) {
            for (int i = 0; i < centerViewModels.size(); i++) {
                LogicViewModel logicViewModel = centerViewModels.get(i);
                if (centerViewModels.get(i).isTarget && !centerViewModels.get(i).isFinish) {
                    centerViewModels.get(i).iv.setImageResource(R.drawable.logic_null_img);
                    targetViewModels.add(centerViewModels.get(i));
                    targetViewList.add(centerViewModels.get(i).iv);
                } else {
                    ImageProxy.displayImage(centerViewModels.get(i).iv, centerViewModels.get(i).cardModel.coverpath);
                    // Tapping a visible centre card speaks its title through the hosting
                    // TtsBaseActivity, so the context must be one.
                    centerViewModels.get(i).iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((TtsBaseActivity) getContext()).speak(logicViewModel.cardModel.title);
                        }
                    });
                }
            }
        } else {
            // A fresh round blanks one, two or three slots for levels 0, 1 and 2; any other level
            // blanks none and loads no centre images.
            switch (level) {
                case 0:
                    int pos = new Random().nextInt(8);
                    for (int i = 0; i < centerViewModels.size(); i++) {
                        LogicViewModel logicViewModel = centerViewModels.get(i);
                        GyLog.e("pos---------------" + pos);
                        if (pos == i) {
                            centerViewModels.get(i).isFinish = false;
                            centerViewModels.get(i).isTarget = true;
                            // pos records the slot index, which moveMedal compares and
                            // saveProgress stores.
                            centerViewModels.get(i).pos = i;
                            centerViewModels.get(i).iv.setImageResource(R.drawable.logic_null_img);
                            targetViewModels.add(centerViewModels.get(i));
                            targetViewList.add(centerViewModels.get(i).iv);

                        } else {
                            ImageProxy.displayImage(centerViewModels.get(i).iv, centerViewModels.get(i).cardModel.coverpath);
                            centerViewModels.get(i).iv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TtsBaseActivity) getContext()).speak(logicViewModel.cardModel.title);
                                }
                            });
                        }
                    }
                    break;
                case 1:
                    // Two slots from different card pairs, for example [2, 5].
                    ArrayList<Integer> ints = getRandemPos(2);
                    for (int i = 0; i < centerViewModels.size(); i++) {
                        boolean tag = false;
                        LogicViewModel  logicViewModel = centerViewModels.get(i);
                        for (int j = 0; j < ints.size(); j++) {
                            // ints.get(j) unboxes to int here, so the comparison is by value.
                            if (ints.get(j) == i) {
                                tag = true;
                            }
                        }
                        if (tag) {
                            centerViewModels.get(i).isFinish = false;
                            centerViewModels.get(i).isTarget = true;
                            centerViewModels.get(i).pos = i;
                            centerViewModels.get(i).iv.setImageResource(R.drawable.logic_null_img);
                            targetViewModels.add(centerViewModels.get(i));
                            targetViewList.add(centerViewModels.get(i).iv);
                        } else {
                            ImageProxy.displayImage(centerViewModels.get(i).iv, centerViewModels.get(i).cardModel.coverpath);
                            centerViewModels.get(i).iv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TtsBaseActivity) getContext()).speak(logicViewModel.cardModel.title);
                                }
                            });
                        }
                    }
                    break;
                case 2:
                    // Three slots, each from a different card pair.
                    ArrayList<Integer> ints1 = getRandemPos(3);
                    for (int i = 0; i < centerViewModels.size(); i++) {
                        boolean tag = false;
                        LogicViewModel logicViewModel = centerViewModels.get(i);
                        for (int j = 0; j < ints1.size(); j++) {
                            if (ints1.get(j) == i) {
                                tag = true;
                            }
                        }
                        if (tag) {
                            centerViewModels.get(i).isFinish = false;
                            centerViewModels.get(i).isTarget = true;
                            centerViewModels.get(i).pos = i;
                            centerViewModels.get(i).iv.setImageResource(R.drawable.logic_null_img);
                            targetViewModels.add(centerViewModels.get(i));
                            targetViewList.add(centerViewModels.get(i).iv);
                        } else {
                            ImageProxy.displayImage(centerViewModels.get(i).iv, centerViewModels.get(i).cardModel.coverpath);
                            centerViewModels.get(i).iv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((TtsBaseActivity) getContext()).speak(logicViewModel.cardModel.title);

                                }
                            });
                        }
                    }
                    break;
                default:

                    break;
            }
        }

        // Only the first target blinks; onCreateLink passes the blink on as targets are filled.
        if (targetViewList != null && targetViewList.size() > 0) {
            showAnim(targetViewList.get(0));

        }

    }

    //按住
    private void pressMedal(View v, LogicViewModel model, MotionEvent event) {
        // Only pointer id 0 is acted on, so a second finger is ignored; a press just requests a
        // redraw.
        if (event.getPointerId(0) <= 0) {
            postInvalidate();
        }
    }

    //拖动
    private void moveMedal(View v, LogicViewModel model, MotionEvent event) {
        if (event.getPointerId(0) <= 0) {
            // Dragging a finished card that matches a centre target by card object and pos reopens
            // that target, so checkFinish counts it as unfinished again.
            for (int i = 0; i < centerViewModels.size(); i++) {
                if (model.cardModel == centerViewModels.get(i).cardModel&&model.isFinish&&centerViewModels.get(i).isTarget&&model.pos==centerViewModels.get(i).pos) {
                    centerViewModels.get(i).isFinish = false;
                }
            }
            // Event coordinates are relative to the dragged view; adding its translation gives
            // parent coordinates, and subtracting half the size centres the card under the finger.
            // For example translation 300, width 100 and touch at x 80 give 330, a 30px move.
            float newX = event.getX() - v.getWidth() / 2 + v.getTranslationX();
            float newY = event.getY() - v.getHeight() / 2 + v.getTranslationY();
            GyLog.e("newX:", String.valueOf(newX), "---------newY:", String.valueOf(newY));
            v.setTranslationX(newX);
            v.setTranslationY(newY);

        }
    }

    //松开
    private void releaseMedal(View v, LogicViewModel model, MotionEvent event) {
        // Reads the card's on-screen location, logs it and requests a redraw; no slot is filled
        // here.
        if (event.getPointerId(0) <= 0) {
            int[] moveItemPos = getCenter(model.iv);
            GyLog.e(String.format("moveitem pos ( %d, %d)", moveItemPos[0], moveItemPos[1]));
            postInvalidate();
        }
    }

    /**
     * Returns the view's top-left corner in screen coordinates from getLocationOnScreen, as [x,
     * y].
     */
    private int[] getCenter(View v) {
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        return pos;

    }

    /**
     * Snapshots both view-model lists, the level and the given time into a LogicSave keyed by
     * logicModel.id plus "_logic", then inserts it or updates the existing record in LogicManager.
     * setData must have run first, since logicModel is read.
     */
    public void saveProgress(int time) {
        LogicSave saveModel = new LogicSave();
        ArrayList<LogicModelSave> list1 = new ArrayList<>();
        ArrayList<LogicModelSave> list2 = new ArrayList<>();
        saveModel.level = level;
        saveModel.logicId = logicModel.id + "_logic";
        for (LogicViewModel item : centerViewModels) {
            LogicModelSave logicModelSave = new LogicModelSave();
            logicModelSave.cardModel = item.cardModel;
            logicModelSave.isFinish = item.isFinish;
            logicModelSave.isTarget = item.isTarget;
            // Stores the LogicPoint itself; restoring places the card at that point.
            logicModelSave.point = item.point;
            logicModelSave.pos = item.pos;
            list1.add(logicModelSave);
        }


        for (LogicViewModel item : viewModels) {
            LogicModelSave logicModelSave = new LogicModelSave();
            logicModelSave.cardModel = item.cardModel;
            logicModelSave.isFinish = item.isFinish;
            logicModelSave.isTarget = item.isTarget;
            logicModelSave.point = item.point;
            logicModelSave.pos = item.pos;
            list2.add(logicModelSave);
        }

        saveModel.logic = list2;
        saveModel.centerLogic = list1;
        saveModel.time = time;
        if (LogicManager.getInstance().queryLogicMessage(logicModel.id + "_logic") == null) {
            LogicManager.getInstance().addLogicMessage(saveModel);
        } else {
            LogicManager.getInstance().upDataMessage(saveModel);
        }
    }

    /**
     * True only when no centre slot is open, and in that case it also plays a completion sound
     * whose id is 1010 offset by CalProbability.calRandomInt(17), so calling it has a side effect.
     */
    private boolean checkFinish() {
        for (LogicViewModel item : centerViewModels) {
            if (!item.isFinish)
                return false;

        }
        SoundEffectManager.getInstance().playSound(CalProbability.calRandomInt(17) + 1010);
        return true;
    }


    //播放翻译音频
    public void playGameSuccessSound(final String title, String coverpath) {
        // Called after each correct fill. The finishing fill leads to showFinishScreen once the
        // popup's action runs; any other fill plays the OK sound and speaks the title after 500ms.
        // Either way the timer is paused right after the popup shows and started again from its
        // action.
        if (checkFinish()) {

            GyLog.e("游戏完成-----------level = " + level);
            ((TtsBaseActivity) getContext()).speak(title);
            final FanPaiSuccessPopupwindow popupwindow = new FanPaiSuccessPopupwindow((TtsBaseActivity) getContext(),
                    coverpath,
                    title,
                    new FanPaiSuccessPopupwindow.TurnOverCallBack() {
                        @Override
                        public void doAction() {

                            // The finish screen is scheduled before the timer restarts, and
                            // showFinishScreen pauses it again 100ms later.
                            showFinishScreen(title);

                            if (ruleTimeCallBack != null) {
                                ruleTimeCallBack.onStart();
                            }
                        }
                    });
            popupwindow.show();
            if (ruleTimeCallBack != null) {
                ruleTimeCallBack.onPause();
            }
        } else {
            playOkSound();
            // getHandler() is null while the view is detached from a window, so this path needs an
            // attached view.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((TtsBaseActivity) getContext()).speak(title);
                }
            }, 500);
            FanPaiSuccessPopupwindow popupwindow = new FanPaiSuccessPopupwindow((TtsBaseActivity) getContext(),
                    coverpath,
                    title,
                    new FanPaiSuccessPopupwindow.TurnOverCallBack() {
                        @Override
                        public void doAction() {
                            if (ruleTimeCallBack != null) {
                                ruleTimeCallBack.onStart();
                            }
                        }
                    });
            popupwindow.show();
            if (ruleTimeCallBack != null) {
                ruleTimeCallBack.onPause();
            }
        }
    }

    public void playOkSound() {
        SoundEffectManager.getInstance().playSound(1120);
    }

    /**
     * Runs 100ms later on the view's handler. Levels 0 and 1 show a popup where choice a == 0
     * replays the same level and any other value moves up one; level 2 records the game as
     * finished and, if showStar allows, shows a dialog that resets to level 0 and closes the
     * activity.
     */
    private void showFinishScreen(final String title) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Level 2 skips this sound; its finish dialog, when shown, plays a finish track
                // instead.
                if (level != 2) {
                    SoundEffectManager.getInstance().playSound(1010);
                }
                if (ruleTimeCallBack != null) {
                    ruleTimeCallBack.onPause();
                }
                switch (level) {
                    case 0:
                        LogicFinshPopupWindow win = new LogicFinshPopupWindow(level, getContext(), new LogicFinshPopupWindow.CallBack() {
                            @Override
                            public void doAction(int a) {
                                if (a == 0) {
                                    level = 0;
                                } else {
                                    level = 1;
                                }
                                // The chosen level is written to the model so setData with a null
                                // save starts that level.
                                logicModel.level = level;
                                setData(logicModel, null);
                            }
                        });
                        win.showAtLocation(((TtsBaseActivity) getContext()).getWindow().getDecorView().getRootView(), Gravity.NO_GRAVITY, 0, 0);
                        break;
                    case 1:
                        LogicFinshPopupWindow win1 = new LogicFinshPopupWindow(level, getContext(), new LogicFinshPopupWindow.CallBack() {
                            @Override
                            public void doAction(int a) {
                                if (a == 0) {
                                    level = 1;
                                } else {
                                    level = 2;
                                }
                                logicModel.level = level;
                                setData(logicModel, null);
                            }
                        });
                        win1.showAtLocation(((TtsBaseActivity) getContext()).getWindow().getDecorView().getRootView(), Gravity.NO_GRAVITY, 0, 0);
                        break;
                    case 2:
                        ((TtsBaseActivity) getContext()).saveGameFinish(logicModel.id);
                        if (((TtsBaseActivity) getContext()).showStar("logoc", logicModel.id)) {
                            DialogGameFinish1 dialog = new DialogGameFinish1(getContext(), new DialogGameFinish1.GameFinishDismissInterface() {
                                @Override
                                public void gameFinishDismiss() {
                                    // Resets the model to level 0 before the activity closes.
                                    level = 0;
                                    logicModel.level = level;
                                    setData(logicModel, null);
                                    ((TtsBaseActivity) getContext()).finish();
                                }
                            });
                            dialog.show();
                            SoundEffectManager.getInstance().playSound(SoundEffectManager.getRandomGameFinishMusicId());
                        }
                        break;
                }
            }
        }, 100);
    }

    /**
     * Fades the view from opaque to transparent over 1500ms and back, repeating until
     * clearAnimation, so one full blink takes 3 seconds.
     */
    private void showAnim(View targetView) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        if (targetView != null) {
            targetView.startAnimation(alphaAnimation);
        }
    }

    /**
     * Timer hooks: onPause is called whenever a popup opens here, and onStart when a success
     * popup's action runs.
     */
    public interface RuleTimeCallBack {
        void onStart();

        void onPause();
    }

    /**
     * Shows the timeout dialog; its click restarts the current level from a fresh shuffle,
     * ignoring any save, then tells the caller to reset its time.
     */
    public void replay(final ReplayCallBack callBack) {
        DialogGameTimeout dialogGameTimeout = new DialogGameTimeout(getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                setData(logicModel, null);
                if (callBack != null)
                    callBack.replayGameTime();
            }
        });
        dialogGameTimeout.showAtLocation(((TtsBaseActivity) getContext()).getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Notified after replay has rebuilt the board.
     */
    public interface ReplayCallBack {
        void replayGameTime();
    }

    /**
     * Forces an exact size of SCREEN_HEIGHT wide by SCREEN_WIDTH tall, ignoring the parent's
     * specs; initPoints and cardHeight assume these dimensions.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wid = AppEnvironment.SCREEN_HEIGHT;
        int hei = AppEnvironment.SCREEN_WIDTH;
        super.onMeasure(MeasureSpec.makeMeasureSpec(wid, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(hei, MeasureSpec.EXACTLY));
    }

    /**
     * Played when a link's titles do not match.
     */
    public void playWrongSound() {
        SoundEffectManager.getInstance().playSound(1119);
    }

    /**********************************************
     * 添加遥控器
     ********************************************/
    private void initKeyHandler() {
        // The first option list is the visible side cards and the second the open centre blanks; a
        // link between one of each is checked in onCreateLink. Options are LogicPoints, matched
        // back to view models by reference.
        keyHandler = new GameViewKeyHandler<LogicPoint>(this) {
            @Override
            public ArrayList<LogicPoint> createOptionsList1() {
                ArrayList<LogicPoint> items = new ArrayList<>();
                for (LogicViewModel item : viewModels) {
                    // Hidden side cards are not offered.
                    if (item.iv != null && item.iv.getVisibility() == VISIBLE) {
                        items.add(item.point);
                    }
                }
                return items;
            }

            @Override
            public ArrayList<LogicPoint> createOptionsList2() {
                ArrayList<LogicPoint> items = new ArrayList<>();
                for (LogicViewModel item : centerViewModels) {
                    // Filled slots drop out, so only blanks can be chosen as link targets.
                    if(!item.isFinish){
                        items.add(item.point);
                    }
                }
                return items;
            }

            @Override
            public boolean onCreateLink(LogicPoint item1, LogicPoint item2) {
                LogicViewModel view1 = null;
                LogicViewModel view2 = null;
                for (LogicViewModel item : viewModels) {
                    // LogicPoint objects are compared by reference, so the lookup finds the view
                    // model whose point was handed out as the option.
                    if (item.point == item1) {
                        view1 = item;
                        break;
                    }
                }
                for (LogicViewModel item : centerViewModels) {
                    if (item.point == item2) {
                        view2 = item;
                        break;
                    }
                }
                // 匹配
                if (view1 == null || view2 == null ||!view1.cardModel.title.equals(view2.cardModel.title)) {
                    // Reached when either option was not found or the titles differ. Because
                    // matching is by title rather than card object, either slot of a pair accepts
                    // the side card with that title; a miss leaves the board unchanged.
                    playWrongSound();
                    return false;
                }
                // The filled target leaves the list; if it was blinking, the blink passes to the
                // next target in list order.
                if (targetViewList != null && targetViewList.size() > 0) {
                    int idx = targetViewList.indexOf(view2.iv);
                    if (idx >= 0) {
                        targetViewList.get(idx).clearAnimation();
                        targetViewList.remove(idx);
                        if (idx == 0 && targetViewList.size() > 0) {
                            showAnim(targetViewList.get(0));
                        }
                    }
                }
                // Loads the side card's cover into the blank, with the blank image as placeholder
                // while it loads.
                GlideUtils.displayImage(GyLogicView.this.getContext(), view2.iv, view1.cardModel.coverpath, R.drawable.logic_null_img);
                // Marked finished before the success sound so checkFinish sees this slot as
                // filled.
                view2.isFinish = true;
                playGameSuccessSound(view1.cardModel.title,view1.cardModel.coverpath);
                return true;
            }

            @Override
            public void onFinish() {

            }
        };
        // Selected options get a white rounded frame, and the focused frame is transparent.
        keyHandler.setSelectedCardFrameDrawable(getResources().getDrawable(R.drawable.rounder_corner_rect_bg_white));
        keyHandler.setFocusedCardFrameDrawable(getResources().getDrawable(R.drawable.transparent));
        keyHandler.setPlayType(1);
    }

    @Override
    public boolean onKeyDownIntercept(int keycode, KeyEvent event) {
        // Keys are not consumed until the first draw after setData has created the handler.
        if (keyHandler == null) {
            return false;
        }
        return keyHandler.onKeyDownIntercept(keycode, event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the handler's TV focus frames appear on top of the cards.
        super.dispatchDraw(canvas);
        // Lazy creation here means the handler is built once the view is drawing, and again after
        // each setData.
        if (keyHandler == null) {
            initKeyHandler();
        }
        if (keyHandler != null) {
            keyHandler.drawTvEffect(canvas);
        }
    }

}
