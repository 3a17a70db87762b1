/*
 * Player piece in the maze: start and current tile, pixel center, reached exit index (-1 for
 * none), finished flag and selection time.
 */
package com.branelia.widget.gamewidget;

import android.graphics.Bitmap;

import com.branelia.network.model.GyBaseModel;
import com.branelia.network.response.MazeTileModel;

//迷宫中的玩家角色
public class MazePlayer extends GyBaseModel {

    public Bitmap bitmap;
    public String url;
    public MazeTileModel srcPos;    // 起始位置
    public MazeTileModel curPos;    // 当前所在的格子
    public int centerX;             // 拉到格子后的坐标
    public int centerY;
    public int arrivedExitIndex = -1;// 到达了哪个出口
    public boolean finished;        // 是否打通了关卡
    public long selectedTime;       // 被选中的Timestamp

    /**
     * Needs srcPos and its pos set; selectedTime is left unchanged.
     */
    public void reset() {
        curPos = srcPos;
        centerX = srcPos.pos.centerX();
        centerY = srcPos.pos.centerY();
        arrivedExitIndex = -1;
        finished = false;
    }
}
