/*
 * Adds HDSceneCommentModel entries read from the scenecommentlist key to the base response; the
 * list is null when that key is missing.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDSceneCommentModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDSceneCommentResponse extends GyBaseResponse {
    @SerializedName("scenecommentlist")
    public ArrayList<HDSceneCommentModel> hdSceneCommentModels;

    public HDSceneCommentResponse() {
    }
}
