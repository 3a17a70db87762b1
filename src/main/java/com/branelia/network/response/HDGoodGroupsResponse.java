/*
 * Adds HDGoodGroupModel entries read from the goods key to the base response's status fields.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDGoodGroupModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDGoodGroupsResponse extends GyBaseResponse{
    @SerializedName("goods")
    public ArrayList<HDGoodGroupModel> goods;

    public HDGoodGroupsResponse() {
    }
}
