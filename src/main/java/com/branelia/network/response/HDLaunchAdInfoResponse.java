/*
 * Adds HDLaunchAdInfoModel entries read from the list key, stored in a field named data, plus a
 * BindGiftModel from xinshoulibao, to the base response.
 */
package com.branelia.network.response;

import com.branelia.network.model.BindGiftModel;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDLaunchAdInfoResponse extends GyBaseResponse {
    @SerializedName("list")
    public ArrayList<HDLaunchAdInfoModel> data;
    @SerializedName("xinshoulibao")
    public BindGiftModel bindGift;

    public HDLaunchAdInfoResponse() {
    }
}
