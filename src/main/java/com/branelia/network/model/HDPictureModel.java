/*
 * Picture reference holding a server id and its file path.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDPictureModel extends GyBaseModel {

    //图片的id
    @SerializedName("id")
    public String id;

    //文件的路径
    @SerializedName("filepath")
    public String filePath;
}
