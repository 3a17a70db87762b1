/*
 * Holds one tree item parsed from JSON, bundling its text and cover with three nested lists:
 * TreePicGroupModel groups, TreeLoactionsGroupModel groups and JigsawModel pictures.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TreeModel extends GyBaseModel {

    @SerializedName("treeid")
    public String treeId;

    /**
     * 树型标题
     */
    @SerializedName("title")
    public String treeTitle;

    @SerializedName("type")
    public int type;

    /**
     * 树型封面
     */
    @SerializedName("coverimage")
    public String coverPath;

    @SerializedName("content_english")
    public String content_english;

    @SerializedName("content_chinese")
    public String content_chinese;

    @SerializedName("picgroups")
    public ArrayList<TreePicGroupModel> picGroups;

    @SerializedName("locationgroups")
    public ArrayList<TreeLoactionsGroupModel> loactionsGroups;

    /**
     * The pics key is read into cardList, so the pictures are reached through this field name, not
     * through pics.
     */
    @SerializedName("pics")
    public ArrayList<JigsawModel> cardList;

    public TreeModel() {
    }
}
