/*
 * Snapshot of a maze game's progress, stored in the object database under gameId. initData copies
 * each player's current position and finished flag into two parallel lists, and each exit's
 * finished flag into an array. updateCurrentData later writes those values back onto live players
 * and exits by index, so both calls must see players and exits in the same order.
 */
package com.branelia.widget.gamewidget;

import com.branelia.db.GyObjectDbManger;
import com.branelia.network.model.GyBaseModel;
import com.branelia.network.response.MazeTileModel;

import java.util.ArrayList;

public class GameMazeRecordItem extends GyBaseModel implements GyObjectDbManger.GyDatabaseItemId{
	public ArrayList<MazeTileModel> mazePlayersCurPos = new ArrayList<MazeTileModel>();

	public ArrayList<Boolean> mazePlayersFinished = new ArrayList<Boolean>(); //小朋友是否到达目的地

	public boolean[] mazeExitsFinished;
	
	public int leftTime;//剩余时间
	
    public String gameId; //游戏的id
	@Override
	public String getItemId() {
		return gameId;
	}
	
	/**
	 * 初始化游戏数据
	 * @param mazePlayers
	 * @param mazeExits
	 */
	public void initData(ArrayList<MazePlayer> mazePlayers,MazeExit[] mazeExits){
		if(mazePlayers == null || mazeExits == null)
			return;
		//保存迷宫信息
		for(MazePlayer player:mazePlayers){
			mazePlayersCurPos.add(player.curPos);
			mazePlayersFinished.add(player.finished);
		}
		
		mazeExitsFinished = new boolean[mazeExits.length];
		for(int i=0;i<mazeExits.length;i++){
			mazeExitsFinished[i] = mazeExits[i].finished;
		}
	}
	
	public void updateCurrentData(ArrayList<MazePlayer> mazePlayers,MazeExit[] mazeExits){
		// Restores only when the counts match the snapshot; a size mismatch or an exit array never
		// set by initData leaves the live objects untouched.
		if(mazePlayers == null || mazeExits == null || mazePlayers.size()!=mazePlayersCurPos.size() || mazeExitsFinished==null || mazeExitsFinished.length != mazeExits.length)
			return;
		int size = mazePlayers.size();
		for(int i=0;i<size;i++){
			mazePlayers.get(i).curPos = mazePlayersCurPos.get(i);
			mazePlayers.get(i).finished = mazePlayersFinished.get(i);
		}
		for(int i=0;i<mazeExits.length;i++){
			mazeExits[i].finished= mazeExitsFinished[i];
		}
	}
}
