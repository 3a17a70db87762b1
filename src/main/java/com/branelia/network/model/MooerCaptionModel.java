/*
 * Caption line with English and Chinese text. Its start and end times arrive as strings. On the
 * first get, each is converted with DateUtils.formatVideoDurationTime, passing 25 as the second
 * argument, and the result is cached in an int.
 */
package com.branelia.network.model;

import com.branelia.utility.DateUtils;
import com.google.gson.annotations.SerializedName;

public class MooerCaptionModel extends GyBaseModel {
    @SerializedName("zomuid")
    public String id;

    @SerializedName("starttime")
    private String startTimeStr;

    @SerializedName("endtime")
    private String endTimeStr;

    @SerializedName("etitle")
    public String etitle;

    @SerializedName("ctitle")
    public String ctitle;

    /**
     * -1 means the value is not converted yet. If a conversion returns a negative value, it is
     * recomputed on every call.
     */
    private int startTime = -1;
    private int endTime = -1;

    public int getStartTime() {
        if (startTime < 0) {
            startTime = convertTime(startTimeStr);
        }
        return startTime;
    }

    public int getEndTime() {
        if (endTime < 0) {
            endTime = convertTime(endTimeStr);
        }
        return endTime;
    }

    private static int convertTime(String timeStr) {
        return DateUtils.formatVideoDurationTime(timeStr,25);
    }
}
