/*
 * Describes a story medal parsed by Gson and chooses which of its two images to show.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDStoryMedalModel {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("pic_get")
    private String pic_get;

    @SerializedName("pic_noget")
    private String pic_noget;

    @SerializedName("charpter")
    public String charpter;

    @SerializedName("stu_get")
    public int stuGet; // 1表示得过奖牌

    @SerializedName("status")
    public int status; // 非0表示，表示奖牌已发放

    /**
     * Only stuGet equal to exactly 1 shows pic_get; 0 or any other value shows pic_noget, and
     * status plays no part in the choice.
     */
    public String getShowPic() {
        return stuGet == 1 ? pic_get : pic_noget;
    }
}
