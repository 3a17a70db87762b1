/*
 * Gson-mapped model of one circle map: its id, title, numeric type, cover path and the list of
 * CircleCardModel cards it holds.
 */
package com.branelia.widget.gamewidget;

import com.branelia.network.model.GyBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CirclemapModel extends GyBaseModel{
	@SerializedName("circlemapid")
	public String circlemapid;
	
	@SerializedName("circlemaptitle")
	public String circlemaptitle;
	
	@SerializedName("type")
	public int type;
	
	@SerializedName("coverpath")
	public String coverPath;
	
	@SerializedName("cardlist")
	public ArrayList<CircleCardModel> cardList;
}
