/*
 * Adds HDRankModel entries from studentlist, plus one more HDRankModel from myrank, to the base
 * response.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDRankModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDRankResponse extends GyBaseResponse {
    @SerializedName("studentlist")
    public ArrayList<HDRankModel> hdRankModels;

    @SerializedName("myrank")
    public HDRankModel myRankModel;

    public HDRankResponse() {
    }
}
