/*
 * Group of PlaceItemNew spots that all count as one answer, plus extra text.
 */
package com.branelia.widget.gamewidget;

import java.util.ArrayList;

/**
 * 一个答案对应多个item
 */
public class PlaceItemMulti {
	ArrayList<PlaceItemNew> placeItemNews;
	public String extra;//额外信息

}
