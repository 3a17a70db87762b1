/*
 * Holds the server's description of an available client build: its version code and name, a force
 * type, release notes, and the file's size and download location. Gson maps the lowercase keys
 * onto these fields; size is an int, so it holds values only up to Integer.MAX_VALUE.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfoModel extends GyBaseModel {
    /**
     * 客户端名称
     */
    @SerializedName("clientname")
    public String name;

    /**
     * 更新内容
     */
    @SerializedName("content")
    public String content;

    /**
     * 强制更新类型
     */
    @SerializedName("forcetype")
    public int forceType;

    /**
     * version code
     */
    @SerializedName("versioncode")
    public int versionCode;

    /**
     * version name
     */
    @SerializedName("versionname")
    public String versionname;

    /**
     * 文件大小
     */
    @SerializedName("filesize")
    public int size;

    /**
     * 文件地址
     */
    @SerializedName("filepath")
    public String url;
}
