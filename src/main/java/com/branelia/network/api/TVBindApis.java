/*
 * TV-side account calls: binding a student by showid, unbinding the current one and asking for a
 * phone call, each sent through post with a GyBaseResponse callback.
 */
package com.branelia.network.api;

import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;

/**
 * 电视主控接口
 */
public class TVBindApis extends GyBaseApis {
    /**
     * 电视绑定学生
     */
    public static void bindStuByTv(String showid, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("bindStuByTv_v3");
        params.put("showid", showid);
        post(params, callback);
    }

    /**
     * 电视解绑定当前学生
     */
    public static void unbindStuByTv(HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("unbindStuByTv_v3");
        // No student id is sent with this request.
        post(params, callback);
    }

    /**
     * 电视拨打电话
     *
     * @param data     附加数据，为空时传空字符串
     */
    public static void tvCallPhone(int type, String data, HttpCallback<GyBaseResponse> callback) {
        HttpRequestParams params = new HttpRequestParams("tvCallPhone_v4");
        params.put("type", type);
        // A null data value becomes an empty string, so the data parameter is always present.
        params.put("data", data == null ? "" : data);
        post(params, callback);
    }
}
