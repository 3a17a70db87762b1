package com.branelia.network2.base;

/**
 * web请求返回状态
 * 请求一般都会返回如下数据
 */
public interface BaseResponeState {

    /**
     * 返回状态码
     * @return
     */
    int getRspCode();

    /**
     * 是否调用成功
     * @return
     */
    boolean isSuccess();

    /**
     * QmCallback reads this only when isSuccess is false. An empty message means no prompt is
     * shown.
     */
    String getErrorMsg();

}
