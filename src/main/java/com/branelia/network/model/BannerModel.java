/*
 * Home-screen banner item parsed from JSON, with two helpers that decide which cover image is
 * used.
 */
package com.branelia.network.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 绘动美国-首页banner
 */
public class BannerModel extends GyBaseModel {

    //bannerid
    @SerializedName("bannerid")
    public String bannerid;
    //标题
    public String title;
    //图片url
    public String coverpath;

    //方图
    public String coverpatha;
    //圆图
    public String coverpathb;

    //描述
    public String content;
    //type(1图片、2网页、3课程、4游戏、5更多)
    public int type;
    //课程价格
    public int money;
    //课程是否收费
    public int ischarge;

    /**
     * Prefers coverpathb and falls back to coverpatha only when coverpathb is null or empty, so a
     * banner with both uses coverpathb.
     */
    public String getHomeCoverPath(){
        if(TextUtils.isEmpty(coverpathb)){
            return coverpatha;
        }else {
            return coverpathb;
        }
    }


    /**
     * True exactly when getHomeCoverPath would pick coverpathb.
     */
    public boolean isSquare(){
        if(TextUtils.isEmpty(coverpathb)){
            return false;
        }
        return true;
    }
}
