/*
 * Keyword of a subtitle line; isPhrase() turns the numeric flag into a boolean that is true only
 * for 1.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDKeywordModel extends GyBaseModel {

    @SerializedName("isphrase")
    public int isPhrase;
    @SerializedName("keyword")
    public String keyWord;
    @SerializedName("linenum")
    public int lineNum;

    public boolean success;

    public boolean isPhrase() {
        return isPhrase == 1;
    }
}
