/*
 * Runs a circle-map game screen on top of NewGameBaseActivity. launchActivity packs a
 * CirclemapModel (and, in one overload, a boolean) into the intent; onCreate reads them back and
 * then lets the base class do its setup. The overrides feed the base class the game view, map id,
 * medal list and stage background, all taken from that model. A preference flag keyed by user,
 * child and map gates a one-time info dialog, and replaying re-arms it.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branelia.AppParams;
import com.branelia.network.model.CirclemapModel;
import com.branelia.network.model.JigsawModel;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.gamewidget.GyCircleMapView;
import com.branelia.widget.gamewidget.GyGameBaseViewNew;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 看图找圈游戏
 */
public class GameCircleMapActivity extends NewGameBaseActivity
{
    /**
     * Comes from "extra1"; stays false when the one-argument launcher was used.
     */
    private boolean isColorEggs = false;
    private CirclemapModel circlemapModel;
    /**
     * Built in createGameView and used in onCreate after the base onCreate for level registration
     * and initial focus.
     */
    private GyCircleMapView gameView;

    /**
     * Preference key built in onCreate and reused by onClickReplay; for user 12, child 3 and map 7
     * it reads "game_circle_12_3_7".
     */
    private String notifyInfoFlagStr;
    public static void launchActivity(Context context, CirclemapModel circlemapModel)
    {
        Intent intent = new Intent(context, GameCircleMapActivity.class);
        intent.putExtra("extra0", circlemapModel);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    /**
     * Same as the other launcher but also stores isColorEggs under "extra1".
     */
    public static void launchActivity(Context context, CirclemapModel circlemapModel, boolean isColorEggs)
    {
        Intent intent = new Intent(context, GameCircleMapActivity.class);
        intent.putExtra("extra0", circlemapModel);
        intent.putExtra("extra1", isColorEggs);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // circlemapModel is set before super.onCreate runs. getCircleMapId, getMedalList and
        // getStageBg all read it without a null check, so without it the screen finishes before
        // the base setup.
        circlemapModel = (CirclemapModel)getIntent().getSerializableExtra("extra0");
        isColorEggs = getIntent().getBooleanExtra("extra1", false);
        if (circlemapModel == null)
        {
            showToast("缺少数据");
            finish();
            // super.onCreate is still called on this early-exit path because Android throws if an
            // activity's onCreate returns without calling it.
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // per-user, per-child, per-map flag so the info dialog shows only once
        StringBuffer sb = new StringBuffer("game_circle_");
        sb.append(AppParams.getInstance().getUserId()).append("_");
        sb.append(AppParams.getInstance().getChildrenId()).append("_");
        sb.append(circlemapModel.circlemapid);
        notifyInfoFlagStr = sb.toString();
        // The default of true means a key never written counts as unseen; it is set to false
        // before the dialog opens, so later visits skip it.
        if(SharedPreferencesUtils.getBoolean(notifyInfoFlagStr, true)){
            SharedPreferencesUtils.putBoolean(notifyInfoFlagStr, false);
            showInfoDialog();
        }
        // Puts the game view in focus level 1 and gives it the initial focus.
        addLevelView(1, gameView);
        setFocusView(gameView);
    }
    @Override
    public void setData()
    {
        super.setData();
        
    }

    @Override
    protected void onClickReplay(){
        super.onClickReplay();
        // Resets the flag to true so the info dialog shows again the next time this map is opened.
        SharedPreferencesUtils.putBoolean(notifyInfoFlagStr, true);
    }

    private void showInfoDialog(){
    }
    
    
    @Override
    public GyGameBaseViewNew createGameView()
    {
        gameView = new GyCircleMapView(this);
        return gameView;
    }
    
    @Override
    public String getCircleMapId()
    {
        return circlemapModel.circlemapid;
    }
    
    @Override
    public int getMedalType()
    {
        return 0;
    }
    
    @Override
    public ArrayList<JigsawModel> getMedalList()
    {
        ArrayList<JigsawModel> result = new ArrayList<JigsawModel>();
        // Marks every card as owned by setting isHave to 1 on the model's own objects, then
        // returns them in a new list; an empty cardList gives an empty list.
        for(JigsawModel item : circlemapModel.cardList){
            item.isHave = 1;
            result.add(item);
        }
        return result;
    }
    
    @Override
    public String getStageBg()
    {
        // The map's cover image path doubles as the stage background.
        return circlemapModel.coverPath;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
