/*
 * Lays out and runs a drag-and-drop tree game in which medal images start in eleven slots around a
 * central stage and are dropped onto target points read from the jigsaw data. It overrides
 * GyGameBaseViewTree's layout hooks to size the stage from the AppEnvironment screen values and to
 * place the source slots. The same hooks turn "x,y_x,y" strings into stage points scaled by the
 * stage's scale. Touches on the background, taps on a medal and newly correct placements are
 * spoken through TtsBaseActivity when the view's context is one. The view also asks its parent not
 * to intercept its touches.
 */
package com.branelia.widget.gametree;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.branelia.AppEnvironment;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.model.TreeLoactionsGroupModel;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.widget.GameCardItemDialog;
import com.branelia.widget.gamewidget.GyGameBaseViewTree;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;

import java.util.ArrayList;
import java.util.Random;

public class GyTreeView extends GyGameBaseViewTree implements View.OnTouchListener {

    private Context mContext;
    /**
     * Set only by the (Context, int) constructor; the other constructors leave it 0, which
     * getGameIndex then returns.
     */
    private int gameIndex;

    public GyTreeView(Context context, int gameId) {
        super(context);
        this.gameIndex = gameId;
        mContext = context;
        setOnTouchListener(this);
    }

    public GyTreeView(Context context) {
        super(context);
        mContext = context;
        setOnTouchListener(this);

    }

    public GyTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOnTouchListener(this);

    }

    public GyTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOnTouchListener(this);
    }

    @Override
    public void setData(String bgImageUrl, ArrayList<JigsawModel> jigsaws, ArrayList<TreeLoactionsGroupModel> locationsGroup) {
        super.setData(bgImageUrl, jigsaws, locationsGroup);
        // Attached after the base setData runs: an ACTION_DOWN on the background while no medal is
        // moving speaks the extra text of every target group, in list order.
        getBgIv().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !isMoving()) {
                    for (PlaceItemMultiTree e : getDstRects()) {
                        if (getContext() instanceof TtsBaseActivity) {
                            ((TtsBaseActivity) getContext()).speak(e.extra);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the image's own touch handling
                // still runs.
                return false;
            }
        });
    }

    private GestureDetector gestureDetector;

    @Override
    public void onTouchMedalItem(MotionEvent e, MedalItemTree data) {
        super.onTouchMedalItem(e, data);
        // The detector is built on the first medal touch and reused, so its tap detection can span
        // the down and up events of one gesture.
        if (gestureDetector == null)
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // On a tap while a medal is pressed, this speaks the medal's title if it is
                    // non-empty and then shows its url in a GameCardItemDialog.
                    if (getPressedMedalItem() != null && getContext() instanceof TtsBaseActivity) {
                        if (!TextUtils.isEmpty(getPressedMedalItem().title))
                            ((TtsBaseActivity) getContext()).speak(getPressedMedalItem().title);
                        final GameCardItemDialog dialog = new GameCardItemDialog((TtsBaseActivity) getContext(), getPressedMedalItem().url);
                        dialog.show();
                        // Closes the card 2000 ms later; the isShowing check skips dismissing a
                        // dialog that is already closed.
                        getHandler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        }, 2000);
                    }
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                        float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                       float velocityX, float velocityY) {
                    return false;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }
            });
        gestureDetector.onTouchEvent(e);
    }

    /**
     * Fits a 1250 by 873 stage image between a 28 px top margin and 160 px of other space, using
     * SCREEN_WIDTH as the vertical extent and SCREEN_HEIGHT as the horizontal one. Example with
     * SCREEN_WIDTH 1080 and SCREEN_HEIGHT 1920: height 1080-28-160 = 892, the ratio scale is 1 so
     * it stays, top stays 28, scale 892/873 ≈ 1.022, width ≈ 1277, left ≈ 321.4, right ≈ 1598.6,
     * bottom 920.
     */
    @Override
    public PlaceItemTree createStagePlace() {
        PlaceItemTree stageRect = new PlaceItemTree();
        float stageWid = 1250;
        float stageHei = 873;
        stageRect.top = 28;
        float otherHeight = 80 + 80;

        float flowerHei = AppEnvironment.SCREEN_WIDTH - stageRect.top - otherHeight;
        // Equals 1 when SCREEN_WIDTH / SCREEN_HEIGHT is 9/16, and shrinks the stage height for
        // ratios above 9/16. It is capped at 1, so wider screens keep the full height.
        float scale = 9 / 16.f / ((float) AppEnvironment.SCREEN_WIDTH / (float) AppEnvironment.SCREEN_HEIGHT);
        flowerHei = flowerHei * Math.min(scale, 1f);
        // Splits the space left by a shrunk stage in the original 28:160 ratio, so top stays 28
        // when the stage was not shrunk.
        stageRect.top = stageRect.top * (AppEnvironment.SCREEN_WIDTH - flowerHei) / (stageRect.top + otherHeight);
        // From here on, scale maps stage-image units to screen pixels, and it is stored on the
        // rect for the point parsers below.
        scale = flowerHei / stageHei;
        float floweWid = stageWid * scale;

        stageRect.left = (AppEnvironment.SCREEN_HEIGHT - floweWid) / 2;
        stageRect.right = stageRect.left + floweWid;
        stageRect.bottom = stageRect.top + flowerHei;
        stageRect.scale = scale;

        return stageRect;
    }

    /**
     * Medals are a fixed 125 by 125, whatever the stage size.
     */
    @Override
    public int[] createJigsawSize(PlaceItemTree stage) {
        int medalWidAndHei[] = new int[]{125, 125};
        return medalWidAndHei;
    }

    /**
     * The view's context must be a TvBaseFragmentActivity, otherwise this cast throws
     * ClassCastException.
     */
    @Override
    public TvBaseFragmentActivity bindActivity() {
        return (TvBaseFragmentActivity) mContext;
    }

    /**
     * Builds eleven 125 px slots: indices 0 to 4 form a row under the stage, odd indices 5 to 9
     * form a left column, and even indices 6 to 10 form a right column of three rows. Edges come
     * from getStageRect() and sizes from the passed stageRect.
     */
    @Override
    public ArrayList<PlaceItemTree> createSrcPlace(PlaceItemTree stageRect, ArrayList<JigsawModel> datas) {

        float stageShowWid = stageRect.width();
        float stageShowHei = stageRect.height();

        int[] medalWidAndHei = createJigsawSize(stageRect);
        int medalShowWid = medalWidAndHei[0];
        int medalShowHei = medalWidAndHei[1];

        // Height of the strip between the stage bottom and the SCREEN_WIDTH extent; the bottom row
        // is centred vertically in it.
        float bottomHeight = AppEnvironment.SCREEN_WIDTH - stageRect.bottom;

        Random rand = new Random();

        PlaceItemTree usedRt = getStageRect();
        ArrayList<PlaceItemTree> srcRects = new ArrayList<PlaceItemTree>();
        for (int i = 0; i < 11; i++) {
            PlaceItemTree rect = new PlaceItemTree();
            srcRects.add(rect);
            if (i < 5) {
                // Centres slot i in the i-th fifth of the stage width; medalShowWid / 2 is integer
                // division, 62 for 125. For i = 2 the centre falls at 2.5/5 of the width, the
                // middle.
                rect.left = usedRt.left + stageShowWid / 5 * (i + 0.5f) - medalShowWid / 2;
                rect.top = usedRt.bottom + bottomHeight / 2 - medalShowHei / 2;
            } else {
                // (i - 5) / 2 and (i - 6) / 2 are integer divisions giving rows 0, 1 and 2: i = 5,
                // 7, 9 go on the left and i = 6, 8, 10 on the right. Each slot is centred in a
                // third of the stage height, a sixth of the stage width outside the edge.
                if (i % 2 == 1) {
                    rect.left = usedRt.left - stageShowWid / 6 - medalShowWid / 2;
                    rect.top = usedRt.top + stageShowHei / 3 * ((i - 5) / 2 + 0.5f) - medalShowHei / 2;
                } else {
                    rect.left = usedRt.right + stageShowWid / 6 - medalShowWid / 2;
                    rect.top = usedRt.top + stageShowHei / 3 * ((i - 6) / 2 + 0.5f) - medalShowHei / 2;
                }
            }
            // nextInt(7) yields 0 to 6, so the tilt is -90 to 90 degrees in 30-degree steps.
            rect.rotate = rand.nextInt(7) * 30 - 90;
            rect.right = rect.left + medalShowWid;
            rect.bottom = rect.top + medalShowHei;
        }
        return srcRects;
    }

    /**
     * Parses each jigsaw's location, 'x,y' pairs joined by underscores, into stage points scaled
     * by stageRect.scale and offset by its left and top. For example, '10,20' with left 321.4, top
     * 28 and scale 1.022 gives about (331.6, 48.4). Pieces with fewer than two comma parts are
     * skipped, a non-integer number throws NumberFormatException, and only left and top are set on
     * each point.
     */
    @Override
    public ArrayList<PlaceItemMultiTree> createDstPlace(PlaceItemTree stageRect, ArrayList<JigsawModel> datas) {
        ArrayList<PlaceItemMultiTree> dstRects = new ArrayList<PlaceItemMultiTree>();
        for (JigsawModel e : datas) {
            String[] place = e.location.split("_");
            // String.split never returns null, so each model adds one group, possibly with no
            // points, and dstRects keeps the same order and length as datas.
            if (place != null) {
                PlaceItemMultiTree r = new PlaceItemMultiTree();
                ArrayList<PlaceItemTree> array = new ArrayList<PlaceItemTree>();
                for (int i = 0; i < place.length; i++) {
                    String p = place[i];
                    String[] point = p.split(",");
                    if (point != null && point.length >= 2) {
                        PlaceItemTree item = new PlaceItemTree();
                        item.left = stageRect.left + Integer.parseInt(point[0]) * stageRect.scale;
                        item.top = stageRect.top + Integer.parseInt(point[1]) * stageRect.scale;
                        array.add(item);
                    }
                }
                r.extra = "abcde";
                r.placeItemTrees = array;
                dstRects.add(r);
            }
        }
        return dstRects;
    }

    /**
     * Uses the same parsing as createDstPlace on each location group's children string, producing
     * one group per model in input order.
     */
    @Override
    public ArrayList<PlaceItemMultiTree> createGroupPoints(PlaceItemTree stageRect,
                                                           ArrayList<TreeLoactionsGroupModel> locationGroups) {
        ArrayList<PlaceItemMultiTree> ps = new ArrayList<PlaceItemMultiTree>();
        for (TreeLoactionsGroupModel e : locationGroups) {
            String[] place = e.children.split("_");
            if (place != null) {
                PlaceItemMultiTree r = new PlaceItemMultiTree();
                ArrayList<PlaceItemTree> array = new ArrayList<PlaceItemTree>();
                for (int i = 0; i < place.length; i++) {
                    String p = place[i];
                    String[] point = p.split(",");
                    if (point != null && point.length >= 2) {
                        PlaceItemTree item = new PlaceItemTree();
                        item.left = stageRect.left + Integer.parseInt(point[0]) * stageRect.scale;
                        item.top = stageRect.top + Integer.parseInt(point[1]) * stageRect.scale;
                        array.add(item);
                    }
                }
                r.extra = "abcde";
                r.placeItemTrees = array;
                ps.add(r);
            }
        }
        return ps;
    }

    /**
     * Returns a new list holding the same slot objects in the same order; nothing is shuffled, and
     * changing the returned list leaves src unchanged.
     */
    @Override
    public ArrayList<PlaceItemTree> getRandomSrcRect(ArrayList<PlaceItemTree> src) {

        ArrayList<PlaceItemTree> newPosList = new ArrayList<PlaceItemTree>();
        newPosList.addAll(src);
        return newPosList;
    }

    /**
     * finished is read before isSuccess because isSuccess rewrites it, so the target's extra is
     * spoken only when a medal goes from unfinished to placed, not on every later check.
     */
    @Override
    public boolean isPlaceSuccess(MedalItemTree data) {
        boolean temp = data.finished;
        boolean temp2 = data.isSuccess();
        if (!temp && temp2 && getContext() instanceof TtsBaseActivity)
            ((TtsBaseActivity) getContext()).speak(data.dstPos.extra);
        return temp2;
    }

    @Override
    public void onGameFinish() {

    }

    /**
     * Asks the parent not to intercept the rest of this gesture; returning false leaves the event
     * to the view's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public int getGameIndex() {
        return gameIndex;
    }

}
