/*
 * A logic block's flags, slot, card and point, like LogicViewModel without an ImageView.
 */
package com.branelia.network.model;

public class LogicModelSave extends GyBaseModel {

    public boolean isTarget; // 是否是目标点
    public boolean isFinish; // 是否已经成功合并
    public int pos;
    public LogicCardModel cardModel;
    public LogicPoint point;

}
