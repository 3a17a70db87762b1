/*
 * Picture item shared by the games, identified by fileid and located by filepath.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class GameCommonPicModel extends GyBaseModel {

    //图片id
    @SerializedName("fileid")
    public String fileId;

    //图片url
    public String filepath;

    //备注，该字段可以用于标注图片所代表的含义
    public String remarks;
}
