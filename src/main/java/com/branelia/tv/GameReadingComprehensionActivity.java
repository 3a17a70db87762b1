/*
 * Runs a three-choice reading comprehension quiz. onCreate reads a GameReadingModel from the
 * intent and shows its first subject, with the right answer and two wrong ones shuffled into rows
 * A, B and C. Each answer image carries its text as a tag, and a click compares that tag with the
 * subject's right answer, updates the correct and error counts and shows a result dialog.
 * Dismissing that dialog, by hand or after two seconds, advances whichQuestion. After the last
 * subject a summary dialog offers a replay, saves the game only when there were no errors, and
 * resets the counts.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 阅读理解游戏
 */
public class GameReadingComprehensionActivity extends TtsBaseActivity implements View.OnClickListener{

    private static final String TAG = GameReadingComprehensionActivity.class.getSimpleName();
    /**
     * Intent extra key shared by launchActivity and onCreate.
     */
    private static final String READING_MODE = "reading_model";
    @BindView(R.id.reading_question_layout)
    RelativeLayout questionLayout;
    @BindView(R.id.question_txt)
    TextView questionTxt;
    @BindView(R.id.question_listen)
    ImageView QListenImg;
    @BindView(R.id.answer_a_layout)
    LinearLayout answerALayout;
    @BindView(R.id.answer_a)
    ImageView answerAImg;
    @BindView(R.id.answer_txt_a)
    TextView answerATxt;
    @BindView(R.id.answer_b_layout)
    LinearLayout answerBLayout;
    @BindView(R.id.answer_b)
    ImageView answerBImg;
    @BindView(R.id.answer_txt_b)
    TextView answerBTxt;
    @BindView(R.id.answer_c_layout)
    LinearLayout answerCLayout;
    @BindView(R.id.answer_c)
    ImageView answerCImg;
    @BindView(R.id.answer_txt_c)
    TextView answerCTxt;

    /**
     * Set only when the intent holds the extra; showGameFinish and its dismiss listener depend on
     * it.
     */
    private GameReadingModel mGameReadingModel;
    private ArrayList<GameReadingSubjectModel> mReadingSubjects;
    private GameReadingSubjectModel curSubjectsModel;
    /**
     * Number of subjects; whichQuestion counts up from 0 to this value, where the quiz ends.
     */
    private int totalCount = 0;
    private int whichQuestion = 0;
    /**
     * Tallies for the current round, cleared when the summary dialog is dismissed.
     */
    private int errorNum;
    private int correctNum;

    public static void launchActivity(Context mContext, GameReadingModel model) {
        Intent intent = new Intent(mContext, GameReadingComprehensionActivity.class);
        intent.putExtra(READING_MODE, model);
        AnimationUtils.startActivity(mContext, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_comprehension);
        ButterKnife.bind(this);
        initView();
        // If readingSubjectList is null while the model is present, size() throws; a missing model
        // leaves the screen with no question.
        if (getIntent() != null) {
            mGameReadingModel = (GameReadingModel) getIntent().getSerializableExtra(READING_MODE);
            if (mGameReadingModel != null) {
                mReadingSubjects = mGameReadingModel.readingSubjectList;
                totalCount = mReadingSubjects.size();
            }
            updateView();
        }
    }

    private void initView() {
        answerAImg.setDrawingCacheEnabled(true);
        answerBImg.setDrawingCacheEnabled(true);
        answerCImg.setDrawingCacheEnabled(true);

        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the displayed question text, so a tap speaks exactly what is shown;
                // empty text is not spoken.
                String questionTxtStr = questionTxt.getText().toString();
                if (!TextUtils.isEmpty(questionTxtStr)) {
                    speak(questionTxtStr);
                }
            }
        });
        answerALayout.setOnClickListener(this);
        answerBLayout.setOnClickListener(this);
        answerCLayout.setOnClickListener(this);

        // The question and the three answer rows are registered at levels 0 to 3, and focus starts
        // on the question.
        addLevelView(0, questionLayout);
        addLevelView(1, answerALayout);
        addLevelView(2, answerBLayout);
        addLevelView(3, answerCLayout);
        setFocusView(questionLayout);
    }

    /**
     * 更新阅读理解项(题目和答案选项)
     */
    private void updateView() {

        if (mReadingSubjects != null && mReadingSubjects.size() > 0) {
            // whichQuestion must be below the list size; showChooseResult and the replay button
            // keep it in range.
            GameReadingSubjectModel subjectModel = mReadingSubjects.get(whichQuestion);
            updateReadingInfo(subjectModel);
            // Moves the answer images back to their original position for the new subject.
            resetGame();
        }

    }

    private void updateReadingInfo(GameReadingSubjectModel subjectModel) {
        if (subjectModel != null) {
            this.curSubjectsModel = subjectModel;
            this.questionTxt.setText(subjectModel.question);

            List<String> answers = new ArrayList<>();
            answers.add(subjectModel.trueAS);
            answers.add(subjectModel.errorAS1);
            answers.add(subjectModel.errorAS2);
            // Shuffling hides where the right answer sits; for example [trueAS, errorAS1,
            // errorAS2] may become [errorAS2, trueAS, errorAS1], which makes row B correct.
            Collections.shuffle(answers);
            for (String a : answers) {
                GyLog.d("shuffle list : ===>>> " + a);
            }
            this.answerATxt.setText(answers.get(0));
            this.answerBTxt.setText(answers.get(1));
            this.answerCTxt.setText(answers.get(2));

            // The tags carry the answer text, so onClick can check a choice without tracking where
            // the right answer landed.
            this.answerAImg.setTag(answers.get(0));
            this.answerBImg.setTag(answers.get(1));
            this.answerCImg.setTag(answers.get(2));
        }
    }

    private void resetGame() {
        answerAImg.setTranslationX(0);
        answerAImg.setTranslationY(0);
        answerBImg.setTranslationX(0);
        answerBImg.setTranslationY(0);
        answerCImg.setTranslationX(0);
        answerCImg.setTranslationY(0);
    }

    /**
     * 展示答题结果
     */
    private void showChooseResult(boolean isRight) {
        if (isRight) {
            playOkSound();
        } else {
            playWrongSound();
        }
        int resId = R.drawable.game_choose_failed;
        if (isRight) {
            resId = R.drawable.game_choose_success;
        }

        final DialogGameShowImg dialog = new DialogGameShowImg(this,null, resId, -1, 720);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removes the pending auto-dismiss so it cannot fire after a manual dismiss.
                getHandler().removeCallbacksAndMessages(null);
                whichQuestion ++;
                // With three subjects, the third dismiss makes whichQuestion 3, which is not below
                // totalCount, so the summary appears instead of another question.
                if (whichQuestion < totalCount) {
                    updateView();
                } else {
                    //游戏结束
                    if (mGameReadingModel != null) {
                        showGameFinish();
                    }
                }
            }
        });
        dialog.show();
        // Clears older callbacks first, so only this dialog's two-second timer is pending.
        getHandler().removeCallbacksAndMessages(null);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isShowing check avoids dismissing a dialog that has already been closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 2000);
    }

    public void playOkSound() {
        SoundEffectManager.getInstance().playSound(1007);
    }

    public void playWrongSound() {
        SoundEffectManager.getInstance().playSound(1008);
    }

    private void showGameFinish() {
        // The button restarts from the first subject, while the counts are cleared separately in
        // the dismiss listener.
        DialogGameSelectWordResult dialog = new DialogGameSelectWordResult(this, correctNum, errorNum, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichQuestion = 0;
                updateView();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a round with no errors is saved, and finish runs only when showStar returns
                // true; otherwise the screen stays open for another round.
                if (errorNum <= 0) {
                    saveGameFinish(mGameReadingModel.gameid);
                    if (showStar("readingcomprehension", mGameReadingModel.gameid)) {
                        finish();
                    }
                }
                correctNum = 0;
                errorNum = 0;
            }
        });
        dialog.show();
    }

    /**
     * Only the three answer rows map to an image, so any other view, or a click before a subject
     * is loaded, is ignored.
     */
    @Override
    public void onClick(View v) {
        ImageView selectedView = null;
        if (v == answerALayout) {
            selectedView = answerAImg;
        } else if (v == answerBLayout) {
            selectedView = answerBImg;
        } else if (v == answerCLayout) {
            selectedView = answerCImg;
        }

        if (selectedView != null && curSubjectsModel != null) {
            String answer = (String) selectedView.getTag();
            // Exact string match against trueAS, so a wrong answer with the same text as the right
            // one also counts as correct.
            boolean result = answer.equals(curSubjectsModel.trueAS);
            if (result) {
                correctNum ++;
            } else {
                errorNum++;
            }
            showChooseResult(result);
        }
    }
}
