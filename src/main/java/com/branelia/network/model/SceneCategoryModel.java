/*
 * Scene category with Gson-mapped covers, title, content and a scene list. It also has client
 * fields for the scroll position and the home-screen covers. The two methods both rely on whether
 * coverpathb is empty to pick the cover and the square layout.
 */
package com.branelia.network.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 情景列表sortid   ：排序编号   type：类型
 * status ：状态  content ：内容
 * coverpath ：封面地址  title ：标题  content ：内容   scenelist ：情景列表
 */
public class SceneCategoryModel extends GyBaseModel {
    @SerializedName("sortid")
    public long sortId;
    @SerializedName("type")
    public int type;
    @SerializedName("status")
    public long status;
    @SerializedName("coverpath")
    public String coverPath;
    /**
     * The numbered keys map out of order: coverpath3 fills focusCoverPath and coverpath2 fills
     * titleImgPath.
     */
    @SerializedName("coverpath3")
    public String focusCoverPath;
    @SerializedName("coverpath2")
    public String titleImgPath;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("bannerid")
    public long bannerId;

    @SerializedName("scenelist")
    public ArrayList<HDSceneInfoModel> sceneInfoModels;
    public float scrollX; //记录ScrollView的位置

    //首页情景分类的封面图片
    public String coverpatha;
    public String coverpathb;


    /**
     * Returns coverpathb when it is non-empty. Otherwise it returns coverpatha, even when that is
     * null or empty.
     */
    public String getHomeCoverPath(){
        return TextUtils.isEmpty(coverpathb) ? coverpatha : coverpathb;
    }
    public int groupType;


    /**
     * True exactly when getHomeCoverPath picks coverpathb.
     */
    public boolean isSquare(){
        return !TextUtils.isEmpty(coverpathb);
    }

}
