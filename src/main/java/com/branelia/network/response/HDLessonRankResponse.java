/*
 * Adds HDLessonRankModel entries from the users key and an int rank to the base response; rank
 * stays 0 when its key is missing.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDLessonRankModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDLessonRankResponse extends GyBaseResponse {
    @SerializedName("users")
    public ArrayList<HDLessonRankModel> hdLessonRankModels;
    /**
     * 排名
     */
    @SerializedName("rank")
    public int rank;

    public HDLessonRankResponse() {
    }
}
