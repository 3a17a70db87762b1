/*
 * Pronunciation package record: a version number, a url, and filesize read into size as an int.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class PronounceVersionModel extends GyBaseModel {
    @SerializedName("version")
    public int version;
    @SerializedName("url")
    public String url;
    @SerializedName("filesize")
    public int size;
}
