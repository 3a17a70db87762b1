/*
 * Runs a listen-and-pick quiz: the correct answer of each question is spoken through TTS and the
 * player picks one of three shuffled text options. onCreate loads the subject list from the
 * GameReadingModel in the intent; updateView shows the question at whichQuestion and speaks it. A
 * tap compares the option's tag with trueAS, counts it as right or wrong, and shows a result image
 * that closes itself after two seconds. Closing it moves to the next question. After the last one
 * a summary dialog either restarts at question 0 or, on an all-correct round, saves completion and
 * may finish the screen.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.manager.SoundEffectManager;
import com.branelia.network.model.GameReadingModel;
import com.branelia.network.model.GameReadingSubjectModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.DialogGameSelectWordResult;
import com.branelia.widget.DialogGameShowImg;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 听音辨图
 */
public class GameListenChooseActivity extends TtsBaseActivity {

    private static final String TAG = "GameListenChooseActivity";
    @BindView(R.id.speaker_layout)
    RelativeLayout speakerLayout;
    @BindView(R.id.answer_a_layout)
    RelativeLayout answerALayout;
    @BindView(R.id.answer_a)
    ImageView answerAImg;
    @BindView(R.id.answer_txt_a)
    TextView answerATxt;
    @BindView(R.id.answer_b_layout)
    RelativeLayout answerBLayout;
    @BindView(R.id.answer_b)
    ImageView answerBImg;
    @BindView(R.id.answer_txt_b)
    TextView answerBTxt;
    @BindView(R.id.answer_c_layout)
    RelativeLayout answerClayout;
    @BindView(R.id.answer_c)
    ImageView answerCImg;
    @BindView(R.id.answer_txt_c)
    TextView answerCTxt;

    /**
     * Intent extra key shared by launchActivity and onCreate.
     */
    private static final String LISTEN_CHOOSE_MODEL = "listen_choose_mode";
    private ArrayList<GameReadingSubjectModel> mReadingSubjects;
    /**
     * Stays 0 when no model arrives, so no question is ever shown.
     */
    private int totalCount = 0;
    /**
     * Index into mReadingSubjects of the question on screen; the result dialog's dismiss listener
     * advances it, and a restart resets it to 0.
     */
    private int whichQuestion = 0;
    /**
     * correctNum and errorNum accumulate over a whole round and are zeroed only when the summary
     * dialog is dismissed.
     */
    private int correctNum;
    private int errorNum;
    private GameReadingModel mGameReadingModel;
    /**
     * Null until the first question loads; both the answer listener and the speaker listener
     * ignore taps while it is null.
     */
    private GameReadingSubjectModel curSubjectsModel;

    public static void launchActivity(Context context,  GameReadingModel gameReadingModel) {
        Intent intent = new Intent(context, GameListenChooseActivity.class);
        intent.putExtra(LISTEN_CHOOSE_MODEL, gameReadingModel);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    /**************************选择监听*************************/
    private View.OnClickListener mChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (curSubjectsModel != null) {
                // The tag is the option text set in updateReadingInfo. Matching is by string
                // equality with trueAS, so the layout position of the option does not matter.
                String choiceStr = (String) v.getTag();
                GyLog.d(TAG, "选中的选项的答案===>>> " + choiceStr );
                if (!TextUtils.isEmpty(choiceStr)) {
                    boolean isResultTrue = choiceStr.equals(curSubjectsModel.trueAS);
                    if (isResultTrue) {
                        ++correctNum;
                    }else {
                        ++errorNum;
                    }
                    showChooseResult(isResultTrue);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_choose);
        ButterKnife.bind(this);
        initView();
        if (getIntent() != null) {
            mGameReadingModel = (GameReadingModel) getIntent().getSerializableExtra(LISTEN_CHOOSE_MODEL);
            if (mGameReadingModel != null) {
                mReadingSubjects = mGameReadingModel.readingSubjectList;
                totalCount = mReadingSubjects.size();
            }
            // Runs even when the model is missing; updateView then finds a null list and leaves
            // the screen empty.
            updateView();
        }
    }

    private void initView() {
        //listen to the word again
        speakerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (curSubjectsModel != null) {
                    String trueAS = curSubjectsModel.trueAS;
                    if (!TextUtils.isEmpty(trueAS)) {
                        speak(trueAS);
                    }
                }
            }
        });
        answerALayout.setOnClickListener(mChooseListener);
        answerBLayout.setOnClickListener(mChooseListener);
        answerClayout.setOnClickListener(mChooseListener);

        // The speaker sits alone in focus level 0 and the three answers share level 1, with focus
        // starting on answer A.
        addLevelView(0, speakerLayout);
        addLevelView(1, answerALayout);
        addLevelView(1, answerBLayout);
        addLevelView(1, answerClayout);
        setFocusView(answerALayout);
    }

    private void showChooseResult(boolean resultTure) {
        if (resultTure) {
            playOkSound();
        } else {
            playWrongSound();
        }
        int resId;
        if (resultTure) {
            resId = R.drawable.game_choose_success;
        } else {
            resId = R.drawable.game_choose_failed;
        }
        final DialogGameShowImg dialog = new DialogGameShowImg(this, null, resId, -1, 720);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the pending two-second auto-close, so a user who dismisses early leaves
                // no stale callback behind.
                GameListenChooseActivity.this.getHandler().removeCallbacksAndMessages(null);
                //next question
                whichQuestion++;
                // With three questions, the third dismissal raises whichQuestion to 3, which is
                // not below totalCount, so the summary opens instead of another question.
                if (whichQuestion >= totalCount) {
                    if (mGameReadingModel != null) {
                        showGameFinish();
                    }
                } else {
                    updateView();
                }
            }
        });
        dialog.show();
        // Removes anything already queued on the handler before scheduling this dialog's
        // auto-close.
        getHandler().removeCallbacksAndMessages(null);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isShowing check skips the dismiss when the user already closed the dialog
                // during the delay.
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }, 2000l);
    }

    public void playOkSound(){
        SoundEffectManager.getInstance().playSound(1007);
    }
    public void playWrongSound(){
        SoundEffectManager.getInstance().playSound(1008);
    }

    private void updateView() {
        if (mReadingSubjects != null) {
            if (mReadingSubjects.size() > 0) {
                //update words
                updateReadingInfo(mReadingSubjects.get(whichQuestion));
                resetGame();

                if (curSubjectsModel != null) {
                    // Speaks the correct answer as soon as the new options are laid out.
                    speak(curSubjectsModel.trueAS);
                }
            }
        }
    }

    /**
     * 更新读单词游戏页面信息
     */
    private void updateReadingInfo(GameReadingSubjectModel gameReadingSubjectModel) {
        if (gameReadingSubjectModel != null) {
            curSubjectsModel = gameReadingSubjectModel;
            List<String> itemList = new ArrayList<String>();
            itemList.add(curSubjectsModel.trueAS);
            itemList.add(curSubjectsModel.errorAS1);
            itemList.add(curSubjectsModel.errorAS2);
            // Shuffles so the correct text lands in a random slot. For example, trueAS "cat" with
            // errors "dog" and "pig" might become dog, cat, pig; B is then tagged "cat" and counts
            // as correct.
            Collections.shuffle(itemList);

            for (String str : itemList) {
                GyLog.d("shuffle list : ===>>> " + str);
            }
            answerATxt.setText(itemList.get(0));
            answerBTxt.setText(itemList.get(1));
            answerCTxt.setText(itemList.get(2));

            answerALayout.setTag(itemList.get(0));
            answerBLayout.setTag(itemList.get(1));
            answerClayout.setTag(itemList.get(2));
        }
    }

    /**
     * 复位游戏中 旧的选项
     */
    private void resetGame() {
        // Moves the three answer images back to their layout positions with zero translation.
        answerAImg.setTranslationX(0);
        answerAImg.setTranslationY(0);
        answerBImg.setTranslationX(0);
        answerBImg.setTranslationY(0);
        answerCImg.setTranslationX(0);
        answerCImg.setTranslationY(0);
    }

    /**
     * 游戏结束
     */
    private void showGameFinish() {
        DialogGameSelectWordResult dialog = new DialogGameSelectWordResult(this, correctNum, errorNum, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //再练一次
                whichQuestion = 0;
                updateView();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // errorNum of zero means no wrong pick this round. Completion is saved, and the
                // screen finishes only when showStar returns true.
                if (errorNum <= 0) {
                    //全对,完成单词
                    saveGameFinish(mGameReadingModel.gameid);
                    if (showStar("readingcomprehension", mGameReadingModel.gameid)) {
                        finish();
                    }
                }
                // Counts are cleared whatever the outcome, so a replay starts a fresh tally.
                correctNum = 0;
                errorNum = 0;
            }
        });
        dialog.show();
    }
}
