/*
 * Adds two star counts to the base response; growCount accepts either the growCount or the
 * growcount JSON key.
 */
package com.branelia.network.response;

import com.google.gson.annotations.SerializedName;

public class AddStarResponse extends GyBaseResponse {
    /**
     * 本次获取的星星数
     */
    @SerializedName(value = "growCount", alternate = "growcount")
    public int growCount;
    /**
     * 总星星数
     */
    @SerializedName("totalCount")
    public int totalCount;

    public AddStarResponse() {
    }
}
