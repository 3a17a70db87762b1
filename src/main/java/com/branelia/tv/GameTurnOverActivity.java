/*
 * Runs a memory card-matching game on a TV focus grid. The word cards come from the LinkUpModel in
 * the intent; for network data each card is duplicated and the list is shuffled into pairs. The
 * adapter draws each card as its back, its face or hidden, according to the model's flags. A tap
 * flips a card, and after every second flip the two word ids are compared. A match marks both
 * cards finished, shows a popup and speaks the word; a mismatch flips them back. Once every card
 * is finished, the popup callback can show stars and the finish dialog and saves the result, and
 * on destroy the card state is stored through LinkUpManager.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.branelia.manager.LinkUpManager;
import com.branelia.manager.SoundEffectManager;
import com.branelia.network.model.LinkUpModel;
import com.branelia.network.model.TurnOverModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.DialogGameFinish1;
import com.branelia.widget.FanPaiSuccessPopupwindow;
import com.branelia.widget.tv.GyTvFocusGridView;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.util.ArrayList;
import java.util.Collections;

public class GameTurnOverActivity extends TtsBaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBack;

    @BindView(R.id.card_gv)
    GyTvFocusGridView mCardGridView;

    @BindView(R.id.card_cover1)
    ImageView mCardCover1;
    @BindView(R.id.card_cover2)
    ImageView mCardCover2;
    @BindView(R.id.card_cover3)
    ImageView mCardCover3;
    @BindView(R.id.card_cover4)
    ImageView mCardCover4;
    @BindView(R.id.card_cover5)
    ImageView mCardCover5;
    @BindView(R.id.card_cover6)
    ImageView mCardCover6;
    @BindView(R.id.card_cover7)
    ImageView mCardCover7;
    @BindView(R.id.card_cover8)
    ImageView mCardCover8;
    @BindView(R.id.card_cover9)
    ImageView mCardCover9;
    @BindView(R.id.card_cover10)
    ImageView mCardCover10;
    @BindView(R.id.card_cover11)
    ImageView mCardCover11;
    @BindView(R.id.card_cover12)
    ImageView mCardCover12;

    private CardAdapter mCardAdapter;
    private ArrayList<TurnOverModel> cardlist = new ArrayList<>();
    /**
     * Blocks taps while a flip is pending. It is set on each accepted tap and cleared by a delayed
     * runnable after 400 ms, or after 1000 ms when the previous pair matched.
     */
    private boolean isclick = false;
    /**
     * Set when a pair matches. The next accepted tap uses the longer 1000 ms lockout and clears
     * this flag.
     */
    private boolean isSuccess = false;

    /**
     * Cleared in playSuccess when the matched word id equals it.
     */
    private String hintId;//提示

    /**
     * Word id of the first card in the current pair, recorded 400 ms after its tap. wordId2 holds
     * the second card's id, and both are cleared after each comparison.
     */
    private String wordId1;
    private String wordId2;


    private LinkUpModel linkUpModel;
    private boolean isNative = false;

    /**
     * Number of cards flipped in the current pair. An even value triggers the comparison, and both
     * outcomes reset it to 0.
     */
    private int mFrontCount;

    private FanPaiSuccessPopupwindow popupwindow = null;

    private static final String LINKUP_MODEL = "linkup_model";

    public static void launchActivity(Context context, LinkUpModel linkupModel) {
        Intent it = new Intent(context, GameTurnOverActivity.class);
        it.putExtra(LINKUP_MODEL, linkupModel);
        AnimationUtils.startActivity(context, it, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_turnover);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //获取传递过来的游戏数据
        Intent it = getIntent();
        if (it.getExtras() != null) {
            //获取本次游戏的数据
            linkUpModel = (LinkUpModel) it.getSerializableExtra(LINKUP_MODEL);
            if (linkUpModel != null) {
                cardlist.addAll(linkUpModel.cardlist);
            }
        }

        if (!isNative) {//网络数据
            // The size is read once, so the loop appends one copy of each original card and never
            // visits the copies. For example, 6 cards with ids a to f become 12 entries, each id
            // present twice, which gives every word its matching pair.
            int size = cardlist.size();
            for (int i = 0; i < size; i++) {
                TurnOverModel model = new TurnOverModel();
                model.wordtitle = cardlist.get(i).wordtitle;
                model.coverpath = cardlist.get(i).coverpath;
                model.wordid = cardlist.get(i).wordid;
                cardlist.add(model);
                //加载单词的音频 方便后面的反馈
                loadWordMp3(cardlist.get(i).wordtitle);
                //加载图片
                GlideUtils.loadImageSync(this, cardlist.get(i).coverpath);
            }
        } else {
            for (int i = 0; i < cardlist.size(); i++) {
                TurnOverModel model = cardlist.get(i);
                //图片
                GlideUtils.loadImageSync(this, model.coverpath);
            }
        }

        mCardAdapter = new CardAdapter(this);
        mCardGridView.setAdapter(mCardAdapter);
        mCardGridView.setFocusScale(1.0f);

        mCardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                GyLog.d("GameTurnOverActivity", "onItemClick -------- " + position + ", view = " + view);

                if (cardlist == null || cardlist.size() <= 0)
                    return;
                final TurnOverModel model = cardlist.get(position);

                GyLog.e("convertView.onclick() ------------- ");
                // Cards already flipped in the current pair ignore taps, so tapping the same card
                // twice cannot count as two flips.
                if (model.isTurn) {//翻转过的就不需要理会
                    GyLog.e("mode.isFront --- true");
                } else {//如果不是翻转过的 就执行点击事件
                    // Taps on finished cards and taps during the lockout are dropped before any
                    // state changes.
                    if (model.isFinish || isclick) {
                        return;
                    }
                    // 在延时复位之前屏蔽连续点击
                    isclick = true;
                    if (isSuccess) {
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isclick = false;
                                isSuccess = false;
                            }
                        }, 1000);
                    } else {
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isclick = false;
                            }
                        }, 400);
                    }

                    // The count goes up now, but the comparison runs in the delayed runnable
                    // below, after the flip animation has had 400 ms.
                    mFrontCount++;

                    model.isTurn = true;
                    model.isCurTurn = true;
                    // The tapped grid child carries its ViewHolder as its tag. Calling startAnim
                    // with a model turns the card to its cover image.
                    if (view.getTag() instanceof CardAdapter.ViewHolder) {
                        CardAdapter.ViewHolder holder = (CardAdapter.ViewHolder) view.getTag();
                        startAnim(holder.mCardCover, -1, model);
                    }

                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GyLog.e("mFrontCount ---------- " + mFrontCount);

                            // An even count means this tap closes a pair. For example, tapping A
                            // sets mFrontCount to 1 and, after 400 ms, sets wordId1 to A's id;
                            // tapping B sets the count to 2 and compares B's id with A's.
                            if (mFrontCount != 0 && mFrontCount % 2 == 0) {
                                wordId2 = model.wordid;
                                // When wordId1 is null, no comparison is made and the card flags
                                // are left as they are.
                                if (wordId1 != null) {
                                    GyLog.e("word ----------- onclick ------ wordId1 :" + wordId1 + ", wordId2 :" + wordId2);
                                    if (wordId1.equals(wordId2)) {
                                        isSuccess = true;
                                        playSuccess(wordId1);
                                    } else {
                                        playErrorMusic();
                                        // initializeTurnOver needs wordId1 and wordId2 still set
                                        // to find the two cards to flip back, so it runs before
                                        // they are cleared below.
                                        initializeTurnOver();
                                    }
                                    // Both outcomes leave every card unturned, ready for the next
                                    // pair.
                                    for (int i = 0; i < cardlist.size(); i++) {
                                        cardlist.get(i).isTurn = false;
                                        cardlist.get(i).isCurTurn = false;
                                    }
                                    wordId2 = null;
                                    wordId1 = null;
                                }
                            } else {
                                wordId1 = model.wordid;
                                GyLog.e("model1 = model-----------------");
                            }
                        }
                    }, 400);
                }
            }
        });

        addLevelView(0, mCardGridView);
        setFocusView(mCardGridView);

        // Shuffling after setAdapter still takes effect, because the adapter reads cardlist on
        // each getView. The handler clear also drops any callbacks posted so far.
        initCard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current card state and flip count are written back into the model, which is then
        // stored by link-up id. It is added when LinkUpManager has no entry for that id and
        // updated otherwise.
        linkUpModel.cardlist = cardlist;
        linkUpModel.mFrontCount = mFrontCount;

        if (LinkUpManager.getInstance().queryLinkUpMessage(linkUpModel.linkupid) == null) {
            LinkUpManager.getInstance().addLinkUpMessage(linkUpModel);
        } else {
            LinkUpManager.getInstance().upDataMessage(linkUpModel);
        }
    }

    /**
     * 初始化卡片
     */
    private void initCard() {
        if (!isNative) {
            Collections.shuffle(cardlist);
        }
        getHandler().removeCallbacksAndMessages(null);
    }

    /**
     * 翻成功的卡片
     */
    private void playSuccess(String wordId) {
        String word = null;
        // A pending hint for this word is dropped once the word is matched.
        if (wordId.equals(hintId)) {
            hintId = null;
        }
        // Because of the break, only the first card with this word id opens the popup.
        for (int i = 0; i < cardlist.size(); i++) {
            if (wordId.equals(cardlist.get(i).wordid)) {
                final TurnOverModel model = cardlist.get(i);

                popupwindow = new FanPaiSuccessPopupwindow(GameTurnOverActivity.this, model.coverpath, model.wordtitle,
                        new FanPaiSuccessPopupwindow.TurnOverCallBack() {
                            @Override
                            public void doAction() {
                                // After a 200 ms delay, stars, finish music and the finish dialog
                                // appear only if showStar returns true. The finish is saved either
                                // way.
                                if (checkFinish()) {
                                    getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (showStar("turnover", linkUpModel.linkupid)) {
                                                playFinishMusic();
                                                showFinishView();
                                            }

                                            saveGameFinish(linkUpModel.linkupid);
                                        }
                                    }, 200);
                                }
                            }
                        });
                popupwindow.show();

                break;
            }
        }

        // Every card with this word id, meaning both cards of the pair, is marked finished.
        // Visible children, looked up by list index, get the correct-answer image and stop being
        // clickable, and every card's turn flags are cleared.
        for (int i = 0; i < cardlist.size(); i++) {
            if (wordId.equals(cardlist.get(i).wordid)) {
                TurnOverModel model = cardlist.get(i);
                word = model.wordtitle;
                model.isFinish = true;
                View view = mCardGridView.getChildAt(i);
                if (view != null && view.getTag() instanceof CardAdapter.ViewHolder) {
                    CardAdapter.ViewHolder holder = (CardAdapter.ViewHolder) view.getTag();
                    holder.mCardCover.setImageResource(R.drawable.turnover_itembg_correct);
                    holder.mCardCover.setClickable(false);
                }
            }
            cardlist.get(i).isCurTurn = false;
            cardlist.get(i).isTurn = false;
        }
        // Resetting the count makes the next tap start a new pair.
        mFrontCount = 0;

        GyLog.e("mFrontCount----------" + mFrontCount);
        // word stays null if no card had this id, in which case playWord speaks nothing.
        playWord(word);
    }

    /**
     * 判断游戏是否结束
     */
    private boolean checkFinish() {
        // A null or empty list counts as finished, because the loop is skipped and true is
        // returned.
        if (cardlist != null && cardlist.size() > 0) {
            for (int i = 0; i < cardlist.size(); i++) {
                if (!cardlist.get(i).isFinish) {
                    return false;
                }
            }
        }
        return true;
    }

    private void playWord(String word) {
        if (word != null) {
            speak(word);
        }
    }

    /**
     * 翻错的卡片
     */
    private void playErrorMusic() {
        SoundEffectManager.getInstance().playSound(1118);
    }

    /**
     * 游戏结束
     */
    private void playFinishMusic() {

        // The random finish sound starts 300 ms after this call, so it follows the finish dialog,
        // which is shown right after.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundEffectManager.getInstance().playSound(SoundEffectManager.getRandomGameFinishMusicId());
            }
        }, 300);

    }

    private void showFinishView() {
        DialogGameFinish1 dg = new DialogGameFinish1(GameTurnOverActivity.this, new DialogGameFinish1.GameFinishDismissInterface() {
            @Override
            public void gameFinishDismiss() {
                // Closing the finish dialog ends the screen, and onDestroy then saves the card
                // state.
                finish();
            }
        });
        dg.show();
    }


    /**
     * 初始化翻转的卡片状态
     */
    private void initializeTurnOver() {

        for (int i = 0; i < cardlist.size(); i++) {

            TurnOverModel model = cardlist.get(i);
            String wordId = model.wordid;

            // Only cards of the mismatched pair that are still marked as current are animated back
            // to the card-back image. Every card's flags are then cleared and the pair state is
            // reset.
            if ((wordId.equals(wordId2) || wordId.equals(wordId1)) && model.isCurTurn) {
                View view = mCardGridView.getChildAt(i);
                if (view != null && view.getTag() instanceof CardAdapter.ViewHolder) {
                    CardAdapter.ViewHolder holder = (CardAdapter.ViewHolder) view.getTag();

                    startAnim(holder.mCardCover, R.drawable.turnover_itembg, null);
                }

                GyLog.e("word2--",wordId2,"----word1----",wordId1,"----word----",wordId);
            }
            model.isCurTurn = false;
            model.isTurn = false;
        }

        mFrontCount = 0;
        wordId1 = null;
        wordId2 = null;
    }

    /**
     * 翻转动画
     */
    private void startAnim(final ImageView iv, final int id, final TurnOverModel model) {

        // The flip uses two animations. game_turnover_anim1 plays first; when it ends, the image
        // is swapped and game_turnover_anim2 plays on the new face.
        Animation a1 = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.game_turnover_anim1);
        a1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With a model, the cover loads through Glide with turn_default_cart as
                // placeholder. Without one, a positive id is shown as the image; otherwise, for
                // example with an id of -1, turn_item is shown.
                if (model != null) {
                    //加载图片
                    GlideUtils.loadImage(GameTurnOverActivity.this, model.coverpath, new DrawableImageViewTarget(iv) {
                        @Override
                        public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                            GyLog.e("-----------onLoadingCompletemode.isTurn == " + model.isTurn + ", mode.isCurTurn == " + model.isCurTurn);
                            // If the card's turn flags were cleared before the image arrived, for
                            // example because the pair was flipped back or matched, the back image
                            // is shown instead of the stale cover.
                            if (!model.isTurn && !model.isCurTurn) {
                                iv.setImageResource(R.drawable.turnover_itembg);
                            } else {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                if(bitmap != null){
                                    iv.setImageBitmap(bitmap);
                                }

                            }
                        }
                    }, R.drawable.turn_default_cart);

                } else if (id > 0) {
                    iv.setImageResource(id);
                } else {
                    iv.setImageResource(R.drawable.turn_item);
                }
                Animation a2 = android.view.animation.AnimationUtils.loadAnimation(GameTurnOverActivity.this, R.anim.game_turnover_anim2);
                iv.startAnimation(a2);
            }
        });
        iv.startAnimation(a1);
        GyLog.e("执行动画翻转");
    }


    class CardAdapter extends BaseAdapter {

        private Context mContext;

        CardAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return cardlist == null ? 0 : cardlist.size();
        }

        @Override
        public Object getItem(int position) {
            return cardlist == null && cardlist.size() > 0 ? null : cardlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Grid views are recycled. A new view is inflated with its ViewHolder as tag only when
            // none is supplied, and that tag is what the click handler and playSuccess read.
            if (convertView == null) {
                convertView = LayoutInflaterUtils.inflate(mContext, R.layout.item_game_turnover_card);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            setData(mViewHolder, position);
            return convertView;
        }

        private void setData(final ViewHolder holder, int pos) {
            if (cardlist == null || cardlist.size() <= 0)
                return;
            final TurnOverModel model = cardlist.get(pos);

            //图片
            holder.mCardCover.setClickable(true);
            holder.mCardCover.setVisibility(View.VISIBLE);
            // Finished cards are hidden, turned cards load their cover, and all other cards show
            // the card back.
            if (model.isFinish) {
                holder.mCardCover.setVisibility(View.INVISIBLE);
            } else if (model.isTurn) {
                //加载图片
                GlideUtils.loadImage(mContext, model.coverpath, new DrawableImageViewTarget(holder.mCardCover) {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        //判断是当前点击的 还是之前点击的
                        super.onResourceReady(resource, transition);
                        GyLog.e("-----------onLoadingCompletemode.isTurn == " + model.isTurn + ", mode.isCurTurn == " + model.isCurTurn);
                        // This is the same stale-load check as in startAnim: a card whose flags
                        // were cleared while loading shows its back.
                        if (!model.isTurn && !model.isCurTurn) {
                            holder.mCardCover.setImageResource(R.drawable.turnover_itembg);
                        } else {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            if(bitmap != null){
                                holder.mCardCover.setImageBitmap(bitmap);
                            }

                        }
                    }
                });
            } else {
                holder.mCardCover.setImageResource(R.drawable.turnover_itembg);
            }
        }


        /**
         * Its field is filled by the generated ViewHolder_ViewBinding when bind is called in the
         * constructor.
         */
        class ViewHolder {
            @BindView(R.id.card_cover)
            ImageView mCardCover;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
