/*
 * Adds HDMedalModel entries from stagelist and a medal count kept as a string, from getted_count,
 * to the base response.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDMedalModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDMedalWallResponse extends GyBaseResponse {
    @SerializedName("stagelist")
    public ArrayList<HDMedalModel> hdMedalModels;

    /**
     * 勋章数
     */
    @SerializedName("getted_count")
    public String gettedCounts;

    public HDMedalWallResponse() {
    }
}
