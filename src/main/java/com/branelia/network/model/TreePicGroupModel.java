/*
 * Holds one named group whose children arrive as a single string rather than a parsed list.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class TreePicGroupModel extends GyBaseModel {
    /**
     * foldName
     */
    @SerializedName("title")
    public String title;

    @SerializedName("children")
    public String children;

    public TreePicGroupModel() {
    }
}
