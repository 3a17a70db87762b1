/*
 * Maze exit model holding its image, its starting tile and a finished flag that reset clears.
 */
package com.branelia.widget.gamewidget;

import android.graphics.Bitmap;

import com.branelia.network.model.GyBaseModel;
import com.branelia.network.response.MazeTileModel;

//迷宫出口
public class MazeExit extends GyBaseModel {

    public Bitmap bitmap;
    public String url;
    public MazeTileModel srcPos;    // 起始位置
    public boolean finished;

    public void reset() {
        finished = false;
    }
}
