/*
 * Friend entry with a numeric id, a photo URL and whether the invitation was viewed.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class HDFriendsModel extends GyBaseModel {

    @SerializedName("id")
    public long id;

    @SerializedName("photo")
    public String photo;

    //0代表未查看，1代表已查看
    @SerializedName("invitelooked")
    public int inviteLooked;
}
