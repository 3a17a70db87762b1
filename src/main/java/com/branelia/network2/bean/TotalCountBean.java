/*
 * Holds four Gson-mapped int totals but declares no accessors, so only reflection can read or
 * write them.
 */
package com.branelia.network2.bean;

import com.google.gson.annotations.SerializedName;

public class TotalCountBean extends BaseBean{

    @SerializedName("sentencecount")
    private int sentenceCount;
    @SerializedName("wordcount")
    private int wordCount;
    @SerializedName("endurancecount")
    private int endurancecount;
    @SerializedName("timecount")
    private int timeCount;
}
