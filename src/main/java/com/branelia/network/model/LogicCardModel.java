/*
 * Card that reads the JSON keys wordid, wordtitle and coverpath into id, title and coverpath.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
          wordid: "111",   // 卡牌ID
          wordtitle: "水果"，// 卡牌标题
          coverpath: "..." // 卡牌封面
 */
public class LogicCardModel extends GyBaseModel {

    /**
     * LogicViewModel.isSuccess matches cards by object identity, not by this id.
     */
    @SerializedName("wordid")
    public String id;
    @SerializedName("wordtitle")
    public String title;
    @SerializedName("coverpath")
    public String coverpath;

}
