/*
 * Adds one HDInvitorModel, read from the invite_user key, to the base response; it is null if that
 * key is absent.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDInvitorModel;
import com.google.gson.annotations.SerializedName;

public class HDInvitorResponse extends GyBaseResponse {
    /**
     * 邀请人信息
     */
    @SerializedName("invite_user")
    public HDInvitorModel invitor;

    public HDInvitorResponse() {
    }
}
