/*
 * Runs a matching game in which picture cards have to be paired with their words. onCreate copies
 * the cards from the Serializable extra and collects one word per card, then shuffles the two
 * lists independently. initView turns the cards into a row of image views and fills six fixed word
 * slots. The two click handlers share the pending selection in curCard, curWord and curImageView.
 * Picking one side only highlights it, and picking the other side runs checkLinkSuccess. On a
 * match the card is marked finished, both views are greyed out and made unclickable, and a result
 * popup is shown; on a mismatch the selection is reset and a failure popup appears. Closing a
 * popup after the last match plays a finish sound and opens a dialog that closes the activity.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.manager.SoundEffectManager;
import com.branelia.network.model.WordLinkCardModel;
import com.branelia.network.model.WordLinkModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.DialogGameFinish1;
import com.branelia.widget.GameWordLinkOkSongPopupwindow;
import com.cyrerex.lib.utils.ImageProxy;

import java.util.ArrayList;
import java.util.Collections;

public class GameWordLinkActivity extends TtsBaseActivity {

    /**
     * Intent extra key shared by launchActivity and onCreate.
     */
    private static final String WORDLINK_MODEL = "wordlink_model";
    private WordLinkModel linkModel;
    /**
     * Shuffled copy of the model's cards; index i here is the card shown by mImageViews.get(i) and
     * stored in that view's tag.
     */
    private ArrayList<WordLinkCardModel> cardModels = new ArrayList<>();
    /**
     * One word per card, shuffled separately from cardModels so the word slots are not in picture
     * order.
     */
    private ArrayList<String> words = new ArrayList<>();
    /**
     * Built by initImage in cardModels order, so it runs parallel to cardModels.
     */
    private ArrayList<ImageView> mImageViews = new ArrayList<>();
    /**
     * Filled by initWord in txt1..txt6 order, parallel to mLayouts and to the word layout tags
     * 0..5.
     */
    private ArrayList<TextView> mTextViews = new ArrayList<>();
    private ArrayList<RelativeLayout> mLayouts = new ArrayList<>();
    @BindView(R.id.images_layout) LinearLayout mImageLayout;
    @BindView(R.id.words_layout1) RelativeLayout wordsLayout1;
    @BindView(R.id.word_txt1) TextView txt1;
    @BindView(R.id.words_layout2) RelativeLayout wordsLayout2;
    @BindView(R.id.word_txt2) TextView txt2;
    @BindView(R.id.words_layout3) RelativeLayout wordsLayout3;
    @BindView(R.id.word_txt3) TextView txt3;
    @BindView(R.id.words_layout4) RelativeLayout wordsLayout4;
    @BindView(R.id.word_txt4) TextView txt4;
    @BindView(R.id.words_layout5) RelativeLayout wordsLayout5;
    @BindView(R.id.word_txt5) TextView txt5;
    @BindView(R.id.words_layout6) RelativeLayout wordsLayout6;
    @BindView(R.id.word_txt6) TextView txt6;

    /**
     * Pending selection: a null value means that side has not been chosen yet; a match or a
     * mismatch resets both to null.
     */
    private String curWord;
    private WordLinkCardModel curCard;
    private ImageView curImageView;

    /**
     * Sends the model as a Serializable extra and starts this activity with a horizontal
     * transition.
     */
    public static void launchActivity(Context context, WordLinkModel wordLinkModel) {
        Intent intent = new Intent(context, GameWordLinkActivity.class);
        intent.putExtra(WORDLINK_MODEL, wordLinkModel);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordlink);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // With no extras, a null model or a null card list, words stays empty and initWord then
        // throws IndexOutOfBoundsException, so the model must supply at least six cards.
        if (intent.getExtras() != null){
            linkModel = (WordLinkModel) intent.getSerializableExtra(WORDLINK_MODEL);
            if (linkModel != null && linkModel.cardList != null){
                cardModels.addAll(linkModel.cardList);
                for (WordLinkCardModel model : cardModels) {
                    words.add(model.word);
                    loadWordMp3(model.word);
                }
                // Shuffling happens after the words are collected, so each card keeps its own word
                // while the display orders differ.
                Collections.shuffle(cardModels);
                Collections.shuffle(words);
            }
        }
        // Runs after ButterKnife.bind, because initView uses the bound views.
        initView();
    }

    private void initView() {
        initImage();
        initWord();
        initLayout();
        // The tag stores the view's index so the click handler can look up the matching card in
        // cardModels.
        for (int i = 0; i < mImageViews.size(); i++) {
            mImageViews.get(i).setTag(i);
            mImageViews.get(i).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            curImageView = (ImageView) v;
                            Integer tag = (Integer) v.getTag();
                            // Picking another image before a word is chosen replaces the pending
                            // card.
                            curCard = cardModels.get(tag);
                            // The word is read now because a successful checkLinkSuccess sets
                            // curCard to null before the loop below needs it.
                            String word = curCard.word;
                            // With no word chosen yet, only the clicked image is enlarged to 1.12
                            // and all others are reset to 1.
                            if (curWord == null){
                                for (int j = 0; j < mImageViews.size(); j++) {
                                    if (j == tag){
                                        curImageView.setScaleX(1.12f);
                                        curImageView.setScaleY(1.12f);
                                    }else{
                                        mImageViews.get(j).setScaleX(1f);
                                        mImageViews.get(j).setScaleY(1f);
                                    }
                                }
                            }else{
                                // A match marks the card finished, clears the selection and shows
                                // the success popup inside checkLinkSuccess.
                                if (checkLinkSuccess()){
                                    v.setScaleX(1f);
                                    v.setScaleY(1f);
                                    v.setClickable(false);
                                    ((ImageView)v).setImageResource(R.drawable.libchoose_item_pass);
                                    // Finds the word slot by comparing its text with the card's
                                    // word; the matched slot's text is blanked, so it cannot be
                                    // found again later. If two slots showed the same word, both
                                    // would be cleared here.
                                    for (int i1 = 0; i1 < mTextViews.size(); i1++) {
                                        TextView textView = mTextViews.get(i1);
                                        String s = textView.getText().toString().trim();
                                        if (s.equals(word)){
                                            textView.setScaleX(1f);
                                            textView.setScaleY(1f);
                                            mLayouts.get(i1).setClickable(false);
                                            textView.setBackgroundResource(R.drawable.libchoose_item_pass);
                                            textView.setText("");
                                        }
                                    }
                                    // finishGame runs only once every card has finishTag set.
                                    if (checkFinish()){
                                        finishGame();
                                    }
                                }else{
                                    /**链球失败*/
                                    linkCardError();
                                }
                            }
                        }
                    }
            );
        }
        // Tags 0..5 index mTextViews and mLayouts for mClickWordsListener.
        wordsLayout1.setTag(0);
        wordsLayout2.setTag(1);
        wordsLayout3.setTag(2);
        wordsLayout4.setTag(3);
        wordsLayout5.setTag(4);
        wordsLayout6.setTag(5);
        wordsLayout1.setOnClickListener(mClickWordsListener);
        wordsLayout2.setOnClickListener(mClickWordsListener);
        wordsLayout3.setOnClickListener(mClickWordsListener);
        wordsLayout4.setOnClickListener(mClickWordsListener);
        wordsLayout5.setOnClickListener(mClickWordsListener);
        wordsLayout6.setOnClickListener(mClickWordsListener);

        // Word slots use level 0 and images use level 1 (see initImage).
        addLevelView(0,wordsLayout1);
        addLevelView(0,wordsLayout2);
        addLevelView(0,wordsLayout3);
        addLevelView(0,wordsLayout4);
        addLevelView(0,wordsLayout5);
        addLevelView(0,wordsLayout6);
        // Initial focus is the first word slot.
        setFocusView(wordsLayout1);
    }

    /**
     * Saves completion under the model's game id; the sound and closing dialog are shown from the
     * popup's dismiss listener in showCardOkOrSong.
     */
    private void finishGame(){
        saveGameFinish(linkModel.gameid);
        showGameFinishDialog();
    }

    /**
     * Shared handler for the six word layouts; the view's tag picks the matching TextView.
     */
    private View.OnClickListener mClickWordsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The word is read from the displayed text, so a slot already blanked by a match would
            // give an empty string.
            Integer tag = (Integer) v.getTag();
            TextView textView = mTextViews.get(tag);
            curWord = textView.getText().toString().trim();

            //文字播放语音
            speak(curWord);

            // With no image chosen yet, only the tapped word is enlarged to 1.1 and the others are
            // reset to 1.
            if (curCard == null){
                for (int i = 0; i < mTextViews.size(); i++) {
                    mTextViews.get(i).setScaleX(i == tag ? 1.1f : 1.0f);
                    mTextViews.get(i).setScaleY(i == tag ? 1.1f : 1.0f);
                }
            }else{
                // On a match, the tapped slot and the stored curImageView are greyed out and
                // disabled. checkLinkSuccess has already reset the selection.
                if (checkLinkSuccess()){
                    /**链球成功*/
                    textView.setBackgroundResource(R.drawable.libchoose_item_pass);
                    textView.setText("");
                    textView.setScaleX(1f);
                    textView.setScaleY(1f);
                    v.setClickable(false);
                    // Compares by identity, so only the image that was actually tapped is updated.
                    for (ImageView imageView : mImageViews) {
                        if ( imageView == curImageView){
                            imageView.setImageResource(R.drawable.libchoose_item_pass);
                            imageView.setScaleX(1f);
                            imageView.setScaleY(1f);
                            imageView.setClickable(false);
                        }
                    }
                    if (checkFinish()){
                        finishGame();
                    }
                }else{
                    /**链球失败*/
                    linkCardError();
                }
            }

        }
    };

    /**
     * Resets every highlight and both selections, so the next tap starts a new pair, then shows
     * the failure popup.
     */
    private void linkCardError() {
        for (ImageView imageView : mImageViews) {
            imageView.setScaleX(1f);
            imageView.setScaleY(1f);
        }
        for (TextView textView : mTextViews) {
            textView.setScaleX(1f);
            textView.setScaleY(1f);
        }
        curCard = null;
        curWord = null;
        showCardOkOrSong(-1);
    }

    /**
     * Needs at least six words; words beyond the sixth get no slot.
     */
    private void initWord() {
        txt1.setText(words.get(0));
        mTextViews.add(txt1);
        txt2.setText(words.get(1));
        mTextViews.add(txt2);
        txt3.setText(words.get(2));
        mTextViews.add(txt3);
        txt4.setText(words.get(3));
        mTextViews.add(txt4);
        txt5.setText(words.get(4));
        mTextViews.add(txt5);
        txt6.setText(words.get(5));
        mTextViews.add(txt6);
    }

    /**
     * Same order as mTextViews, so a slot's index also disables its layout.
     */
    private void initLayout() {
        mLayouts.add(wordsLayout1);
        mLayouts.add(wordsLayout2);
        mLayouts.add(wordsLayout3);
        mLayouts.add(wordsLayout4);
        mLayouts.add(wordsLayout5);
        mLayouts.add(wordsLayout6);
    }

    /**
     * Creates one image view per card in cardModels order, each with a 150px-dimension square size
     * and a 20px-dimension left margin. The image is loaded from the card's filepath.
     */
    private void initImage() {
        for (WordLinkCardModel model : cardModels) {
            ImageView imageView = new ImageView(this);
            int width = (int) getResources().getDimension(R.dimen.px_150);
            int height = (int) getResources().getDimension(R.dimen.px_150);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.leftMargin = (int) getResources().getDimension(R.dimen.px_20);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.focus_bg_selector_blue);
            ImageProxy.displayImage(imageView, model.filepath);
            addLevelView(1,imageView);
            mImageViews.add(imageView);
            mImageLayout.addView(imageView);
        }
    }

    /**
     * Has side effects on success: sets finishTag to 1, clears both selections and shows the
     * success popup. It returns false without clearing when either side is missing or the words
     * differ.
     */
    private boolean checkLinkSuccess(){
        if (curCard != null && curWord != null){
            if (curWord.equals(curCard.word)){
                curCard.finishTag = 1;
                curCard = null;
                curWord = null;
                showCardOkOrSong(1);
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Returns true when no card has finishTag 0; an empty card list also counts as finished.
     */
    private boolean checkFinish(){
        boolean isFinish = true;
        for (WordLinkCardModel model : cardModels) {
            if (model.finishTag == 0){
                isFinish = false;
                break;
            }
        }
        return isFinish;
    }

    private void showGameFinishDialog() {
    }

    /**
     * Shows the result popup with tag 1 after a match or -1 after a mismatch; its action callback
     * does nothing.
     */
    public void showCardOkOrSong(int tag){
        GameWordLinkOkSongPopupwindow menuWindow = new GameWordLinkOkSongPopupwindow(this, tag, new GameWordLinkOkSongPopupwindow.CallBcak() {
            @Override
            public void doAction() {
            }
        });
        // The finish check runs on every dismissal, so the closing dialog appears after the popup
        // that follows the last match. showStar is only called once checkFinish is true.
        menuWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                //判断是否完成了此游戏
                if (checkFinish() && showStar("wordlink",linkModel.gameid)){
                    // Plays a random finish track before showing the dialog.
                    SoundEffectManager.getInstance().playSound(SoundEffectManager.getRandomGameFinishMusicId());
                    DialogGameFinish1 dg = new DialogGameFinish1(GameWordLinkActivity.this, new DialogGameFinish1.GameFinishDismissInterface() {
                        @Override
                        public void gameFinishDismiss() {
                            // Dismissing the finish dialog closes this activity.
                            GameWordLinkActivity.this.finish();
                        }
                    });
                    dg.show();
                }
            }
        });
        menuWindow.show();
    }
}
