/*
 * Saved progress of one scene game, stored in the object database under sceneGameId: its medal
 * records and whether the game is finished.
 */
package com.branelia.widget.gamewidget;

import com.branelia.db.GyObjectDbManger;
import com.branelia.network.model.GyBaseModel;

import java.util.ArrayList;

public class GameRecordData extends GyBaseModel implements GyObjectDbManger.GyDatabaseItemId{
	public ArrayList<MedalRecordItem> medalDataList = new ArrayList<MedalRecordItem>();

	public String sceneGameId; //游戏的id
	
	public boolean finished = false; //是否已经完成
	@Override
	public String getItemId() {
		return sceneGameId;
	}
}
