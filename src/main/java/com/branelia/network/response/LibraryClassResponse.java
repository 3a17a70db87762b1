/*
 * Carries the library's class list along with its share setting and red dot flag.
 */
package com.branelia.network.response;

import com.branelia.network.model.LibraryClassModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LibraryClassResponse extends GyBaseResponse {

    @SerializedName("data")
    public ArrayList<LibraryClassModel> classModels;

    /**
     * Kept as a string, as the server sends it.
     */
    @SerializedName("groupPurchase")
    public String groupPurchase;//开启图书馆分享按钮

    @SerializedName("redShow")
    public int redShow;//0正常显示，1显示小红点
}
