/*
 * Adds caption data to the base response: an int from the framenumber key, HDCaptionModel entries
 * from subtitlelist and HDKeywordModel entries from keywordlist, each list null when its key is
 * missing.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDKeywordModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDCaptionResponse extends GyBaseResponse {
    /**
     * 总得帧数
     */
    @SerializedName("framenumber")
    public int frameNumber;

    @SerializedName("subtitlelist")
    public ArrayList<HDCaptionModel> hdCaptionModels;

    @SerializedName("keywordlist")
    public ArrayList<HDKeywordModel> hdKeywordModels;

    public HDCaptionResponse() {

    }
}
