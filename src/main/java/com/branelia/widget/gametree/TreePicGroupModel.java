/*
 * Gson model mapping the JSON fields title and children to strings.
 */
package com.branelia.widget.gametree;

import com.branelia.network.model.GyBaseModel;
import com.google.gson.annotations.SerializedName;

public class TreePicGroupModel extends GyBaseModel {
    @SerializedName("title")
    public String title;
    @SerializedName("children")
    public String children;
}
