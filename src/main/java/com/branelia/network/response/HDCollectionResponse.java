/*
 * Adds HDSceneInfoModel entries read from the scenelist key, stored in a field named
 * hdHomeworkModels, to the base response.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDSceneInfoModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDCollectionResponse extends GyBaseResponse {
    @SerializedName("scenelist")
    public ArrayList<HDSceneInfoModel> hdHomeworkModels;

    public HDCollectionResponse() {
    }
}
