/*
 * Reads the question key as a list of HDQuestionModel, whereas HDQuestionResponse reads the same
 * key as a single object.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDQuestionModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDQuestionListResponse extends GyBaseResponse {
    @SerializedName("question")
    public ArrayList<HDQuestionModel> questions;

    public HDQuestionListResponse() {
    }
}
