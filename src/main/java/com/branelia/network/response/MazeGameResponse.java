/*
 * Describes one maze: its map size, grid dimensions, the tile grid and the power-up times and free
 * counts.
 */
package com.branelia.network.response;

import com.google.gson.annotations.SerializedName;

public class MazeGameResponse extends GyBaseResponse{
	@SerializedName("mapWid")
	public int mapWid;

	@SerializedName("mapHei")
	public int mapHei;

	@SerializedName("columnNum")
	public int columnNum;

	@SerializedName("rowNum")
	public int rowNum;

	/**
	 * These fields have no annotation, so their JSON keys match the field names. Gson builds the
	 * object through its no-argument constructor, so 5, 3 and 5 stay when the JSON omits those
	 * keys.
	 */
	public String bg;
	public int addTime  = 5;
	public int frozeTime = 3;
	public int guideWayTime = 5;
	public String guideWay;

	@SerializedName("mapData")
	public MazeTileModel[][] mapData;

	public int freeAddTimeNum;
	public int freeFrozeTimeNum;
	public int freeGuideWayNum;

}
