/*
 * Adds to the base response an amount kept as a string, from the gettedmoney key, and
 * HDFriendsModel entries from the friends key.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDFriendsModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDInvitedFriendsResponse extends GyBaseResponse {
    /**
     * 用户成功邀请好友后获得代金券
     */
    @SerializedName("gettedmoney")
    public String getedMoney;
    @SerializedName("friends")
    public ArrayList<HDFriendsModel> hdFriendsModels;


    public HDInvitedFriendsResponse() {
    }
}
