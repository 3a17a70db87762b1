/*
 * Runs a drag-and-drop spelling game. For the current card it shows the card's picture, places one
 * letter image per character of the word at shuffled preset points, and draws a row of empty slots
 * along the bottom. Touch events on each letter go through pressMedal, moveMedal and releaseMedal.
 * A drop on a slot whose expected character matches snaps the letter there; otherwise the letter
 * stays where dropped if the spot is free, or returns to its stored point. Once every letter is on
 * a slot, showFinishScreen steps through all cards in uppercase, then all again in lowercase, and
 * ends with a finish dialog. Each letter's point is what saveProgress stores and what setDataList
 * restores when asked to read saved progress.
 */
package com.branelia.widget.gamewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branelia.AppEnvironment;
import com.branelia.manager.SoundEffectManager;
import com.branelia.manager.SpellWorkManager;
import com.branelia.network.model.CharModel;
import com.branelia.network.model.CharPoint;
import com.branelia.network.model.DBChartModel;
import com.branelia.network.model.SpellModel;
import com.branelia.network.model.SpellWordModel;
import com.branelia.network.model.TargetCharModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.GameSpellWordActivity;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.utility.WordCharUtis;
import com.branelia.widget.DialogGameFinish1;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The hosting Context must be a BaseFragmentActivity, which the constructor casts to. Speech, word
 * audio and progress calls also cast it to TtsBaseActivity and GameSpellWordActivity, so any other
 * host throws ClassCastException at the first such call.
 */
public class GySpellWordView extends FrameLayout {
    private BaseFragmentActivity bindActivity;
    /**
     * One entry per character of the current word, in order, pairing each bottom slot with the
     * character it accepts; initBottomLayout rebuilds it.
     */
    private ArrayList<TargetCharModel> targetCharModels = new ArrayList<TargetCharModel>();
    /**
     * One entry per letter image of the current word, in word order. Each holds its character and
     * its current rest point, which is where a rejected drop returns to and what saveProgress
     * stores.
     */
    private ArrayList<CharModel> charModels = new ArrayList<CharModel>();
    /**
     * Set on a primary-pointer press and cleared on release, so move events drag a letter only
     * after an accepted press.
     */
    private boolean isMoving;
    private String word;
    private String sceneGameId;
    private boolean isUpper = true;
    private LinearLayout bottomLayout;
    private ArrayList<SpellWordModel> cardList = new ArrayList<SpellWordModel>();
    private ImageView bgIv, hint;
    /**
     * Index into cardList of the word being played. It is copied from the saved model only when
     * setDataList reads saved progress; otherwise showFinishScreen advances it.
     */
    private int wordPos;
    private ArrayList<ImageView> bottonImageViews = new ArrayList<>();
    private int itemW, itemH;
    private SpellModel spellModel;
    /**
     * Candidate start positions, shuffled for each word. Letter i takes point i, so the list needs
     * at least as many points as the longest word has characters.
     */
    private ArrayList<CharPoint> points;
    /**
     * Count of words completed so far, reported to the activity as progress; it is reset to 0 only
     * when the finish dialog is shown.
     */
    private int index = 0;
    private OnGameFinishListener onGameFinishListener;

    public GySpellWordView(Context context) {
        this(context, null);
    }

    public GySpellWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Letter images and slot images both use a px_100 square; the points loop only logs.
     */
    public GySpellWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bindActivity = (BaseFragmentActivity) context;
        itemW = (int) getResources().getDimension(R.dimen.px_100);
        itemH = (int) getResources().getDimension(R.dimen.px_100);
        points = WordCharUtis.getPoints(getContext());
        for (int i = 0; i < points.size(); i++) {
            GyLog.e("points---X" + points.get(i).x, "points---Y" + points.get(i).y);
        }
    }

    /**
     * 用来区分是哪个场景下的游戏
     */
    public void setSceneId(long sceneId) {
        // The scene id is joined with this class's fully qualified name; for example 7 gives "7"
        // followed by that name.
        this.sceneGameId = sceneId + GySpellWordView.this.getClass().getName();
        GyLog.d("abcde setSceneId  sceneId:" , sceneId + ", sceneGameId:" + sceneGameId);
    }

    /**
     * @param spellModel   拼写数据
     * @param isUpper      字母大写还是小写
     * @param isNative     是否从本地读取进度 本地读取时使用上次保存的单词位置和字母坐标点 否则从打乱后的点集合中取点
     */
    public void setDataList(SpellModel spellModel, boolean isUpper, boolean isNative) {
        // A null model leaves the view untouched. With a non-null model, spellModel and cardList
        // are replaced before the range check, so an out-of-range position returns with the old
        // views still shown.
        if (spellModel == null) return;
        this.spellModel = spellModel;
        cardList = spellModel.cardlist;
        // The position checked is the saved one when reading saved progress and the current
        // wordPos otherwise; for example, with three cards a position of 3 returns without
        // building anything.
        if (cardList == null || cardList.size() <= 0 || (isNative ? spellModel.pos : wordPos) >= cardList.size()) {
            return;
        }
        for (int i = 0; i < cardList.size(); i++) {
            GyLog.e("model.coverpath---------", cardList.get(i).coverpath);
        }
        this.isUpper = isUpper;
        if (isNative) {
            wordPos = spellModel.pos;
        }
        GyLog.e("wordPos-----" + wordPos);
        SpellWordModel model = cardList.get(wordPos);
        word = model.wordtitle;
        // Audio is requested with the title exactly as stored on the card, before the case change
        // and trim below.
        loadWordMp3(word);
        if (isUpper) {
            word = word.toUpperCase().trim();
        } else {
            word = word.toLowerCase().trim();
        }
        // Removes the previous word's picture, letters, slot row and hint before all of them are
        // rebuilt.
        removeAllViews();

        targetCharModels.clear();
        charModels.clear();
        // Shuffling gives each new word a different scatter; saved points below override it per
        // letter.
        Collections.shuffle(points);
        //背景图
        bgIv = new ImageView(getContext());
        bgIv.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.px_340), (int) getResources().getDimension(R.dimen.px_340)));
        bgIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(bgIv);
        // Centres the px_340 picture horizontally across SCREEN_HEIGHT, which onMeasure uses as
        // this view's width. Vertically it is centred within the top four fifths of SCREEN_WIDTH,
        // the view's height. For example, a width of 1920 and a size of 340 give an x of 790.
        bgIv.setTranslationX((AppEnvironment.SCREEN_HEIGHT - (int) getResources().getDimension(R.dimen.px_340)) / 2);
        bgIv.setTranslationY((AppEnvironment.SCREEN_WIDTH * 4 / 5 - (int) getResources().getDimension(R.dimen.px_340)) / 2);
        ImageProxy.displayImage(bgIv, model.coverpath);
        //添加字母
        for (int i = 0; i < word.length(); i++) {
            ImageView imageView = new ImageView(getContext());
            CharPoint point = points.get(i);
            // When reading saved progress, a saved point replaces the shuffled one, matched by
            // index i. The saved list therefore needs an entry for every character whenever it
            // exists.
            if (isNative && spellModel.curCard != null && spellModel.curCard.get(i).point != null) {
                point = spellModel.curCard.get(i).point;
            }
            int initX = point.x;
            int initY = point.y;
            imageView.setLayoutParams(new ViewGroup.LayoutParams(itemW, itemH));
            if (isUpper) {
                imageView.setImageResource(WordCharUtis.upperChar.get(word.charAt(i)));
            } else {
                imageView.setImageResource(WordCharUtis.lowerChar.get(word.charAt(i)));
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GySpellWordView.this.addView(imageView);
            imageView.setTranslationX(initX);
            imageView.setTranslationY(initY);
            final CharModel item = CharModel.create(imageView, word.charAt(i));
            // The start point is the letter's rest point until a correct or free drop replaces it.
            item.point = point;
            charModels.add(item);
            imageView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the parent from intercepting, so it cannot take over the gesture
                    // mid-drag.
                    GySpellWordView.this.getParent()
                            .requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        pressMedal(v, item, event);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        moveMedal(v, item, event);
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        releaseMedal(v, item, event);
                    }
                    // Returning true consumes every event, so this letter keeps receiving the move
                    // and up events of its gesture.
                    return true;
                }
            });
        }
        // Built after the letters, but the slot row is inserted at child index 0.
        initBottomLayout(word);
    }

    /**
     * Builds one slot per character, each preceded by a px_8 spacer, in a centred row; a word of n
     * characters gives n spacers and n slots.
     */
    private void initBottomLayout(final String word) {
        targetCharModels.clear();
        bottonImageViews.clear();
        bottomLayout = new LinearLayout(getContext());
        bottomLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemH));
        bottomLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < word.length(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(itemW, itemH));
            imageView.setBackgroundResource(R.drawable.char_bg);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            //添加偏移量
            View view = new View(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.px_8), ViewGroup.LayoutParams.MATCH_PARENT));
            bottomLayout.addView(view);
            bottomLayout.addView(imageView);
            bottonImageViews.add(imageView);
            targetCharModels.add(TargetCharModel.create(imageView, word.charAt(i)));
        }
        // Index 0 makes the row the first child, so the letters added earlier and the hint added
        // next draw on top of it.
        addView(bottomLayout, 0);
        bottomLayout.setTranslationX(0);
        // The row's top sits px_108 above the bottom of the view's height.
        bottomLayout.setTranslationY(AppEnvironment.SCREEN_WIDTH - (int) getResources().getDimension(R.dimen.px_108));

        hint = new ImageView(getContext());
        hint.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.px_96), (int) getResources().getDimension(R.dimen.px_96)));
        hint.setImageResource(R.drawable.horn1);
        hint.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(hint);
        // Offset half the view width minus px_40 across, and px_268 above the bottom.
        hint.setTranslationX(AppEnvironment.SCREEN_HEIGHT / 2 - getResources().getDimension(R.dimen.px_40));
        hint.setTranslationY(AppEnvironment.SCREEN_WIDTH - (int) getResources().getDimension(R.dimen.px_268));
        hint.setOnClickListener(new OnClickListener() {
            // Speaks the word in lowercase, whichever case the round uses.
            public void onClick(View v) {
                ((TtsBaseActivity)getContext()).speak(word.toLowerCase());
            }
        });
    }

    /**
     * Only a press whose first pointer has id 0 starts a drag; any other leaves isMoving
     * unchanged.
     */
    private void pressMedal(View view, CharModel data, MotionEvent event) {
        int firstpressId = event.getPointerId(0);
        if (firstpressId > 0) {
            return;
        }
        isMoving = true;
        postInvalidate();
    }

    /**
     * Ignored unless an accepted press started the drag and the first pointer has id 0.
     */
    private void moveMedal(View view, CharModel data, MotionEvent event) {
        if (!isMoving) {
            return;
        }
        int curId = event.getPointerId(0);
        if (curId > 0) {
            return;
        }
        // Event coordinates are relative to the letter, so subtracting half its size and adding
        // its translation centres it under the finger. For example, a touch at x 80 on a 100-wide
        // letter translated to 300 gives 300 + 80 - 50 = 330.
        float newX = event.getX() - view.getWidth() / 2 + view.getTranslationX();
        float newY = event.getY() - view.getHeight() / 2 + view.getTranslationY();
        GyLog.e("newX:", String.valueOf(newX), "---------newY:", String.valueOf(newY));
        view.setTranslationX(newX);
        view.setTranslationY(newY);
    }

    /**
     * Returns the view's top-left corner in screen coordinates as [x, y]; the overlap checks below
     * compare these corners.
     */
    private int[] getCenter(View view) {
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        return pos;
    }

    private void releaseMedal(View view, CharModel data, MotionEvent event) {
        int curId = event.getPointerId(0);
        if (curId > 0) {
            return;
        }
        // This position is only logged.
        int[] moveItemPos = getCenter(data.mView);
        GyLog.e(String.format("moveitem pos ( %d, %d)", moveItemPos[0], moveItemPos[1]));
        if (isMoving) {
            // A drop counts as correct only when isScuess reports a slot and that slot's expected
            // character equals the letter's character.
            TargetCharModel targetCharModel = CharModel.isScuess(data, targetCharModels);
            if (targetCharModel != null && targetCharModel.targetChar == data.mChar) {
                int[] tempItemPos = getCenter(targetCharModel.targetView);
                // The slot's screen position becomes the letter's translation and its stored rest
                // point, so a later rejected drag returns it there.
                view.setTranslationX(tempItemPos[0]);
                view.setTranslationY(tempItemPos[1]);
                CharPoint point = new CharPoint();
                point.x = tempItemPos[0];
                point.y = tempItemPos[1];
                for (int i = 0; i < charModels.size(); i++) {
                    if (charModels.get(i).mView == data.mView) {
                        charModels.get(i).point = point;
                    }
                }
                // This either finishes the word or plays the ok sound.
                playGameSuccessSound();
            } else {
                // A free drop is kept only when the letter's top is above px_460 and it overlaps
                // neither the picture, another letter nor the hint. In that case its new screen
                // position becomes its rest point.
                if (getCenter(view)[1] < (int) getResources().getDimension(R.dimen.px_460) && !checkCardIntersectBg(view) && !checkCardIntersectCard(view) && !checkCardIntersectHInt(view)) {
                    CharPoint point = new CharPoint();
                    point.x = getCenter(view)[0];
                    point.y = getCenter(view)[1];
                    for (int i = 0; i < charModels.size(); i++) {
                        if (charModels.get(i).mView == data.mView) {
                            charModels.get(i).point = point;
                        }
                    }
                } else {
                    // Otherwise the wrong sound plays and the letter goes back to its stored rest
                    // point.
                    playWrongSound();
                    int translationX = 0;
                    int translationY = 0;
                    for (int i = 0; i < charModels.size(); i++) {
                        if (charModels.get(i).mView == data.mView) {
                            CharPoint point = data.point;
                            translationX = point.x;
                            translationY = point.y;
                        }
                    }
                    view.setTranslationX(translationX);
                    view.setTranslationY(translationY);
                }
            }
        }
        // Cleared on every primary release, even when no drag was in progress.
        isMoving = false;
        postInvalidate();
    }

    //判断字母是否覆盖hint
    private boolean checkCardIntersectHInt(View view) {
        // True when the letter's and the hint's top-left corners are closer than px_100 on both
        // axes.
        boolean b = false;
        if (Math.abs(getCenter(view)[0] - getCenter(hint)[0]) < (int) getResources().getDimension(R.dimen.px_100) && Math.abs(getCenter(view)[1] - getCenter(hint)[1]) < (int) getResources().getDimension(R.dimen.px_100)) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    //判断字母是否覆盖其他字母
    private boolean checkCardIntersectCard(View view) {
        // Compares against every letter, the dragged one included. That one is passed over because
        // its corner equals itself on both axes and fails both inequality tests. As a result, a
        // letter exactly aligned with another on either axis does not count as overlapping it.
        boolean b = false;
        for (int i = 0; i < charModels.size(); i++) {
            if (getCenter(view)[0] != getCenter(charModels.get(i).mView)[0] && getCenter(view)[1] != getCenter(charModels.get(i).mView)[1] && Math.abs(getCenter(view)[0] - getCenter(charModels.get(i).mView)[0]) < (int) getResources().getDimension(R.dimen.px_100) && Math.abs(getCenter(view)[1] - getCenter(charModels.get(i).mView)[1]) < (int) getResources().getDimension(R.dimen.px_100)) {
                b = true;
                break;
            } else {
                b = false;
            }

        }
        return b;
    }

    //判断是否覆盖背景图
    private boolean checkCardIntersectBg(View bottomView) {
        boolean b = false;
        // Compares the letter's centre with the picture's centre: half the view width across, and
        // two fifths of the view height down, which is the middle of the top four fifths used in
        // setDataList. Being within px_195 across and px_150 down counts as overlapping.
        if (Math.abs(getCenter(bottomView)[0] + bottomView.getWidth() / 2 - AppEnvironment.SCREEN_HEIGHT / 2) < ((int) getResources().getDimension(R.dimen.px_195))
                && Math.abs(getCenter(bottomView)[1] + bottomView.getHeight() / 2 - AppEnvironment.SCREEN_WIDTH * 2 / 5) < (int) getResources().getDimension(R.dimen.px_150)) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Needs setDataList to have stored a model first. Each letter's character and rest point are
     * saved in word order, along with word position and case, so setDataList can restore them by
     * index. The record is inserted when none exists for the spell id, and updated otherwise.
     */
    public void saveProgress() {
        ArrayList<DBChartModel> curModel = new ArrayList<DBChartModel>();
        for (CharModel model : charModels) {
            DBChartModel dbChartModel = new DBChartModel();
            dbChartModel.cr = model.mChar;
            dbChartModel.point = model.point;
            curModel.add(dbChartModel);
        }
        spellModel.pos = wordPos;
        spellModel.curCard = curModel;
        spellModel.isUpper = isUpper;
        if (SpellWorkManager.getInstance().querySpellWordMessage(spellModel.spellid) == null) {
            SpellWorkManager.getInstance().addSpellWordMessage(spellModel);
        } else {
            SpellWorkManager.getInstance().upDataMessage(spellModel);
        }
    }

    /**
     * True only when isScuess reports a slot for every letter; an empty letter list counts as
     * finished.
     */
    private boolean checkFinish() {
        for (CharModel item : charModels) {
            TargetCharModel model = CharModel.isScuess(item, targetCharModels);
            if (model == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Speaks the word, then moves on 300 ms later; getHandler needs the view to be attached to a
     * window.
     */
    private void showFinishScreen() {
        ((TtsBaseActivity) getContext()).speak(word.toLowerCase());
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean isFinish = false;
                // Uppercase round: after the last card it restarts at the first card in lowercase;
                // otherwise it loads the next card in uppercase.
                if (isUpper) {
                    if (wordPos == cardList.size() - 1) {
                        wordPos = 0;
                        isUpper = false;
                        setDataList(spellModel, false, false);
                    } else {
                        wordPos++;
                        setDataList(spellModel, true, false);
                    }
                } else {
                    if (wordPos == cardList.size() - 1) {
                        playOkSound();
                        // The finish music and dialog appear only when showStar returns true;
                        // saveGameFinish runs either way. If showStar returns false, the last card
                        // stays on screen.
                        if (((TtsBaseActivity)getContext()).showStar("spell", spellModel.spellid)) {

                            SoundEffectManager.getInstance().playSound(SoundEffectManager.getRandomGameFinishMusicId());
                            DialogGameFinish1 dl = new DialogGameFinish1(GySpellWordView.this.getContext(), new DialogGameFinish1.GameFinishDismissInterface() {
                                @Override
                                public void gameFinishDismiss() {
                                    // On dismissal the listener is notified, the view resets to
                                    // the first card in uppercase, and the activity is closed.
                                    if(onGameFinishListener != null){
                                        onGameFinishListener.onGameFinish();
                                    }
                                    wordPos = 0;
                                    isUpper = true;
                                    setDataList(spellModel, true, false);
                                    ((TtsBaseActivity) getContext()).finish();
                                }
                            });
                            dl.show();
                            isFinish = true;
                        }
                        ((TtsBaseActivity)getContext()).saveGameFinish(spellModel.spellid);
                    } else {
                        wordPos++;
                        setDataList(spellModel, false, false);
                    }
                }
                // With three cards, index reaches 5 after the second lowercase word, then becomes
                // 0 if the dialog is shown or 6 if not.
                if(isFinish){
                    index = 0;
                }else{
                    index ++;
                }
                ((GameSpellWordActivity)getContext()).setWordProgress(index);
            }
        }, 300);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces this exact size regardless of the parent's specs, taking SCREEN_HEIGHT as width
        // and SCREEN_WIDTH as height to match the positions computed elsewhere in this class.
        int width = AppEnvironment.SCREEN_HEIGHT;
        int height = AppEnvironment.SCREEN_WIDTH;

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Played after a correct placement that does not complete the word, and when the last
     * lowercase word is done.
     */
    public void playOkSound() {
        SoundEffectManager.getInstance().playSound(1120);
    }
    /**
     * Played when a drop is rejected and the letter returns to its rest point.
     */
    public void playWrongSound() {
        SoundEffectManager.getInstance().playSound(1119);
    }

    /**
     * Called after each correct placement: a completed word moves on, and any other placement just
     * gets the ok sound.
     */
    public void playGameSuccessSound() {
        if (GySpellWordView.this.checkFinish()) {
            GySpellWordView.this.showFinishScreen();
        } else {
            playOkSound();
        }
    }

    /**
     * Delegates to the hosting activity, which must be a TtsBaseActivity.
     */
    public void loadWordMp3(String word) {
        ((TtsBaseActivity)getContext()).loadWordMp3(word);
    }

    /**
     * The listener is called only when the final finish dialog is dismissed, before the view
     * resets.
     */
    public void SetOnGameFinishListener(OnGameFinishListener listener) {
        this.onGameFinishListener = listener;
    }

    /**
     * Callback for the end of the whole game, after both the uppercase and lowercase rounds.
     */
    public interface OnGameFinishListener{
        void onGameFinish();
    }
}
