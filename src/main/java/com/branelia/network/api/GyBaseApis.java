/*
 * Shared request helpers for the API classes. get and post sign the request parameters and send
 * them through HttpProxy to SERVER_URL plus the command, optionally with cache options from
 * createRequestParams. The addCommonParams variants fill a plain map with user, device and version
 * fields for callers that build their own synchronous requests.
 */
package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.network.model.HDUserModel;
import com.cyrerex.lib.http.GyJsonHttpResponseHandler;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpProxy;
import com.cyrerex.lib.http.HttpRequestParams;

import java.util.HashMap;

public class GyBaseApis {
	/**
	 * This field is public and mutable, so every request built after a change goes to the new base
	 * URL.
	 */
	public static String SERVER_URL = AppConst.SERVER_URL;
	protected static void get(HttpRequestParams params, HttpCallback responseHandler){
	    get(params, responseHandler, null);
	}
	protected static void get(HttpRequestParams params, HttpCallback responseHandler, GyJsonHttpResponseHandler.GyRequestParams gyRequestParams){
        params.doAuthSigh();
		HttpProxy.get(getAbsoluteUrl(params), params, responseHandler, gyRequestParams);
	}
	protected static void post(HttpRequestParams params, HttpCallback responseHandler){
	    post(params, responseHandler, null);
	}
	protected static void post(HttpRequestParams params, HttpCallback responseHandler, GyJsonHttpResponseHandler.GyRequestParams gyRequestParams){
        params.doAuthSigh();
		HttpProxy.post(getAbsoluteUrl(params), params, responseHandler, gyRequestParams);
	}

	private static String getAbsoluteUrl(HttpRequestParams params) {
	    String absPathUrl = SERVER_URL + params.getCommand();
		return absPathUrl;
	}
	
	/**
	 * User id, token and default child id are added only when withToken is true and a user is
	 * logged in. Device, version, channel and the fixed terminal type "7" are always added, and
	 * clientid only when it is non-empty. A null map is ignored.
	 */
	protected static  void addCommonParams(HashMap<String, String> params, boolean withToken){
		if(params!=null){
			HDUserModel userModel = AppParams.getInstance().getUser();
			if(withToken && userModel!=null){
				params.put("userid", String.valueOf(userModel.userId));
				params.put("token", userModel.token);	
				if (userModel.getDefaultChildren() != null) {
					params.put("childrenid",""+userModel.getDefaultChildren().childrenId);
				}
			}
			params.put("deviceid", AppEnvironment.getDeviceId());
			params.put("version_name", AppEnvironment.VERSION_NAME);
			params.put("version_code", ""+AppEnvironment.VERSION_CODE);
			params.put("channelid", AppEnvironment.CHANNEL);
            params.put("terminaltype", "7");
			if(!TextUtils.isEmpty(AppParams.getInstance().getClientId())){
				params.put("clientid", AppParams.getInstance().getClientId());
			}

		}
	}

    protected static  void addCommonParams(HashMap<String, String> params){
        if(params!=null){
            HDUserModel userModel = AppParams.getInstance().getUser();
            // Unlike the other overload, this one adds user id and token whenever a user is logged
            // in, and it never adds a child id.
            if(userModel!=null){
                params.put("userid", String.valueOf(userModel.userId));
                params.put("token", userModel.token);
            }
            params.put("deviceid", AppEnvironment.getDeviceId());
            params.put("version_name", AppEnvironment.VERSION_NAME);
            params.put("version_code", ""+AppEnvironment.VERSION_CODE);
            params.put("channelid", AppEnvironment.CHANNEL);
            params.put("terminaltype", "7");
            if(!TextUtils.isEmpty(AppParams.getInstance().getClientId())){
                params.put("clientid", AppParams.getInstance().getClientId());
            }
        }
    }
    
    protected static GyJsonHttpResponseHandler.GyRequestParams createRequestParams(String command, boolean useMemoryCache) {
        GyJsonHttpResponseHandler.GyRequestParams rparams = new GyJsonHttpResponseHandler.GyRequestParams();
        rparams.cache = useMemoryCache;
        // Slashes become dashes, so the command "a/b" gives the cache name "stu_a-b".
        rparams.cacheName = "stu_" + command;
        rparams.cacheName = rparams.cacheName.replace("/", "-");
        return rparams;
    }
}
