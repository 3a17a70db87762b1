/*
 * Saved state of one logic game, returned by getItemId under logicId, holding the left and centre
 * block lists, remaining time and level.
 */
package com.branelia.network.model;

import com.branelia.db.GyObjectDbManger;

import java.util.ArrayList;

public class LogicSave extends GyBaseModel implements GyObjectDbManger.GyDatabaseItemId{

    public String logicId;
    public ArrayList<LogicModelSave> logic; // 左侧逻辑块
    public ArrayList<LogicModelSave> centerLogic; // 中间逻辑块
    public int time; // 剩余时间
    public int level; // 关卡

    @Override
    public String getItemId() {
        return logicId;
    }
}
