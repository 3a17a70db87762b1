package com.branelia.network.model;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 拼单词的字母卡片: 卡片控件、字母和当前位置
 */
public class CharModel {
    public ImageView mView;
    public char mChar;
    public CharPoint point;

    public static CharModel create(ImageView view, char c) {
        CharModel model = new CharModel();
        model.mView = view;
        model.mChar = c;
        return model;
    }

    /**
     * 字母是否放进了对应的格子: returns the first target holding the same letter whose screen
     * position is less than half its size away from the card on both axes, or null.
     */
    public static TargetCharModel isScuess(CharModel item, ArrayList<TargetCharModel> targets) {
        int[] pos = getLocation(item.mView);
        for (TargetCharModel target : targets) {
            int[] targetPos = getLocation(target.targetView);
            if (target.targetChar == item.mChar
                    && Math.abs(pos[0] - targetPos[0]) < target.targetView.getWidth() / 2
                    && Math.abs(pos[1] - targetPos[1]) < target.targetView.getHeight() / 2) {
                return target;
            }
        }
        return null;
    }

    private static int[] getLocation(View view) {
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        return pos;
    }
}
