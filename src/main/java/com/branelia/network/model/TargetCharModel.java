/*
 * Pairs a slot view with the letter it accepts; CharModel.isScuess compares a card's letter with
 * targetChar and its distance to targetView.
 */
package com.branelia.network.model;

import android.widget.ImageView;

/**
 * 拼单词的目标格子: 格子控件和应放入的字母
 */
public class TargetCharModel {
    public ImageView targetView;
    public char targetChar;

    public static TargetCharModel create(ImageView view, char c) {
        TargetCharModel model = new TargetCharModel();
        model.targetView = view;
        model.targetChar = c;
        return model;
    }
}
