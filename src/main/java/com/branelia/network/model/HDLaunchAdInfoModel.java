/*
 * Launch-screen advert parsed from JSON. The two cover URLs are private and are exposed only
 * through getCoverPath and isSqure.
 */
package com.branelia.network.model;

import android.text.TextUtils;

/**
 * 绘动美国-启动广告类
 */

public class HDLaunchAdInfoModel extends GyBaseModel {

    //标题
    public String title;
    //描述
    public String content;
    //链接
    public String linkurl;
    //图片地址
    public String coverpath;

    //方图
    private String coverpatha;
    //圆图
    private String coverpathb;

    /**
     * Returns coverpathb if it is non-empty, else coverpatha; isSqure is true in exactly the first
     * case.
     */
    public String getCoverPath(){
        if(TextUtils.isEmpty(coverpathb)){
            return coverpatha;
        }else {
            return coverpathb;
        }
    }

    public boolean isSqure(){
        if(TextUtils.isEmpty(coverpathb)){
            return false;
        }
        return true;
    }

    //0表示普通视频，1表示组织视频，2表示lesson[一种类型实际上],3 dialog(同组件)
    public int pushtype;

    //视频当前价格
    public int money;
}
