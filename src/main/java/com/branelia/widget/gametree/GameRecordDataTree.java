/*
 * Saved progress for one scene game: its medal records and a finished flag, stored under
 * sceneGameId as the database item id.
 */
package com.branelia.widget.gametree;

import com.branelia.db.GyObjectDbManger;
import com.branelia.network.model.GyBaseModel;

import java.util.ArrayList;

public class GameRecordDataTree extends GyBaseModel implements GyObjectDbManger.GyDatabaseItemId {
    public String sceneGameId;
    public ArrayList<MedalRecordItemTree> medalDataList = new ArrayList<MedalRecordItemTree>();
    public boolean finished = false;

    @Override
    public String getItemId() {
        return sceneGameId;
    }

}
