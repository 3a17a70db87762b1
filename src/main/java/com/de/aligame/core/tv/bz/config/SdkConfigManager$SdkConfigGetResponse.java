/*
 * The response envelope for an SDK config request: code, message and success as strings, plus a
 * ConfigDataNew payload, each bound by ApiField to a JSON key of the same name. success stays a
 * string, so callers compare text, not a boolean.
 */
package com.de.aligame.core.tv.bz.config;

import com.taobao.api.internal.mapping.ApiField;

public class SdkConfigManager$SdkConfigGetResponse {
    @ApiField("code")
    private String code;

    @ApiField("data")
    private SdkConfigManager$ConfigDataNew data;

    @ApiField("message")
    private String message;

    @ApiField("success")
    private String success;
    final SdkConfigManager this$0;

    public SdkConfigManager$SdkConfigGetResponse(SdkConfigManager manager) {
        this$0 = manager;
    }

    public String getCode() {
        return this.code;
    }

    public SdkConfigManager$ConfigDataNew getData() {
        return this.data;
    }

    public String getMessage() {
        return this.message;
    }

    public String getSuccess() {
        return this.success;
    }
}
