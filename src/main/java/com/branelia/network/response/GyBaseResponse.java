/*
 * Base of every response type here, turning the server's flag, errorCode and errorMsg into a
 * success check and a message. A zero flag is success; otherwise isSuccess shows getMessage's text
 * as a toast unless needRelogin holds, and isSuccessWithoutToast makes the same check silently.
 * processData is an empty hook for subclasses.
 */
package com.branelia.network.response;

import android.content.Context;
import android.text.TextUtils;

import com.branelia.BraneliaApp;
import com.branelia.network.MsgConst;
import com.branelia.network.model.GyBaseModel;
import com.google.gson.annotations.SerializedName;
import com.cyrerex.lib.utils.ToastUtils;

public class GyBaseResponse extends GyBaseModel{

    @SerializedName("errorCode")
    public int errorCode;
    @SerializedName("errorMsg")
    public String errorMsg;

    /**
     * 返回标志, 0表示成功，若flag==0，则其它字段数据有意义
     * @see MsgConst
     */
    public int flag;

    public void processData() {

    }
    /**
     *
     * 返回数据是否成功
     * 如果失败弹失败提示
     * */
    public boolean isSuccess(){
        boolean success = true;
        if(flag == 0){
            success = true;
        }else{
            Context context = BraneliaApp.getInstance().getApplicationContext();
            if(!needRelogin()){//需要重新登录时不弹提示
                ToastUtils.showToast(context,getMessage());
            }
            success = false;
        }
        return success;
    }
    /**
     *
     * 返回数据是否成功
     * 不弹出提示
     * */
    public boolean isSuccessWithoutToast() {
        boolean success = true;
        if (flag == 0) {
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    public boolean needRelogin(){
        // Relogin is signalled only by flag 1 together with errorCode 2; isSuccess then still
        // returns false but shows no toast.
        return flag == 1 && errorCode == 2;
    }

    /**
     * For flag 1 the text comes from MsgConst.flagMessages keyed by errorCode as a string, then
     * from errorMsg. If both are empty, or flag is any other non-zero value, it falls back to a
     * text with flag appended, so flag 3 yields a message ending in 3.
     */
    public String getMessage(){
        String msg = "请求成功";

        if(flag == 0){
            return msg;
        }else if(flag == 1){
            msg = MsgConst.flagMessages.get(errorCode + "");
            if(!TextUtils.isEmpty(msg)) {
                return msg;
            }else if(!TextUtils.isEmpty(errorMsg)){
                return errorMsg;
            }
        }
        msg = "请求失败，错误码"+flag;
        return msg;
    }

    public GyBaseResponse() {
    }
}
