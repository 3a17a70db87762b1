/*
 * Badge entry with two images and a status; the image to show is decided by stuGet alone.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

//绘动美国：（勋章）猴币徽章
public class HDMedalModel extends GyBaseModel {

    //徽章id
    @SerializedName("id")
    public String id;

    //猴币徽章名称
    @SerializedName("name")
    public String name;

    //猴币徽章获取前图片
    @SerializedName("pic_noget")
    public String picNoget;

    //猴币徽章获取后图片
    @SerializedName("pic_get")
    public String picGet;

    //猴币徽章对应章节
    @SerializedName("charpter")
    public String charpter;

    //猴币徽章当前状态 0代表未获取，1代表同意获取 2代表获取, 3代表拒绝获取
    @SerializedName("status")
    public String status;

    //徽章是否已获得 0代表学生未获得，1代表学生已获得
    @SerializedName("stu_get")
    public int stuGet;

    //服务器字段只能为status和stu_get
    public String getShowPic() {
        // Only stuGet 1 selects picGet; 0 or any other value shows picNoget, whatever status
        // holds.
        if (stuGet == 1) {
            return picGet;
        }
        return picNoget;
    }
}
