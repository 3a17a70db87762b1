/*
 * Holds the translated word entries listed under the reply's "wordslist" key.
 */
package com.branelia.network.response;

import com.branelia.network.model.WordModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WordTranslationResponse extends GyBaseResponse {

    @SerializedName("wordslist")
    public ArrayList<WordModel> wordInfos;

}
