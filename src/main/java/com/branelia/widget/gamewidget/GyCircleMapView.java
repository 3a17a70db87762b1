/*
 * Circle-map drag game board built on GyGameBaseViewNew's layout hooks. createStagePlace fits the
 * 1250x873 design stage to the screen, createSrcPlace lays out eleven bank slots around it, and
 * createDstPlace turns each JigsawModel's location string into a multi-point target scaled to that
 * stage. Both take the stage rect, so it has to be computed first. Speech runs only when the
 * context is a TtsBaseActivity: background taps read every target's text, a first correct
 * placement reads that target's text, and tapping a medal reads its title and briefly shows its
 * card.
 */
package com.branelia.widget.gamewidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.branelia.AppEnvironment;
import com.branelia.network.model.JigsawModel;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.widget.GameCardItemDialog;

import java.util.ArrayList;
import java.util.Random;

public class GyCircleMapView extends GyGameBaseViewNew implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    /**
     * Only this constructor sets gameIndex; the others leave it at 0, which getGameIndex then
     * returns.
     */
    public GyCircleMapView(Context context, int gameIndex) {
        super(context);
        this.gameIndex = gameIndex;
        setOnTouchListener(this);
    }

    public GyCircleMapView(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public GyCircleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public GyCircleMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }

    @Override
    public void setData(String stageUrl, ArrayList<JigsawModel> list) {
        super.setData(stageUrl, list);
        // Replaces any touch listener on the background image; returning false lets the image's
        // own touch handling still run.
        getBgIv().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Ignored while a medal is being moved; otherwise speak is called once per
                    // target, in list order, on each touch-down.
                    if (!isMoving()) {
                        for (PlaceItemMulti dstItem : getDstRects()) {
                            if (getContext() instanceof TtsBaseActivity) {
                                ((TtsBaseActivity) getContext()).speak(dstItem.extra);
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onTouchMedalItem(MotionEvent event, MedalItemNew medalItem) {
        super.onTouchMedalItem(event, medalItem);

        // Created lazily on the first medal touch and reused, so it tracks the full down-up
        // sequence of later events.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // With no pressed medal, or a context that is not a TtsBaseActivity, a tap
                    // does nothing.
                    if (getPressedMedalItem() != null && getContext() instanceof TtsBaseActivity) {
                        if (!TextUtils.isEmpty(getPressedMedalItem().title)) {
                            ((TtsBaseActivity) getContext()).speak(getPressedMedalItem().title);
                        }
                        // The card dialog is built from the medal's url and closed after 2000 ms
                        // if still showing; getHandler() comes from the view, so it needs the view
                        // attached.
                        final GameCardItemDialog dialog = new GameCardItemDialog((TtsBaseActivity) getContext(), getPressedMedalItem().url);
                        dialog.show();
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }, 2000);
                    }
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });
        }

        gestureDetector.onTouchEvent(event);
    }

    @Override
    public PlaceItemNew createStagePlace() {
        PlaceItemNew stageRect = new PlaceItemNew();
        // Worked example with SCREEN_WIDTH 1080 and SCREEN_HEIGHT 1920: the height budget is 1080
        // - 28 - 160 = 892, measured along SCREEN_WIDTH.
        int stageWid = 1250;
        int stageHei = 873;
        stageRect.top = 28;
        //设计图底部距底部距离，用于投放证章展示
        float stageBottomStand = 160;
        //舞台-显示高度
        float stageShowHei = (AppEnvironment.SCREEN_WIDTH - stageRect.top - stageBottomStand);
        // Shrinks the height when SCREEN_WIDTH/SCREEN_HEIGHT exceeds 9/16; e.g. 1200/1920 = 0.625
        // gives factor 0.5625/0.625 = 0.9, while a ratio of 9/16 or less keeps factor 1.
        stageShowHei = stageShowHei * Math.min((9f / 16) / ((float) AppEnvironment.SCREEN_WIDTH / AppEnvironment.SCREEN_HEIGHT), 1f);
        // Splits the leftover space 28:160 between top and bottom margins; in the example, (1080 -
        // 892) * 28 / 188 = 28.
        stageRect.top = (AppEnvironment.SCREEN_WIDTH - stageShowHei) * stageRect.top / (stageRect.top + stageBottomStand);
        //舞台显示的缩放比例
        float imgScale = stageShowHei / ((float) stageHei);
        //舞台-显示宽度
        float stageShowWid = stageWid * imgScale;
        // Example continued: scale = 892/873 ≈ 1.022 and width ≈ 1277, so left ≈ (1920 - 1277) / 2
        // ≈ 321, centring the stage.
        stageRect.left = (AppEnvironment.SCREEN_HEIGHT - stageShowWid) / 2;
        stageRect.right = (float) (stageRect.left + stageShowWid);
        stageRect.bottom = (float) (stageRect.top + stageShowHei);
        stageRect.scale = (float) imgScale;
        return stageRect;
    }

    @Override
    public int[] createJigsawSize(PlaceItemNew stageRect) {
        // Every slot is a fixed 125x125, not scaled with the stage.
        int[] result = new int[]{125, 125};
        return result;
    }

    @Override
    public ArrayList<PlaceItemNew> createSrcPlace(PlaceItemNew stageRect, ArrayList<JigsawModel> mClipList) {
        float stageShowWid = stageRect.width();
        float stageShowHei = stageRect.height();

        int[] jigsawPlaceSize = createJigsawSize(stageRect);
        int medalShowWid = jigsawPlaceSize[0];
        int medalShowHei = jigsawPlaceSize[1];

        // Strip below the stage where the first five slots are vertically centred.
        float dstBottomH = AppEnvironment.SCREEN_WIDTH - stageRect.bottom;

        Random randomValue = new Random();

        // Slot positions are anchored to getStageRect(), while the stage width and height come
        // from the stageRect argument.
        PlaceItemNew stageRect2 = getStageRect();
        ArrayList<PlaceItemNew> newPosList = new ArrayList<PlaceItemNew>();
        // Eleven slots regardless of mClipList's size: 0-4 in a row below the stage, odd 5-9 on
        // the left, even 6-10 on the right.
        int listSize = 11;
        for (int i = 0; i < listSize; i++) {
            PlaceItemNew newRect = new PlaceItemNew();
            newPosList.add(newRect);
            if (i < 5) {
                // Centre of the i-th fifth of the stage width minus half a slot; medalShowWid / 2
                // is integer division, giving 62.
                newRect.left = stageRect2.left + stageShowWid / 5 * (i + 0.5f) - medalShowWid / 2;
                newRect.top = stageRect2.bottom + dstBottomH / 2 - medalShowHei / 2;
            } else {
                // Integer division in (i-5)/2 and (i-6)/2 maps 5,7,9 and 6,8,10 to rows 0,1,2,
                // each centred in a third of the stage height and one sixth of the stage width
                // outside its edge.
                if (i % 2 == 1) {
                    newRect.left = stageRect2.left - stageShowWid / 6 - medalShowWid / 2;
                    newRect.top = stageRect2.top + stageShowHei / 3 * ((i - 5) / 2 + 0.5f) - medalShowHei / 2;
                } else {
                    newRect.left = stageRect2.right + stageShowWid / 6 - medalShowWid / 2;
                    newRect.top = stageRect2.top + stageShowHei / 3 * ((i - 6) / 2 + 0.5f) - medalShowHei / 2;
                }
            }
            // nextInt(7) gives 0-6, so the rotation is -90 to 90 degrees in 30-degree steps.
            newRect.rotate = randomValue.nextInt(7) * 30 - 90;

            newRect.right = (float) (newRect.left + medalShowWid);
            newRect.bottom = (float) (newRect.top + medalShowHei);
        }
        return newPosList;
    }

    @Override
    public ArrayList<PlaceItemMulti> createDstPlace(PlaceItemNew stageRect, ArrayList<JigsawModel> mClipList) {
        ArrayList<PlaceItemMulti> result = new ArrayList<PlaceItemMulti>();
        for (JigsawModel model : mClipList) {
            // location holds points separated by '_', each written as 'x,y' in design pixels; e.g.
            // '100,200_300,50' gives two points, each at the stage origin plus the coordinates
            // times the scale. A null location throws.
            String[] locations = model.location.split("_");
            if (locations != null) {
                PlaceItemMulti itemMulti = new PlaceItemMulti();
                ArrayList<PlaceItemNew> placeItemNews = new ArrayList<PlaceItemNew>();
                for (int i = 0; i < locations.length; i++) {
                    String location = locations[i];
                    String[] strs = location.split(",");
                    // Pieces with fewer than two numbers are skipped, and a non-integer number
                    // makes parseInt throw NumberFormatException; only left and top are set.
                    if (strs != null && strs.length >= 2) {
                        PlaceItemNew rect = new PlaceItemNew();
                        rect.left = stageRect.left + Integer.parseInt(strs[0]) * stageRect.scale;
                        rect.top = stageRect.top + Integer.parseInt(strs[1]) * stageRect.scale;
                        placeItemNews.add(rect);
                    }
                }
                // Every target gets the same fixed text, and that text is what background taps and
                // correct placements speak.
                itemMulti.extra = "abcde";
                itemMulti.placeItemNews = placeItemNews;
                result.add(itemMulti);
            }
        }
        return result;
    }

    @Override
    public ArrayList<PlaceItemNew> getRandomSrcRect(ArrayList<PlaceItemNew> mGameBankSrcList) {
        ArrayList<PlaceItemNew> newPosList = new ArrayList<PlaceItemNew>();
        newPosList.addAll(mGameBankSrcList);
        return newPosList;
    }

    @Override
    public boolean isPlaceSuccess(MedalItemNew medalItem) {
        // Speaks only when a medal not yet finished lands correctly, so checking an already
        // finished medal stays silent; isSuccess is returned either way.
        boolean finished = medalItem.finished;
        boolean isSuccess = medalItem.isSuccess();
        if (!finished) {
            if (isSuccess) {
                if (getContext() instanceof TtsBaseActivity) {
                    ((TtsBaseActivity) getContext()).speak(medalItem.dstPos.extra);
                }
            }
        }
        return isSuccess;
    }

    @Override
    public void onGameFinish() {

    }

    private int gameIndex;

    @Override
    public int getGameIndex() {
        return gameIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops ancestors from intercepting the rest of this gesture; returning false leaves the
        // event to the view's normal handling.
        getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
