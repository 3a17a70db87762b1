/*
 * Card entry of a circle map, adding a word id read by Gson from "wordid".
 */
package com.branelia.widget.gamewidget;

import com.branelia.network.model.JigsawModel;
import com.google.gson.annotations.SerializedName;

public class CircleCardModel extends JigsawModel {
	@SerializedName("wordid")
	public String wordid; // 单词ID
}
