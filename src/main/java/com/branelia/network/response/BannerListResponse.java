/*
 * Adds to the base response a list of banners and a single BindGiftModel read from the
 * xinshoulibao key, each null when its key is missing.
 */
package com.branelia.network.response;

import com.branelia.network.model.BannerModel;
import com.branelia.network.model.BindGiftModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerListResponse extends GyBaseResponse {
    @SerializedName("bannerlist")
    public ArrayList<BannerModel> banners;
    @SerializedName("xinshoulibao")
    public BindGiftModel bindGift;

    public BannerListResponse() {
    }

}
