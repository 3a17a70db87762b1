/*
 * Holds one card of a ThinkLinkModel card list, adding an id, a title and a group number to what
 * JigsawModel already carries.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class ThinkCardModel extends JigsawModel {
    /**
     * 脑力卡片ID
     */
    @SerializedName("thinkleadcardId")
    public String thinkId;

    /**
     * 脑力卡片名称
     */
    @SerializedName("thinkleadcardTitle")
    public String title;

    @SerializedName("group")
    public int group;
    public ThinkCardModel() {
    }
}
