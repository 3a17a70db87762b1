/*
 * Gson-filled outer response; getMsg and getErrorMsg both return the same errorMsg.
 */
package com.branelia.network2.response;

import com.branelia.network2.base.BaseResponeState;

/**
 * Retrofit返回数据的外层结构:
 * {"flag":0,"errorCode":0,"errorMsg":"","data":...}
 * flag为0表示成功; errorCode为20000表示登录失效
 */
public class BaseRsp<T> implements BaseResponeState {
    private int flag;
    private int errorCode;
    private String errorMsg;
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return errorMsg;
    }

    @Override
    public int getRspCode() {
        return errorCode;
    }

    @Override
    public boolean isSuccess() {
        // Success depends on flag alone, so a response with flag 0 and a nonzero errorCode still
        // counts as success.
        return flag == 0;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }
}
