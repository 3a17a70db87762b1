/*
 * Scene categories from list, grouped with a type and a name.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SceneCategoryGroupModel extends GyBaseModel {

    @SerializedName("list")
    public ArrayList<SceneCategoryModel> categories;
    @SerializedName("type")
    public int type; // 1: 轮播图 , 2:分类导航
    @SerializedName("name")
    public String name; // 组名称
    /**
     * Starts at 0, the first category, unless the JSON supplies focusIndex.
     */
    public int focusIndex = 0; // 选中第几个
}
