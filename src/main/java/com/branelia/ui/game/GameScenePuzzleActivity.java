/*
 * Scene puzzle screen built on GameBaseActivity: it supplies a GyScenePuzzleView, selects pieces
 * of type 3 and sets the game_cjpt_bg background, keeping the base lookup of the stage background
 * by that type.
 */
package com.branelia.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.widget.gamepuzzle.GyGameBaseView;
import com.branelia.widget.gamepuzzle.GyScenePuzzleView;

public class GameScenePuzzleActivity extends GameBaseActivity {


    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, GameScenePuzzleActivity.class);
        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    private GyScenePuzzleView puzzleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base setup, which creates the view, loads data and fills it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public GyGameBaseView createGameView() {
        puzzleView = new GyScenePuzzleView(this);
        return puzzleView;
    }

    /**
     * Type 3 picks both the cover path in getStageBg and the pieces in getMedalList.
     */
    @Override
    public int getMedalType() {
        return 3;
    }

    @Override
    public int getBgRes() {
        return R.drawable.game_cjpt_bg;
    }
}
