/*
 * OkHttp interceptor that rewrites each request URL to carry common query parameters, then passes
 * the request on down the chain. Device, version, channel and terminal type go on every request,
 * user id and token only when a user is stored, and the client id only when it is non-empty.
 */
package com.branelia.network2.base;

import android.text.TextUtils;

import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.network2.bean.UserBean;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求的url加上公共参数: 设备、版本、渠道、终端类型, 登录后加上用户id和token, 有推送id时加上clientid.
 * 请求里已有的同名参数不会被覆盖.
 */
public class BaseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl.Builder builder = url.newBuilder();
        addParam(url, builder, "deviceid", AppEnvironment.getDeviceId());
        addParam(url, builder, "version_name", AppEnvironment.VERSION_NAME);
        addParam(url, builder, "version_code", String.valueOf(AppEnvironment.VERSION_CODE));
        addParam(url, builder, "channelid", AppEnvironment.CHANNEL);
        addParam(url, builder, "terminaltype", "7");
        UserBean userBean = AppParams.getInstance().getUserBean();
        if (userBean != null) {
            addParam(url, builder, "userid", userBean.getUserid());
            addParam(url, builder, "token", userBean.getToken());
        }
        if (!TextUtils.isEmpty(AppParams.getInstance().getClientId())) {
            addParam(url, builder, "clientid", AppParams.getInstance().getClientId());
        }
        // Only the URL changes; method, headers and body carry over from the original request.
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }

    private static void addParam(HttpUrl url, HttpUrl.Builder builder, String name, String value) {
        // A null value is skipped, and a name that the original URL already has keeps the caller's
        // value; the check reads the original url, not the builder.
        if (value != null && url.queryParameter(name) == null) {
            builder.addQueryParameter(name, value);
        }
    }
}
