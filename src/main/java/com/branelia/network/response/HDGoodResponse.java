/*
 * Reads the goods key as HDGoodModel entries, so the same key yields a different element type than
 * in HDGoodGroupsResponse.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDGoodModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDGoodResponse extends GyBaseResponse{
    @SerializedName("goods")
    public ArrayList<HDGoodModel> hdGoodModels;

    public HDGoodResponse() {
    }
}
