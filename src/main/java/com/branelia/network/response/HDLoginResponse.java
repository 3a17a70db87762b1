/*
 * Reads the login user from either the baseinfo or the stuinfo key, with getUser preferring
 * baseinfo. processData copies the childrenlist reference onto that user and does nothing when
 * neither key was present.
 */
package com.branelia.network.response;

import com.branelia.network.model.HDChildrenModel;
import com.branelia.network.model.HDUserModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HDLoginResponse extends GyBaseResponse {
    /**
     * 用户信息
     */
    @SerializedName("stuinfo")
    private HDUserModel stuInfo;

    @SerializedName("baseinfo")
    public HDUserModel user;

    @SerializedName("childrenlist")
    public ArrayList<HDChildrenModel> childrenList;

    @Override
    public void processData() {
    if (getUser() != null) {
            getUser().childrenList = childrenList;
    }
}

    public HDUserModel getUser(){
        return user!=null?user:stuInfo;
    }
    public HDLoginResponse() {
    }

}
