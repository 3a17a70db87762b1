/*
 * Adds an AdvertModel list, read from the data key, to the base response's status fields.
 */
package com.branelia.network.response;

import com.branelia.network.model.AdvertModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdvertListResponse extends GyBaseResponse{
    @SerializedName("data")
    public ArrayList<AdvertModel> list;

    public AdvertListResponse() {
    }
}
