/*
 * Extends GyBaseResponse with a list of HDStudyRecordModel that Gson can read under any of three
 * JSON keys.
 */
package com.branelia.network2.response;

import com.branelia.network.model.HDStudyRecordModel;
import com.branelia.network.response.GyBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DayRecordRsp extends GyBaseResponse {
    /**
     * Serialized as "lessonlist"; if several of the keys appear, the last one read wins.
     */
    @SerializedName(value = "lessonlist", alternate = {"jsonarray","data"})
    private ArrayList<HDStudyRecordModel> recordModels;

    public ArrayList<HDStudyRecordModel> getRecordModels() {
        return recordModels;
    }

    public void setRecordModels(ArrayList<HDStudyRecordModel> recordModels) {
        this.recordModels = recordModels;
    }
}
