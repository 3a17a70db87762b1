/*
 * Runs a picture-choice word game for one game id taken from the launching intent. After the
 * detail request succeeds, restartGame resets every item and setGameData shows one item at a time:
 * its title is spoken and up to three shuffled pictures are offered. Tapping a picture records the
 * item as right or wrong and shows a result image that closes itself after two seconds; closing it
 * advances to the next item, and after the last one the totals appear in a summary dialog. The
 * activity's handler carries all delayed speech and dismiss actions, so each step clears its
 * pending callbacks first.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.db.GyObjectDbManger;
import com.branelia.manager.SoundEffectManager;
import com.branelia.manager.WordMp3CacheManager;
import com.branelia.network.model.GameChooseItemModel;
import com.branelia.network.model.GameChooseModel;
import com.branelia.network.model.GameCommonPicModel;
import com.branelia.network.model.GyBaseModel;
import com.branelia.network.response.GameChooseDetailResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.DialogGameSelectWordResult;
import com.branelia.widget.DialogGameShowImg;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GameChooseActivity extends TtsBaseActivity {

    @BindView(R.id.btn_info)
    ImageView infoBtn;

    @BindView(R.id.game_choose_title)
    TextView titleTv;

    @BindView(R.id.game_choose_target_layout)
    View targetLayout;

    @BindView(R.id.game_choose_target)
    ImageView targetView;

    /**
     * The three choice slots; setChoiceData stores each shown picture as the view tag that
     * mChooseListener reads back.
     */
    @BindView(R.id.game_choose_choice1)
    ImageView choise1;

    @BindView(R.id.game_choose_choice2)
    ImageView choise2;

    @BindView(R.id.game_choose_choice3)
    ImageView choise3;

    /**
     * Read from the extra0 intent extra; it names the request, keys the saved record and is passed
     * to saveGameFinish and showStar.
     */
    private String chooseId;
    private GameChooseItemModel gameChooseItemModel;
    private GameChooseDetailResponse gameData;
    /**
     * Position of the shown item in gameData.list; the result dialog advances from it.
     */
    private int stepIndex;

    /**
     * Preference key whose default of true makes the guide appear until it has been shown once.
     */
    private static final String sGuideTag = "game_choose_guide";

    /**
     * 启动选择游戏Activity
     * @param context Context
     * @param model GameChooseModel
     */
    public static void launchActivity(Context context, GameChooseModel model) {
        Intent intent = new Intent(context, GameChooseActivity.class);
        // Only the id travels in the intent, under the same extra0 key that onCreate reads.
        intent.putExtra("extra0", model.chooseId);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_choose);
        // Binding must precede initView, which uses the bound views.
        ButterKnife.bind(this);
        chooseId = getIntent().getStringExtra("extra0");
        initView();
        requestData();
    }

    @Override
    protected void onDestroy() {
        // Runs even if the request never succeeded, in which case a record with null data is saved
        // under chooseId.
        saveGameData(gameData);
        super.onDestroy();
    }

    private void initView() {
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog();
            }
        });
        targetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameChooseItemModel != null) {
                    speak(gameChooseItemModel.title);
                }
            }
        });
        choise1.setOnClickListener(mChooseListener);
        choise2.setOnClickListener(mChooseListener);
        choise3.setOnClickListener(mChooseListener);

        addLevelView(0, targetLayout);
        addLevelView(1, choise1);
        addLevelView(1, choise2);
        addLevelView(1, choise3);
        addLevelView(1, infoBtn);

        setFocusView(targetLayout);
    }

    private void restartGame() {
        // Called only after requestData has set gameData; an empty or missing list stops here with
        // a toast.
        if (gameData.list == null || gameData.list.size() == 0) {
            showToast("没有数据");
            return;
        }
        // Saves a record with null data under chooseId, since GameRecordData falls back to
        // chooseId for its id.
        saveGameData(null);
        for (GameChooseItemModel model : gameData.list) {
            model.state = 0;
            // From the first restart on, srcChoices keeps the server's choice list; nulling
            // choices makes setGameData build and shuffle a fresh copy.
            if (model.srcChoices == null) {
                model.srcChoices = model.choices;
            }
            model.choices = null;
        }
        setGameData(0);
    }

    private void setGameData(int index) {
        // Example with three items: index 3 is greater than 2, so the summary is shown instead.
        if (index > gameData.list.size() - 1) {
            showGameFinish();
            return;
        }
        stepIndex = index;
        gameChooseItemModel = gameData.list.get(index);
        // The shuffled copy is kept on the item, so revisiting it through setGameData(0) shows the
        // same order.
        if (gameChooseItemModel.choices == null) {
            gameChooseItemModel.choices = new ArrayList<>();
            gameChooseItemModel.choices.addAll(gameChooseItemModel.srcChoices);
            Collections.shuffle(gameChooseItemModel.choices);
        }
        // Only the first three choices are shown; a missing choice hides its slot.
        if (gameChooseItemModel.choices.size() > 0) {
            setChoiceData(choise1, gameChooseItemModel.choices.get(0));
        }
        else {
            setChoiceData(choise1, null);
        }
        if (gameChooseItemModel.choices.size() > 1) {
            setChoiceData(choise2, gameChooseItemModel.choices.get(1));
        }
        else {
            setChoiceData(choise2, null);
        }
        if (gameChooseItemModel.choices.size() > 2) {
            setChoiceData(choise3, gameChooseItemModel.choices.get(2));
        }
        else {
            setChoiceData(choise3, null);
        }
        targetView.setImageBitmap(null);
        titleTv.setText(gameChooseItemModel.title);

        // Drops pending speech or auto-dismiss from the previous item before scheduling this one.
        getHandler().removeCallbacksAndMessages(null);

        // The title is spoken at once when hasMp3 reports audio for it, otherwise after 2000 ms.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gameChooseItemModel != null) {
                    speak(gameChooseItemModel.title);
                }
            }
        }, hasMp3(gameChooseItemModel.title) ? 0 : 2000);
    }

    private void setChoiceData(ImageView iv, GameCommonPicModel model) {
        if (model == null) {
            iv.setVisibility(View.INVISIBLE);
        }
        else {
            iv.setVisibility(View.VISIBLE);
            ImageProxy.displayImage(iv, model.filepath);
            iv.setTag(model);
        }
        // Translations are reset so a slot reused for a new item starts at its layout position.
        iv.setTranslationX(0);
        iv.setTranslationY(0);
    }

    private void requestData() {
        showLoading(true);
        RetrofitClient.getStoryApis().getChooseGameDetail_v6(chooseId).enqueue(new QmCallback<GameChooseDetailResponse>() {
            @Override
            public void onSuccess(GameChooseDetailResponse baseData) {
                showLoading(false);
                // An unsuccessful response does nothing beyond hiding the loading indicator,
                // leaving gameData unset.
                if (baseData.isSuccess()) {
                    // The id is copied into the response so GameRecordData can use it as the
                    // record id.
                    baseData.chooseId = chooseId;
                    gameData = baseData;
                    restartGame();
                    showGuide();
                    if (baseData.list == null) {
                        return;
                    }
                    // Caches audio for every title and choice remark; after restartGame the
                    // choices sit in srcChoices with choices null, so the srcChoices loop is the
                    // one that covers them.
                    for (GameChooseItemModel item : baseData.list) {
                        WordMp3CacheManager.getInstance().cacheWordMp3(item.title);
                        if (item.choices != null) {
                            for (GameCommonPicModel pic : item.choices) {
                                WordMp3CacheManager.getInstance().cacheWordMp3(pic.remarks);
                            }
                        }
                        if (item.srcChoices != null) {
                            for (GameCommonPicModel pic : item.srcChoices) {
                                WordMp3CacheManager.getInstance().cacheWordMp3(pic.remarks);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(GameChooseDetailResponse failData, Throwable error) {
                // A failed request only hides the loading indicator; gameData stays null.
                showLoading(false);
            }
        });
    }

    /**
     * 第一次进入Activity时显示指导图片
     */
    private void showGuide() {
        boolean needShow = SharedPreferencesUtils.getBoolean(sGuideTag, true);
        if (needShow) {
            // The flag is cleared before the dialog opens, so the guide appears at most once for
            // this preference store.
            SharedPreferencesUtils.putBoolean(sGuideTag, false);
            showInfoDialog();
        }
    }

    private void showInfoDialog() {
        int id = R.drawable.game_choose_notify;
        DialogGameShowImg dialogGameChooseInfo = new DialogGameShowImg(this, null, id,
            -1, 720);
        dialogGameChooseInfo.show();
    }

    /**
     * Totals filled by showGameFinish and reset when the summary dialog closes.
     */
    private int correctNum = 0;
    private int errorNum = 0;
    private View.OnClickListener mChooseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (gameChooseItemModel == null) {
                return;
            }
            final GameCommonPicModel pic = (GameCommonPicModel) view.getTag();
            if (pic == null) {
                return;
            }
            // The item is right when its answer equals the tapped picture's remarks; state 1 marks
            // right and 2 wrong.
            boolean rightChoise = gameChooseItemModel.answer.equals(pic.remarks);
            gameChooseItemModel.state = rightChoise ? 1 : 2;
            showChooseResult(rightChoise);
            // 选中正确，播放读音
            if (rightChoise) {
                // Posted after showChooseResult, whose callback clearing would otherwise remove
                // it; closing the result dialog within 200 ms still drops it.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        speak(gameChooseItemModel.answer);
                    }
                }, 200);
            }
        }
    };

    private void showChooseResult(boolean result) {
        if (result) {
            playOkSound();
        } else {
            playWrongSound();
        }
        int id = result ? R.drawable.game_choose_success : R.drawable.game_choose_failed;
        final DialogGameShowImg dialog = new DialogGameShowImg(this, null, id,
            -1, 720);
        // Whether the dialog closes by timeout or by the user, pending callbacks are cleared and
        // the next item is shown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getHandler().removeCallbacksAndMessages(null);
                setGameData(stepIndex + 1);
            }
        });
        dialog.show();
        // Clears earlier callbacks before posting the 2000 ms auto-dismiss, so this dialog's timer
        // is the only pending callback.
        getHandler().removeCallbacksAndMessages(null);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 2000);
    }

    private void showGameFinish() {
        for (GameChooseItemModel item : gameData.list) {
            // Any state other than 1 counts as an error, including 0 for an item never answered.
            if (item.state == 1) {
                correctNum++;
            }
            else {
                errorNum++;
            }
        }
        DialogGameSelectWordResult dialog = new DialogGameSelectWordResult(this, correctNum, errorNum, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replay starts from the first item without restartGame, so states and shuffled
                // orders stay as they were until answered again.
                getHandler().removeCallbacksAndMessages(null);
                setGameData(0);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only an all-correct round is recorded as finished, and the activity closes when
                // showStar returns true.
                if (errorNum <= 0) {
                    saveGameFinish(chooseId);
                    if (showStar("choose", chooseId)) {
                        finish();
                    }
                }
                // Counts are reset here because showGameFinish adds to these fields instead of
                // starting from zero.
                correctNum = 0;
                errorNum = 0;
            }
        });
        dialog.show();
    }

    public void playOkSound() {
        SoundEffectManager.getInstance().playSound(1007);
    }

    public void playWrongSound() {
        SoundEffectManager.getInstance().playSound(1008);
    }

    private HashMap<String, int[]> viewDatasMap = new HashMap<>();
    private void updateViewSize(View view, int screenWid, int screenHei) {
        final float scaleWidth = screenWid / 1280.f;
        final float scaleHeight = screenHei / 720.f;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        String keyStr = "" + view.getId();
        int[] data = viewDatasMap.get(keyStr);
        if (data == null) {
            data = new int[20];
            viewDatasMap.put(keyStr, data);
            data[0] = lp.width;
            data[1] = lp.height;
            data[2] = view.getPaddingLeft();
            data[3] = view.getPaddingRight();
            data[4] = view.getPaddingTop();
            data[5] = view.getPaddingBottom();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams) lp;
                data[6] = marginLP.leftMargin;
                data[7] = marginLP.rightMargin;
                data[8] = marginLP.topMargin;
                data[9] = marginLP.bottomMargin;
            }
        }
        if (data[0] > 0) {
            lp.width = (int)(data[0] * scaleWidth);
        }
        if (data[1] > 0) {
            lp.height = (int)(data[1] * scaleHeight);
        }
        view.setLayoutParams(lp);
        int left = (int)(data[2] * scaleWidth);
        int right = (int)(data[3] * scaleWidth);
        int top = (int)(data[4] * scaleHeight);
        int bottom = (int)(data[5] * scaleHeight);
        view.setPadding(left, top, right, bottom);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams) lp;
            marginLP.leftMargin = (int) (data[6] * scaleWidth);
            marginLP.rightMargin = (int) (data[7] * scaleWidth);
            marginLP.topMargin = (int) (data[8] * scaleHeight);
            marginLP.bottomMargin = (int) (data[9] * scaleHeight);
            view.setLayoutParams(marginLP);
        }
    }

    /**
     * 保存游戏数据
     * @param data 游戏数据
     */
    private void saveGameData(GameChooseDetailResponse data) {
        // The record's id comes from GameRecordData.getItemId, so each save is filed under this
        // game's chooseId.
        GameRecordData recordData = new GameRecordData();
        recordData.data = data;
        GyObjectDbManger.add(recordData);
    }

    /**
     * 获取纪录数据
     */
    private GameChooseDetailResponse loadGameData() {
        GameRecordData recordData = GyObjectDbManger.query(GameRecordData.class, chooseId);
        return recordData != null ? recordData.data : null;
    }

    /**
     * An inner rather than static class, so getItemId can fall back to the activity's chooseId
     * when data is null.
     */
    public class GameRecordData extends GyBaseModel implements GyObjectDbManger.GyDatabaseItemId {
        private GameChooseDetailResponse data; // 游戏数据

        @Override
        public String getItemId() {
            return data == null ? chooseId : data.chooseId;
        }
    }
}
