/*
 * Lays out a scene jigsaw on a 1097 by 765 stage image, fitted and centred the same way as the
 * role puzzle. Each target slot is placed at an explicit position given in the piece's location
 * string. All pieces share one fixed size, and the placement check uses MedalItem's
 * centre-distance test.
 */
package com.branelia.widget.gamepuzzle;

import android.content.Context;
import android.util.AttributeSet;

import com.branelia.AppEnvironment;
import com.branelia.network.model.JigsawModel;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

/**
 * 场景拼图
 */

public class GyScenePuzzleView extends GyGameBaseView {
    public GyScenePuzzleView(Context context) {
        super(context);
    }

    public GyScenePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyScenePuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Uses the same fitting as the role puzzle, with a 28 top margin and a 160 bottom gap. The
     * resulting imgScale converts location coordinates in createDstPlace.
     */
    @Override
    public PlaceItem createStagePlace() {
        PlaceItem stageRect = new PlaceItem();

        int stageWid = 1097;
        int stageHei = 765;
        stageRect.top = 28.0F * TvViewAdaptUtils.getScaleX();
        float bottomGap = 160.0F * TvViewAdaptUtils.getScaleX();
        float stageShowHei = AppEnvironment.SCREEN_WIDTH - stageRect.top - bottomGap;
        stageShowHei = stageShowHei * Math.min((float) 9 / 16 / ((float) AppEnvironment.SCREEN_WIDTH / AppEnvironment.SCREEN_HEIGHT), 1f);
        stageRect.top = stageRect.top * (AppEnvironment.SCREEN_WIDTH - stageShowHei) / (stageRect.top + bottomGap);
        float imgScale = stageShowHei / stageHei;
        float stageShowWid = (float) stageWid * imgScale;
        stageRect.left = (AppEnvironment.SCREEN_HEIGHT - stageShowWid) / 2;
        stageRect.right = stageRect.left + stageShowWid;
        stageRect.bottom = stageRect.top + stageShowHei;
        stageRect.scale = imgScale;
        return stageRect;
    }

    @Override
    public int[] createJigsawSize(PlaceItem stage) {
        int[] result = new int[]{(int) (TvViewAdaptUtils.getScaleX() * 125.0F), (int) (TvViewAdaptUtils.getScaleX() * 125.0F)};
        return result;
    }

    @Override
    public ArrayList<PlaceItem> createDstPlace(PlaceItem stageRect, ArrayList<JigsawModel> list) {
        ArrayList<PlaceItem> result = new ArrayList<>();
        for (JigsawModel item : list) {
            // location is "x,y" in stage-image pixels. For example, "100,50" with scale 0.5 puts
            // the slot 50 and 25 screen pixels right of and below the stage's top-left. Entries
            // with fewer than two parts are skipped, so the result can be shorter than the list.
            // Only left and top are set.
            String[] strs = item.location.split(",");
            if (strs != null && strs.length >= 2) {
                PlaceItem placeItem = new PlaceItem();
                placeItem.left = stageRect.left + Integer.parseInt(strs[0]) * stageRect.scale;
                placeItem.top = stageRect.top + Integer.parseInt(strs[1]) * stageRect.scale;
                result.add(placeItem);
            }
        }
        return result;
    }

    @Override
    public boolean isPlaceSuccess(MedalItem data) {
        return data.isSuccess();
    }

    @Override
    public void onGameFinish() {

    }

    @Override
    public int getGameIndex() {
        return 0;
    }
}
