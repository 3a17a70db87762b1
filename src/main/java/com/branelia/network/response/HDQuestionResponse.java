/*
 * Reads the question key as one HDQuestionModel, unlike HDQuestionListResponse, which expects an
 * array there.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDQuestionModel;
import com.google.gson.annotations.SerializedName;

public class HDQuestionResponse extends GyBaseResponse {
    @SerializedName("question")
    public HDQuestionModel question;

    public HDQuestionResponse() {
    }
}
