/*
 * Runs a letter-spelling game over the words of a SpellModel passed in the launch intent. For each
 * word, initSourceLayout shows its cover, speaks it and lays out its letters as shuffled tiles,
 * and initTargetLayout then builds one empty slot per letter. Clicking a tile stores its letter.
 * Clicking a slot that expects the same letter calls checkSelectedFinish, which copies the tile's
 * picture into the slot and hides the tile. Once a word is complete, checkGameFinish moves to the
 * next word, repeats the whole list in lower case after the upper-case pass, and at the end saves
 * the result and may show the finish dialog.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.manager.SoundEffectManager;
import com.branelia.network.model.SpellModel;
import com.branelia.network.model.SpellWordModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.WordCharUtis;
import com.branelia.widget.DialogGameFinish1;
import com.branelia.widget.gamewidget.GySpellWordView;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;

import java.util.ArrayList;
import java.util.Collections;

public class GameSpellWordActivity extends TtsBaseActivity{
    private final String TAG = getClass().getSimpleName();
    /**
     * Intent extra key that both launchActivity and onCreate use, so the model written by one is
     * found by the other.
     */
    private static final String SPELLMODEL = "spellmodel";

    //拼图游戏的数据
    private SpellModel spellModel;

    private GySpellWordView gySpellWordView;

    @BindView(R.id.progress_layout) RelativeLayout mProgressLayout;
    @BindView(R.id.notice_img) ImageView mNoticeImg;
    @BindView(R.id.speak_img) ImageView mSpeakImg;
    @BindView(R.id.source_layout) LinearLayout mSourceLayout;
    @BindView(R.id.target_layout) LinearLayout mTargetLayout;
    @BindView(R.id.seek_img) ImageView mSeekImg;
    @BindView(R.id.spelllayout) RelativeLayout mSpelllayout;

    /**
     * Replaced by spellModel.cardlist on every initSourceLayout call, so the initial empty list
     * only matters before the first call.
     */
    private ArrayList<SpellWordModel> cardList = new ArrayList<>();
    private String curWords;//当前显示的词语
    /**
     * Starts at 0 and is advanced by checkGameFinish. It goes back to 0 when the upper-case pass
     * wraps into the lower-case pass.
     */
    private int wordsPos;//当前词语在cardList中的下标

    private ArrayList<ImageView> srcLetterList = new ArrayList<>();//源字母list
    private ArrayList<ImageView> tgtLetterList = new ArrayList<>();//目的字母list

    private boolean isUpper = true;//true: 显示大写字母，false：显示小写字母

    /**
     * The source tile last clicked. checkSelectedFinish copies its drawing cache into the slot and
     * then hides it.
     */
    private ImageView selectedIv = null;
    /**
     * Counts finished words across both passes and drives setWordProgress. It is reset to 0 when
     * the game ends.
     */
    private int index = 0;//进度条位置
    /**
     * The slot last clicked. It is set before the letter check so that checkSelectedFinish knows
     * where to draw the tile.
     */
    private ImageView selectedTgt = null;
    /**
     * Letters correctly placed in the current word. It is compared with curWords.length() and
     * reset to 0 when the two match.
     */
    private int selectedLetterSize = 0;
    /**
     * Letter tag of the selected tile. It is cleared after a correct placement, so one tile
     * selection fills at most one slot.
     */
    private String selectedLetter;

    /**
     * Stores the model under SPELLMODEL, which onCreate reads back with getSerializableExtra, and
     * starts the screen through AnimationUtils with a horizontal transition.
     */
    public static void launchActivity(Context context, SpellModel model){
        Intent intent = new Intent(context, GameSpellWordActivity.class);
        intent.putExtra(SPELLMODEL, model);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_spellword);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Without extras spellModel stays null and initSourceLayout returns early, which leaves
        // the board empty.
        if(intent.getExtras() != null){
            spellModel = (SpellModel) intent.getSerializableExtra(SPELLMODEL);
        }

        initView();
    }

    private void initView(){
        mSpeakImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(curWords))
                    speak(curWords.toLowerCase());
            }
        });

        // Registers the speak button with the base class under level 0. The letter tiles use
        // levels 1 and 2, which checkGameFinish clears between words while level 0 stays.
        addLevelView(0, mSpeakImg);

        // The game always starts in upper case; the lower-case pass is started from
        // checkGameFinish.
        initSourceLayout(true);
    }

    /**
     * Builds the board for the word at wordsPos and sets the case for the whole pass. It ends by
     * calling initTargetLayout, so one call rebuilds both rows.
     */
    private void initSourceLayout(boolean isUpper){
        if(spellModel == null)
            return;

        cardList = spellModel.cardlist;
        // Returns silently, with no board, on an empty list or an out-of-range wordsPos.
        if(cardList == null || cardList.size() <= 0 || wordsPos >= cardList.size()){
            return;
        }

        this.isUpper = isUpper;

        for (SpellWordModel model : cardList){
            GyLog.e(TAG, "model.coverpath ------------------ ", model.coverpath);
        }
        GyLog.e(TAG, "wordsPos ---------- " + wordsPos);

        SpellWordModel model = cardList.get(wordsPos);
        ImageProxy.displayImage(mNoticeImg, model.coverpath);

        // curWords first holds the raw title, so loadWordMp3 gets it unchanged. Only afterwards is
        // it case-converted and trimmed, and that trimmed form sets the tile count and the length
        // checkSelectedFinish waits for.
        curWords = model.wordtitle;
        loadWordMp3(curWords);

        if(isUpper) //显示大写
            curWords = curWords.toUpperCase().trim();
        else
            curWords = curWords.toLowerCase().trim();
        // srcLetterList must stay in step with the layout, because focus moves and removal in
        // checkSelectedFinish use the list's order.
        mSourceLayout.removeAllViews();
        srcLetterList.clear();

        char[] letters = curWords.toCharArray();
        ArrayList<Character> letterCardList = new ArrayList<>();

        for (char letter : letters) {
            letterCardList.add(letter);
        }
        // A repeated letter gives separate tiles with equal tags, so either tile can fill any slot
        // that expects that letter. The shuffle may also leave the word in its original order.
        Collections.shuffle(letterCardList);//随机排序

        for (Character letter : letterCardList) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(135, 135));
            if(isUpper){ //显示大写
                // The drawable comes from WordCharUtis's upper or lower map, matching the case
                // that curWords was converted to.
                iv.setImageResource(WordCharUtis.upperChar.get(letter));
            }else{
                iv.setImageResource(WordCharUtis.lowerChar.get(letter));
            }
            iv.setBackgroundResource(R.drawable.focus_bg_selector_blue);
            // Needed so that checkSelectedFinish can read this tile's rendered bitmap with
            // getDrawingCache and paint it into a slot.
            iv.setDrawingCacheEnabled(true);
            // The tag holds the letter as a String. Slot clicks compare it with the slot's own tag
            // using equals.
            iv.setTag(letter.toString());

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a tile only records its letter and view; nothing moves until a
                    // slot is clicked. The loop enlarges the chosen tile by 12% and resets all
                    // other tiles to normal size.
                    selectedLetter = (String) v.getTag();
                    selectedIv = (ImageView) v;

                    for(ImageView itemIv : srcLetterList){
                        itemIv.setScaleX(itemIv==v ? 1.12f : 1.0f);
                        itemIv.setScaleY(itemIv==v ? 1.12f : 1.0f);
                    }
                }
            });

            mSourceLayout.addView(iv);
            srcLetterList.add(iv);

            addLevelView(1, iv);
        }

        // Spoken in lower case in both passes, the same as the speak button does.
        if(!TextUtils.isEmpty(curWords))
            speak(curWords.toLowerCase());

        initTargetLayout(curWords);
    }

    /**
     * Builds one slot per character of words, each tagged with the letter it expects. Each slot is
     * followed by an 8-pixel-wide spacer view, which is not added to tgtLetterList.
     */
    private void initTargetLayout(String words){
        mTargetLayout.removeAllViews();
        tgtLetterList.clear();
        for (final Character letter : words.toCharArray()) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(145, 145));
            iv.setImageResource(R.drawable.char_bg);
            iv.setPadding(10, 10, 10, 10);
            iv.setBackgroundResource(R.drawable.focus_bg_selector_white);
            iv.setTag(letter.toString());
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTgt = (ImageView) v;
                    // A slot click with no letter selected only remembers the slot.
                    if(!TextUtils.isEmpty(selectedLetter)){
                        String tgtLetter = (String) v.getTag();

                        // The match uses string equality of tags, so any slot expecting that
                        // letter accepts it. A filled slot's tag is emptied, so the isEmpty test
                        // rejects later clicks on that slot.
                        if(!TextUtils.isEmpty(tgtLetter) && selectedLetter.equals(tgtLetter)){
                            checkSelectedFinish();
                            // The order matters. checkSelectedFinish runs first because it still
                            // uses the selection; clearing selectedLetter afterwards forces a new
                            // tile choice before the next slot.
                            selectedLetter = null;
                            v.setTag("");
                        }else{
                            // On a wrong slot the selection is kept, so the player can try another
                            // slot with the same tile.
                            showToast("摆放错误");

                            playWrongSound();
                        }
                    }
                }
            });

            View view = new View(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(8, ViewGroup.LayoutParams.WRAP_CONTENT));

            mTargetLayout.addView(iv);
            mTargetLayout.addView(view);
            tgtLetterList.add(iv);

            addLevelView(2, iv);
        }

        // Requires at least one source tile. Focus starts on the first tile in shuffled order.
        setFocusView(srcLetterList.get(0));
    }

    /**
     * Widens the seek image in proportion to index over twice the word count, because each word is
     * played once per case. An index of 0 hides the image.
     */
    public void setWordProgress(int index){
        if(index > 0)
            mSeekImg.setVisibility(View.VISIBLE);
        else
            mSeekImg.setVisibility(View.GONE);

        // Multiplying before dividing keeps integer division from cutting the share to 0. Example:
        // with 5 cards and index 3, the width is px_265 times 3 divided by 10, plus px_15, which
        // is 30% of the px_265 span beyond the px_15 base.
        int progress = (int)getResources().getDimension(R.dimen.px_265) * index / (spellModel.cardlist.size() * 2) + (int)getResources().getDimension(R.dimen.px_15);

        ViewGroup.LayoutParams params = mSeekImg.getLayoutParams();
        params.width = progress;
        mSeekImg.setLayoutParams(params);
    }

    /**
     * Called after a correct match. It counts the letter, draws the selected tile into the slot,
     * moves focus to the next tile in srcLetterList (wrapping from the last to the first) and
     * drops the placed tile from that list. Example: with 3 tiles left and the third one placed,
     * curIndex becomes 3, which equals the size, so focus goes to index 0.
     */
    private void checkSelectedFinish(){
        selectedLetterSize ++;

        if(selectedIv != null){
            selectedTgt.setImageBitmap(selectedIv.getDrawingCache());
            for(int i = 0; i < srcLetterList.size(); i ++){
                int curIndex = i;
                if(selectedIv == srcLetterList.get(i)){
                    curIndex += 1;
                    if(curIndex == srcLetterList.size()){
                        curIndex = 0;
                    }

                    setFocusView(srcLetterList.get(curIndex));
                    srcLetterList.remove(i);
                    break;
                }
            }

            // The tile is hidden rather than removed from mSourceLayout, so the remaining tiles
            // keep their positions.
            selectedIv.setVisibility(View.INVISIBLE);
        }

        // The last letter of a word triggers checkGameFinish instead of the ok sound, and the
        // counter restarts for the next word.
        if(selectedLetterSize == curWords.length()){
            checkGameFinish();

            selectedLetterSize = 0;
        }else{
            playOkSound();
        }
    }

    /**
     * Runs when a word is complete and picks one of three cases: more words remain in this pass,
     * the upper-case pass has ended, or the lower-case pass has ended.
     */
    private void checkGameFinish(){
        // 检测拼图游戏是否是最后一个
        boolean isFinish = false;
        wordsPos ++;
        if(wordsPos == cardList.size()){
            // At the end of the upper-case pass, the same words start again from the first in
            // lower case, after the old tiles' focus levels are cleared.
            if(isUpper){
                wordsPos = 0;
                isUpper = false;
                clearLevel(1);
                clearLevel(2);

                initSourceLayout(false);

                setFocusView(srcLetterList.get(0));
            }else{
                // The sound and dialog play only when showStar returns true. The dialog's dismiss
                // callback resets position and case and then closes the activity.
                if(showStar("spell", spellModel.spellid)){
                    SoundEffectManager.getInstance().playSound(SoundEffectManager.getRandomGameFinishMusicId());
                    DialogGameFinish1 dl = new DialogGameFinish1(getContext(), new DialogGameFinish1.GameFinishDismissInterface() {
                        @Override
                        public void gameFinishDismiss() {
                            wordsPos =0;
                            isUpper = true;
                            finish();
                        }
                    });
                    dl.show();
                }

                // Runs at the end of the lower-case pass whether or not the dialog was shown, and
                // then the selection state is cleared.
                saveGameFinish(spellModel.spellid);//同步分数
                index = 0;
                selectedLetter = null;
                selectedIv = null;
                selectedTgt = null;
                isFinish = true;
            }
        }else{
            clearLevel(1);
            clearLevel(2);

            initSourceLayout(isUpper);

            setFocusView(srcLetterList.get(0));
        }

        // Every finished word except the last moves the bar one step. Completing the game resets
        // the bar to 0, which hides the seek image.
        if(isFinish){
            index = 0;
        }else{
            index ++;
        }
        setWordProgress(index);
    }

    //摆放正确的音效
    public void playOkSound(){
        SoundEffectManager.getInstance().playSound(1120);
    }

    //摆放错误的音效
    public void playWrongSound(){
        SoundEffectManager.getInstance().playSound(1119);
    }

    /**
     * Logs each close, including the one made from the finish dialog.
     */
    @Override
    public void finish() {
        GyLog.d("finish--------------");
        super.finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
