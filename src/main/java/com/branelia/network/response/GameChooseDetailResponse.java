/*
 * Adds a chooseId string and a GameChooseItemModel list, read from the data key, to the base
 * response's status fields.
 */
package com.branelia.network.response;

import com.branelia.network.model.GameChooseItemModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GameChooseDetailResponse extends GyBaseResponse {
    public String chooseId;
    @SerializedName("data")
    public ArrayList<GameChooseItemModel> list;
}
