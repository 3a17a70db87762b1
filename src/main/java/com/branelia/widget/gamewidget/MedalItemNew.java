/*
 * Draggable card whose placement is checked against several interchangeable target spots, sharing
 * GyGameBaseViewNew.actualPlace and GyGameBaseViewNew.medalItems with the other cards. isSuccess
 * decides whether the card's on-screen center sits on a free target, claims that target in dstPla,
 * and records the result in finished; reset clears both.
 */
package com.branelia.widget.gamewidget;

import android.widget.ImageView;

import com.google.gson.annotations.Expose;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

public class MedalItemNew {
	public PlaceItemNew currentPos;//当前位置坐标
	@Expose(serialize = false)
	public MedalRecordItemNew recordItem;//记录item
	public PlaceItemNew srcPos;//起始位置坐标
	public String title;
	public PlaceItemMulti dstPos;//终点坐标
	/**
	 * The specific spot claimed; other cards compare against it by reference to avoid taking the
	 * same spot.
	 */
	public PlaceItemNew dstPla; //终点 具体坐标
	public boolean initDstPos = false;//终点坐标是否被初始化
	public boolean finished = false;//是否完成游戏
	@Expose(serialize = false)
	public String url;//图片地址
	@Expose(serialize = false)
	public ImageView iv;
	public boolean isNotGroup = false; // 表示不是组队

	public void reset() {
		finished = false;
		dstPla = null;
	}

	/**
	 * Returns false and clears dstPla when the position, view, targets or target list are missing.
	 * The center includes the view's translation, so a view with left 100, width 80, translation
	 * 30 is at 170; a target centered at 200 differs by 30, inside the 50 px window on that axis.
	 * Only the first target within range is tried, and the spot must also appear in actualPlace
	 * and not be held by another card. If no target is in range, finished and dstPla keep their
	 * earlier values.
	 */
	public boolean isSuccess() {
		if (currentPos == null) {
			finished = false;
			dstPla = null;
			GyLog.e("--------------------null--11111111111");
			return finished;
		}
		if (iv == null) {
			finished = false;
			dstPla = null;
			GyLog.e("--------------------null--11111111111");
			return finished;
		}

		if (dstPos == null) {
			finished = false;
			dstPla = null;
			GyLog.e("--------------------null--11111111111");
			return finished;
		}

		ArrayList<PlaceItemNew> lstItem = dstPos.placeItemNews;
		if (lstItem == null) {
			dstPla = null;
			finished = false;
			GyLog.e("--------------------null--2222222222222222222");
			return finished;
		}

		for (int i = 0; i < lstItem.size(); i++) {
			float currX = getCurrentCenterX() + iv.getTranslationX();
			float diffValue = currX - lstItem.get(i).centerX();
			float currY = getCurrentCenterY() + iv.getTranslationY();
			float diffValue2 = currY - lstItem.get(i).centerY();

			float parameter = 50;
			if ((Math.abs(diffValue) < parameter) && (Math.abs(diffValue2) < parameter)) {

				boolean isPlaced = false;
				for (int j = 0; j < GyGameBaseViewNew.actualPlace.size(); j++) {

					// 原始站位中每一个对象和预设站位中一个对象相同
					if (lstItem.get(i).equals(GyGameBaseViewNew.actualPlace.get(j))) {
						final PlaceItemNew tempItem = GyGameBaseViewNew.actualPlace.get(j);

						// 检查该站位是否已被其他碎片占用
						boolean isTipsZhanWei = false;
						for (MedalItemNew item : GyGameBaseViewNew.medalItems) {

							if (item == this) {// 排除自己
								continue;
							}

							if (item.dstPla == null) {// 无需比较
								continue;
							}

							if (item.dstPla == tempItem) {
								GyLog.e("----------------------已被站位");
								isTipsZhanWei = true;
								break;// 跳出其他碎片一轮循环
							}

						}

						if (!isTipsZhanWei) {
							dstPla = tempItem;
							isPlaced = true;
							break;
						}
					}
				}

				if (isPlaced) {
					finished = true;
					GyLog.e("----------success------------" + i);
				} else {

					GyLog.e("----------error------------" + i);
					dstPla = null;
					finished = false;
				}
				break;
			}
		}
		return finished;
	}

	public float getCurrentCenterX() {
		if (iv == null) {
			return 0;
		}
		return iv.getLeft() + iv.getWidth() / 2;
	}
	public float getCurrentCenterY() {
		if (iv == null) {
			return 0;
		}
		return iv.getTop() + iv.getHeight() / 2;
	}
	
	
}
