/*
 * School entry that reads schoolid and schoolname into id and name.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class SchoolModel extends GyBaseModel{
    @SerializedName("schoolid")
    public long id;
    @SerializedName("schoolname")
    public String name;
}
