/*
 * Role puzzle screen built on GameBaseActivity: it supplies a GyRolePuzzleView, selects pieces of
 * type 1, uses the game_jgg_bg background and sends no stage background to the view.
 */
package com.branelia.ui.game;

import android.content.Context;
import android.content.Intent;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.gamepuzzle.GyGameBaseView;
import com.branelia.widget.gamepuzzle.GyRolePuzzleView;

public class GameRolePuzzleActivity extends GameBaseActivity{


    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, GameRolePuzzleActivity.class);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    private GyRolePuzzleView puzzleView;

    /**
     * Returning null means setData always passes a null stage background, whatever cover paths the
     * cached game data holds.
     */
    @Override
    public String getStageBg() {
        return null;
    }

    @Override
    public GyGameBaseView createGameView() {
        puzzleView = new GyRolePuzzleView(this);
        return puzzleView;
    }

    /**
     * Type 1 selects which game model and which scene pieces getMedalList uses.
     */
    @Override
    public int getMedalType() {
        return 1;
    }

    @Override
    public int getBgRes() {
        return R.drawable.game_jgg_bg;
    }
}
