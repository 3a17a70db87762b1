/*
 * Handles remote-control navigation and confirmation for a two-list matching game drawn on a bound
 * view. Subclasses supply both card lists and decide in onCreateLink whether a card from list 1
 * links to one from list 2. selectedCard is the cursor in list 1 and focusedCard the cursor in
 * list 2. Direction keys move one cursor, and OK tries a link, removes the used card on success,
 * resets both cursors and calls onFinish once either list is empty. The host view forwards keys to
 * onKeyDownIntercept and calls drawTvEffect while drawing.
 */
package com.branelia.widget.gamekeyhandler;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.http.GsonHelper;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;

public abstract class GameViewKeyHandler<T extends GameViewPos> {
    /**
     * While selectedCard is set, playType picks the cursor that moves and the card removed after a
     * success. TYPE_1 moves selectedCard and removes focusedCard. Any other value moves
     * focusedCard and removes selectedCard.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;

    private static final String TAG = "GameViewKeyHandler";
    private View bindView;

    private ArrayList<T> viewList1 = null;
    private ArrayList<T> viewList2 = null;

    private T selectedCard = null;
    private T focusedCard = null;

    private Drawable selectedCardFrameDrawable = null;
    private Drawable focusedCardFrameDrawable = null;

    private int playType = TYPE_0;

    /**
     * createOptionsList1 and createOptionsList2 run inside this constructor, before any subclass
     * field initializers, so they must not rely on subclass state.
     */
    public GameViewKeyHandler(View v) {
        bindView = v;
        viewList1 = createOptionsList1();
        viewList2 = createOptionsList2();

        selectedCardFrameDrawable = bindView.getResources().getDrawable( R.drawable.rounder_corner_rect_bg_blue);
        focusedCardFrameDrawable = bindView.getResources().getDrawable( R.drawable.rounder_corner_rect_bg_blue);

        selectedCard = getDefaultCard(viewList1);
        focusedCard = getDefaultCard(viewList2);

        bindView.postInvalidate();
    }

    public void setSelectedCardFrameDrawable(Drawable drawable) {
        selectedCardFrameDrawable = drawable;
    }

    public void setFocusedCardFrameDrawable(Drawable drawable) {
        focusedCardFrameDrawable = drawable;
    }

    public void setPlayType(int type) {
        playType = type;
    }

    public abstract ArrayList<T> createOptionsList1();

    public abstract ArrayList<T> createOptionsList2();

    public abstract boolean onCreateLink(T selectedCard, T linkedCard);

    public abstract void onFinish();

    /**
     * Starts from the first card and swaps in each later card whose center is at or left of and at
     * or above the current one. Cards at (0,100) then (100,0) yield (0,100), since neither
     * dominates the other. An empty list yields null.
     */
    private T getDefaultCard(ArrayList<T> objList) {
        T card = null;
        if(objList.size() == 0){
            card = null;
        }else{
            card = objList.get(0);
            for (T object : objList) {
                if (object.centerX() <= card.centerX() && object.centerY() <= card.centerY()) {
                    card = object;
                }
            }
        }
        return card;
    }

    private final static float XY_OFFSET_MIN_VALUE=-10000f;
    private final static float XY_OFFSET_MAX_VALUE=10000f;

    private final static int RATIO_MIN=1;
    private final static int RATIO_MAX=10;


    /**
     * Keeps cards whose center offset lies in the pressed direction, then picks the lowest
     * weighted distance: the axis across the move counts 10 and the axis along it counts 1.
     * curCard must be non-null and is skipped by identity; null means no card lies that way, and
     * any key that isn't up, down or left counts as right.
     */
    private T getNextCard(ArrayList<T> objList, T curCard, int keycode) {
        T nextCard = null;

       float xOffsetMin=XY_OFFSET_MIN_VALUE;
       float xOffsetMax=XY_OFFSET_MAX_VALUE;
       float yOffsetMin=XY_OFFSET_MIN_VALUE;
       float yOffsetMax=XY_OFFSET_MAX_VALUE;

        int xRatio=RATIO_MIN;
        int yRatio=RATIO_MIN;

        // The starting best offset (1000,1000) caps the search: for Up a card must score below
        // 1000*10 + 1000*1 = 11000.
        float xOffset=1000;
        float yOffset=1000;

        float curCardCenterX= curCard.centerX();
        float curCardCenterY= curCard.centerY();

        if (KeyEventUtils.isUp(keycode)) {
            yOffsetMax=-1;
            xRatio=RATIO_MAX;
        } else if (KeyEventUtils.isDown(keycode)) {
            yOffsetMin=1;
            xRatio=RATIO_MAX;
        } else if (KeyEventUtils.isLeft(keycode)) {
            xOffsetMax=-1;
            yRatio=RATIO_MAX;
        } else {
            xOffsetMin=1;
            yRatio=RATIO_MAX;
        }
        int i=0;
        for (T checkCard : objList) {
            if (checkCard == curCard){
                continue;
            }
            float xOffset1 = checkCard.centerX() - curCardCenterX;
            float yOffset1 = checkCard.centerY() - curCardCenterY;

            GyLog.e(TAG, String.format(Locale.ENGLISH, "===Card[%d]:xRatio=%d, yRatio=%d, xOffset=%d, yOffset=%d, xOffset1=%d, yOffset1=%d", i++,xRatio,yRatio,(int)xOffset,(int)yOffset,(int)xOffset1,(int)yOffset1));

            GyLog.e(TAG, String.format(Locale.ENGLISH, "curCard(%d, %d), checkCard(%d, %d)",
                    (int)curCard.centerX(),(int)curCard.centerY(),(int)checkCard.centerX(),(int)checkCard.centerY()));
            GyLog.e(TAG, String.format(Locale.ENGLISH, "\" (%d*%d+%d*%d)<(%d*%d+%d*%d)\"",
                    (int)Math.abs(xOffset1),xRatio,(int)Math.abs(yOffset1),yRatio,(int)Math.abs(xOffset),xRatio,(int)Math.abs(yOffset),yRatio));


            // For Up from (100,200), a card at (100,100) scores 0*10 + 100 = 100 and beats one at
            // (150,150), which scores 50*10 + 50 = 550. Cards straight ahead therefore win over
            // nearer diagonal ones.
            if (xOffset1 >= xOffsetMin && xOffset1 <= xOffsetMax &&
                    yOffset1 >= yOffsetMin && yOffset1 <= yOffsetMax &&
                    (Math.abs(xOffset1) * xRatio + Math.abs(yOffset1) * yRatio) < (Math.abs(xOffset) * xRatio + Math.abs(yOffset) * yRatio)) {
                xOffset = xOffset1;
                yOffset = yOffset1;
                nextCard = checkCard;

            }
        }
        GyLog.e(TAG, "getNextCard() \ncur =" + GsonHelper.toJson(curCard) + ", \nnext=" + GsonHelper.toJson(nextCard));
        return nextCard;
    }

    public boolean onKeyDownIntercept(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (KeyEventUtils.isOk(keyCode)) {// 确定
            // OK counts as handled even when a cursor is missing. After a successful or a failed
            // link, both cursors return to the default cards of their lists.
            if (selectedCard != null&&focusedCard != null) {
                boolean ret = onCreateLink(selectedCard, focusedCard);
                if (ret) {
                    if (playType == TYPE_1) {
                        viewList2.remove(focusedCard);
                    } else {
                        viewList1.remove(selectedCard);
                    }
                } else {
                    ToastUtils.showToast(bindView.getContext(),"摆放失败");
                }
                selectedCard = getDefaultCard(viewList1);
                focusedCard = getDefaultCard(viewList2);

                // The game finishes once the list being used up has no cards left.
                if (selectedCard == null || focusedCard == null) {
                    onFinish();
                }
            }

            handled = true;
        }

        if (KeyEventUtils.isDirectKey(keyCode)) {
            // With no selectedCard, direction keys move focusedCard through list 1, and the first
            // press only places it on list 1's default card.
            if (selectedCard == null) {
                if (focusedCard == null) {
                    focusedCard = getDefaultCard(viewList1);
                    handled = true;
                } else {
                    T nextCard = getNextCard(viewList1, focusedCard, keyCode);
                    // When no card lies in that direction, handled stays false, so the caller sees
                    // the key as unhandled.
                    if (nextCard != null) {
                        focusedCard = nextCard;
                        handled = true;
                    }
                }
            } else {
                if (playType == TYPE_1) {// 确定选择的变化
                    T nextCard = getNextCard(viewList1, selectedCard, keyCode);
                    if (nextCard != null) {
                        selectedCard = nextCard;
                        handled = true;
                    }
                } else {// 选项选择的变化
                    T nextCard = getNextCard(viewList2, focusedCard, keyCode);
                    if (nextCard != null) {
                        focusedCard = nextCard;
                        handled = true;
                    }
                }
            }
        }

        bindView.postInvalidate();

        return handled;
    }

    public void drawTvEffect(Canvas canvas) {
        // Frames are drawn only while the bound view is selected. The focused frame is drawn
        // second, so it lies over the selected one where they overlap.
        if (bindView.isSelected()) {
            if (selectedCard != null) {
                setDrawableBounds(selectedCardFrameDrawable, selectedCard);
                selectedCardFrameDrawable.draw(canvas);
            }

            if (focusedCard != null) {
                setDrawableBounds(focusedCardFrameDrawable, focusedCard);
                focusedCardFrameDrawable.draw(canvas);
            }
        }
    }

    private void setDrawableBounds(Drawable draw, GameViewPos pos) {
        // The frame is the card's rectangle scaled about its center: a 100x50 card at (200,100)
        // with frameSizeScale 1.2 gets bounds 140,70 to 260,130.
        int left = (int) (pos.centerX() - pos.width() * pos.frameSizeScale / 2);
        int right = (int) (pos.centerX() + pos.width() * pos.frameSizeScale / 2);
        int top = (int) (pos.centerY() - pos.height() * pos.frameSizeScale / 2);
        int bottom = (int) (pos.centerY() + pos.height() * pos.frameSizeScale / 2);
        draw.setBounds(left, top, right, bottom);
    }


}
