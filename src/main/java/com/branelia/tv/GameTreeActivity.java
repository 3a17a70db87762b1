/*
 * Runs the tree game screen for one TreeModel taken from the intent, and hands the base tree game
 * its location groups, picture groups, medal cards, tree id and stage background from that model.
 * On the first entry for each user, child and tree it shows an info dialog with the model's
 * English and Chinese content. Choosing replay turns that dialog back on for the next time the
 * screen is created. The game view is built in createGameView, then registered as level 1 and
 * given focus after the base setup.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branelia.AppParams;
import com.branelia.network.model.JigsawModel;
import com.branelia.network.model.TreeLoactionsGroupModel;
import com.branelia.network.model.TreeModel;
import com.branelia.network.model.TreePicGroupModel;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.DialogThinkLink;
import com.branelia.widget.gametree.GyTreeView;
import com.branelia.widget.gamewidget.GyGameBaseViewTree;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class GameTreeActivity extends TreeGameBaseActivity {

    private GyTreeView gameView;
    private String notifyInfoFlagStr;

    /**
     * The extra keys "extra0" and "extra1" must match the ones read in onCreate. This one-argument
     * form leaves isColorEggs at its default of false.
     */
    public static void launchActivity(Context context, TreeModel treeModel) {
        Intent intent = new Intent(context, GameTreeActivity.class);
        intent.putExtra("extra0", treeModel);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    public static void launchActivity(Context context, TreeModel treeModel, boolean isColorEggs) {
        Intent intent = new Intent(context, GameTreeActivity.class);
        intent.putExtra("extra0", treeModel);
        intent.putExtra("extra1", isColorEggs);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    private TreeModel treeModel;
    private boolean isColorEggs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        treeModel = (TreeModel) getIntent().getSerializableExtra("extra0");
        isColorEggs = getIntent().getBooleanExtra("extra1", false);

        // Without a model a toast is shown and the screen finishes before the base setup.
        if (treeModel == null) {
            showToast("缺少数据");
            finish();
            super.onCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);

            // 首次进入游戏
            StringBuffer sb = new StringBuffer("game_tree_");
            // The key has the form game_tree_<userId>_<childId>_<treeId>, so the first-entry flag
            // is kept separately for each user, child and tree. For example, user 5, child 7 and
            // tree t1 give game_tree_5_7_t1.
            sb.append(AppParams.getInstance().getUserId()).append("_");
            sb.append(AppParams.getInstance().getChildrenId()).append("_");
            sb.append(treeModel.treeId);
            notifyInfoFlagStr = sb.toString();
            // The default of true means a key that was never written counts as a first entry. The
            // flag is set to false before the dialog opens, so later entries skip it.
            if (SharedPreferencesUtils.getBoolean(notifyInfoFlagStr, true)) {
                SharedPreferencesUtils.putBoolean(notifyInfoFlagStr, false);
                showInfoDialog();
            }

            // gameView is assigned only in createGameView, so that method must have run before
            // this line or a null view is registered.
            addLevelView(1, gameView);
            setFocusView(gameView);
        }
    }

    @Override
    public ArrayList<TreeLoactionsGroupModel> getLocationGroups() {
        return treeModel.loactionsGroups;
    }

    @Override
    public ArrayList<TreePicGroupModel> getPicGroups() {
        return treeModel.picGroups;
    }

    @Override
    public void setData() {
        super.setData();
    }

    //显示提示连接弹框
    private void showInfoDialog() {
        // The dialog is built now but shown 200 ms later through the handler. The finished check
        // happens when the runnable is posted, not when it runs.
        final DialogThinkLink dialogThinkLink = new DialogThinkLink(this, 0);
        dialogThinkLink.setContent(treeModel.content_english, treeModel.content_chinese);
        if (!isActivityFinished()) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogThinkLink.show();
                }
            }, 200);
        }
    }

    @Override
    protected void onClickReplay() {
        super.onClickReplay();
        // Writing true restores the first-entry flag, so the info dialog appears again the next
        // time this screen is created.
        SharedPreferencesUtils.putBoolean(notifyInfoFlagStr, true);
    }

    @Override
    public GyGameBaseViewTree createGameView() {
        gameView = new GyTreeView(this);
        return gameView;
    }

    @Override
    public int getMedalType() {
        return 0;
    }

    @Override
    public String getTreeId() {
        return treeModel.treeId;
    }

    @Override
    public ArrayList<JigsawModel> getMedalList() {
        ArrayList<JigsawModel> list = new ArrayList<JigsawModel>();
        // Each card in the model's list is marked as owned in place, which changes
        // treeModel.cardList itself. The returned list is new but holds the same objects.
        for (JigsawModel model : treeModel.cardList) {
            model.isHave = 1;
            list.add(model);
        }
        return list;
    }

    @Override
    public String getStageBg() {
        return treeModel.coverPath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
