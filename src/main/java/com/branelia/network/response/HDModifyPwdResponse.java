/*
 * Adds one token string from the token key to the base response's status fields.
 */
package com.branelia.network.response;

import com.google.gson.annotations.SerializedName;

public class HDModifyPwdResponse extends GyBaseResponse {
    /**
     * 重新登录使用的验证字符串
     */
    @SerializedName("token")
    public String token;

    public HDModifyPwdResponse() {
    }
}
