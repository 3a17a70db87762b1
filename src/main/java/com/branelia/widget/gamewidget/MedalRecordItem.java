/*
 * Snapshot of a MedalItem: url, finished and initDstPos flags, and its current, start and target
 * positions, each passed through PlaceItem.create.
 */
package com.branelia.widget.gamewidget;

import com.branelia.widget.gamepuzzle.MedalItem;
import com.branelia.widget.gamepuzzle.PlaceItem;

public class MedalRecordItem{
	public PlaceItem currentPos;//当前位置坐标
	public PlaceItem srcPos;//起始位置坐标
	public PlaceItem dstPos;//终点坐标
	public boolean initDstPos = false;//终点坐标是否被初始化
	public boolean finished = false;//是否完成游戏
	public String url;//图片地址
	public static MedalRecordItem create(MedalItem medalItem){
		MedalRecordItem item = new MedalRecordItem();
		item.url = medalItem.url;
		item.currentPos = PlaceItem.create(medalItem.currentPos);
		item.dstPos = PlaceItem.create(medalItem.dstPos);
		item.srcPos = PlaceItem.create(medalItem.srcPos);
		item.initDstPos = medalItem.initDstPos;
		item.finished = medalItem.finished;
		return item;
	}
}
