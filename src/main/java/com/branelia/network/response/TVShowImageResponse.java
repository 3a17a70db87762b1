/*
 * Response carrying one image address, which Gson fills from the JSON field "img".
 */
package com.branelia.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * TV展示图片, 图片地址在"img"中
 */
public class TVShowImageResponse extends GyBaseResponse {
    @SerializedName("img")
    public String img;

    public String getImg() {
        return img;
    }
}
