/*
 * Response that adds a list of AchieveMedalBean, read from the "passlist" JSON array, to the
 * fields BaseRsp carries.
 */
package com.branelia.network2.response;

import com.branelia.network2.bean.AchieveMedalBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AchieveMedalRsp extends BaseRsp{

    /**
     * If "passlist" is absent from the payload, the list stays null.
     */
    @SerializedName("passlist")
    private ArrayList<AchieveMedalBean> mAchieveMedalBeens;

    public ArrayList<AchieveMedalBean> getAchieveMedalBeens() {
        return mAchieveMedalBeens;
    }

    public void setAchieveMedalBeens(ArrayList<AchieveMedalBean> achieveMedalBeens) {
        this.mAchieveMedalBeens = achieveMedalBeens;
    }
}
