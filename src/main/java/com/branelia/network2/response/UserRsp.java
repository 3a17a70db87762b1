/*
 * Response typed as BaseRsp<UserBean> that adds one MilitaryRankModel field, military, with a
 * plain getter and setter.
 */
package com.branelia.network2.response;

import com.branelia.network.model.MilitaryRankModel;
import com.branelia.network2.bean.UserBean;

public class UserRsp extends BaseRsp<UserBean > {
    private MilitaryRankModel military;

    public MilitaryRankModel getMilitary() {
        return military;
    }

    public void setMilitary(MilitaryRankModel military) {
        this.military = military;
    }
}
