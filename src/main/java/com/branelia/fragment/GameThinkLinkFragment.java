/*
 * Runs one think-link game for a model and index passed in through fragment arguments. The base
 * class's onViewCreated calls createGameView, which builds a GyThinkLinkView for this index and
 * registers this fragment as its finish listener. The cover and the card list come from the model,
 * not the server response, and every card is marked as owned. A per-user, per-child, per-model
 * preference flag makes the info dialog appear once on entry; replay resets the flag. A finished
 * game is forwarded to the host GameThinkLinkActivity1.
 */
package com.branelia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.branelia.AppParams;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.model.ThinkLinkModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.GameThinkLinkActivity1;
import com.branelia.tv.TtsBaseActivity;
import com.branelia.widget.DialogThinkLink;
import com.branelia.widget.gamepuzzle.GyGameBaseView;
import com.branelia.widget.gamewidget.GyThinkLinkView;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class GameThinkLinkFragment extends GameThinkLinkBaseFragment implements GyGameBaseView.OnGameFinishListener {
    private static final String THINK_MODEL = "think_model";
    private static final String GAME_INDEX = "game_index";
    private GyThinkLinkView gameView;
    private ThinkLinkModel thinkLinkModel;
    private String notifyInfoFlagStr;
    private int index;

    /**
     * putSerializable requires ThinkLinkModel to be Serializable; arguments let the model and
     * index survive fragment recreation.
     */
    public static GameThinkLinkFragment getInstance(ThinkLinkModel thinkLinkModel, int index){
        GameThinkLinkFragment fragment = new GameThinkLinkFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(THINK_MODEL, thinkLinkModel);
        bundle.putInt(GAME_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        thinkLinkModel = (ThinkLinkModel) bundle.get(THINK_MODEL);
        index = bundle.getInt(GAME_INDEX);
        // A null model only shows a toast; onViewCreated and createGameView still read its fields,
        // so callers must pass a model.
        if(thinkLinkModel == null){
            showToast("缺少数据");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super calls createGameView, so gameView is set before addLevelView and setFocusView use
        // it below.
        super.onViewCreated(view, savedInstanceState);
        //用于处理设置当进入关卡时才出现提示框的标识
        StringBuffer sb = new StringBuffer("game_thinklink_");
        sb.append(AppParams.getInstance().getUserId()).append("_");
        sb.append(AppParams.getInstance().getChildrenId()).append("_");
        // For example, user 12, child 5 and thinklead id 9 give the key game_thinklink_12_5_9.
        sb.append(thinkLinkModel.thinkleadId);
        notifyInfoFlagStr = sb.toString();
        // The default true shows the dialog on the first visit; the flag is cleared before
        // showing, so later visits skip it.
        if (SharedPreferencesUtils.getBoolean(notifyInfoFlagStr, true)) {
            SharedPreferencesUtils.putBoolean(notifyInfoFlagStr, false);
            showInfoDialog();
        }
        addLevelView(1, gameView);
        setFocusView(gameView);
    }

    @Override
    public void setData() {
        super.setData();
        getBtnExtra().setVisibility(View.VISIBLE);
        getBtnExtra().setBackgroundResource(R.drawable.game_thinklink_btn_help);
        getBtnExtra().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });
    }

    private void showInfoDialog(){
        // The host activity must be a TtsBaseActivity or the cast throws.
        final DialogThinkLink dialogThinkLink = new DialogThinkLink((TtsBaseActivity)getActivity(), 0);
        dialogThinkLink.setContent(thinkLinkModel.englishStr,thinkLinkModel.chineseStr);
        // The dialog appears after 300 ms and the English text is spoken after 500 ms, both
        // counted from this call.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogThinkLink.show();
            }
        },300);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                speak(thinkLinkModel.englishStr);
            }
        },500);
    }

    @Override
    public void onClickReplay() {
        super.onClickReplay();
        // Resetting the flag makes the info dialog show again the next time the view is created.
        SharedPreferencesUtils.putBoolean(notifyInfoFlagStr, true);
    }

    @Override
    public GyGameBaseView createGameView() {
        // The host activity must be a TtsBaseActivity; the jigsaw id is taken from the model's
        // thinkleadId.
        gameView = new GyThinkLinkView((TtsBaseActivity)getActivity(), index);
        gameView.SetOnGameFinishListener(this);
        gameView.setJigsawId(thinkLinkModel.thinkleadId);
        return gameView;
    }

    @Override
    public int getMedalType() {
        return 0;
    }

    @Override
    public int getGameIndex() {
        return index;
    }

    @Override
    public ArrayList<JigsawModel> getMedalList() {
        ArrayList<JigsawModel> list = new ArrayList<>();
        for (JigsawModel item : thinkLinkModel.cardList) {
            item.isHave = 1;
            list.add(item);
        }
        return list;
    }

    @Override
    public String getStageBg() {
        return thinkLinkModel.coverPath;
    }

    @Override
    public void onGameFinish() {
        // The host activity must be a GameThinkLinkActivity1 or the cast throws.
        GameThinkLinkActivity1 activity = (GameThinkLinkActivity1) getActivity();
        activity.onThinkLinkGameFinish(index);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
