/*
 * Record of a MedalItemNew: current and start positions pass through PlaceItemNew.create, while
 * dstPos keeps the same PlaceItemMulti reference, so later changes to that target group show in
 * both.
 */
package com.branelia.widget.gamewidget;

public class MedalRecordItemNew{
	public PlaceItemNew currentPos;//当前位置坐标
	public PlaceItemNew srcPos;//起始位置坐标
	public PlaceItemMulti dstPos;//终点坐标
	public boolean initDstPos = false;//终点坐标是否被初始化
	public boolean finished = false;//是否完成游戏
	public String url;//图片地址
	public boolean isNotGroup = false;
	public static MedalRecordItemNew create(MedalItemNew medalItem){
		MedalRecordItemNew item = new MedalRecordItemNew();
		item.url = medalItem.url;
		item.currentPos = PlaceItemNew.create(medalItem.currentPos);
		item.dstPos = medalItem.dstPos;
		item.srcPos = PlaceItemNew.create(medalItem.srcPos);
		item.initDstPos = medalItem.initDstPos;
		item.finished = medalItem.finished;
		item.isNotGroup = medalItem.isNotGroup; 
		return item;
	}
}
