/*
 * Saved progress of one scene game, stored in the object database under sceneGameId: its
 * MedalRecordItemNew records and whether the game is finished.
 */
package com.branelia.widget.gamewidget;

import com.branelia.db.GyObjectDbManger;
import com.branelia.network.model.GyBaseModel;

import java.util.ArrayList;

public class GameRecordDataNew extends GyBaseModel implements GyObjectDbManger.GyDatabaseItemId{
	public ArrayList<MedalRecordItemNew> medalDataList = new ArrayList<MedalRecordItemNew>();

	public String sceneGameId; //游戏的id
	
	public boolean finished = false; //是否已经完成
	@Override
	public String getItemId() {
		return sceneGameId;
	}
}
