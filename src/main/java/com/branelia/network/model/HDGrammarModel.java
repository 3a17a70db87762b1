package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * 绘动美国-语法结构类
 */
public class HDGrammarModel extends GyBaseModel {

    //图片id
    @SerializedName("id")
    public String id;

    //文件路径
    @SerializedName("filepath")
    public String filePath;

    //文件名称
    @SerializedName("filename")
    public String fileName;

    //文件格式
    @SerializedName("fileformat")
    public String fileFormat;

    //文件大小
    @SerializedName("filesize")
    public long fileSize;

}
