/*
 * Response that adds a list of ListenModel, read from the "radoifiletecher" JSON array, to the
 * fields BaseRsp carries.
 */
package com.branelia.network2.response;

import com.branelia.network.model.ListenModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AllListenRsp extends BaseRsp {
    /**
     * A missing key leaves the list null.
     */
    @SerializedName("radoifiletecher")
    private ArrayList<ListenModel> allListenList ;

    public ArrayList<ListenModel> getAllListenList() {
        return allListenList;
    }

    public void setAllListenList(ArrayList<ListenModel> allListenList) {
        this.allListenList = allListenList;
    }
}
