/*
 * Adds one string from the image key to the base response's status fields.
 */
package com.branelia.network.response;

import com.google.gson.annotations.SerializedName;

public class HDModifyAvatarResponse extends GyBaseResponse {
    /**
     * 图片地址
     */
    @SerializedName("image")
    public String image;
    public HDModifyAvatarResponse() {
    }
}
