/*
 * Static entry point for GET and POST over one lazily created AsyncHttpClient. Each request gets a
 * new GyJsonHttpResponseHandler carrying the callback, the optional cache settings and a sequence
 * number. Because the static methods are synchronized, the numbers stay unique and increasing. In
 * debug builds the URL and parameters are logged before the request is sent.
 */
package com.cyrerex.lib.http;

import com.branelia.AppConst;
import com.loopj.android.http.AsyncHttpClient;
import com.cyrerex.lib.utils.GyLog;

public class HttpProxy
{

	private AsyncHttpClient client;
	private static HttpProxy instance;
	public static final String TAG = "HttpProxy";
	/**
	 * Shared counter. Each request logs the current value, hands that same value to its handler,
	 * and then increments it.
	 */
	private static long requestId = 1;

	private HttpProxy()
	{
		client = new AsyncHttpClient();
	}

	public static synchronized HttpProxy getInstance()
	{
		if (instance == null)
		{
			instance = new HttpProxy();
		}
		return instance;
	}
	
	public static synchronized void get(String urlString, HttpRequestParams params, HttpCallback responseHandler)
	{
		get(urlString,params,responseHandler,null);
	}

	public static synchronized void get(String urlString, HttpRequestParams params, HttpCallback responseHandler,GyJsonHttpResponseHandler.GyRequestParams requestParams)
	{
        if(AppConst.DEBUG) GyLog.d("No." + requestId, "HTTP GET:", AsyncHttpClient.getUrlWithQueryString(false, urlString, params));
		getInstance().client.get(urlString, params, new GyJsonHttpResponseHandler(responseHandler,requestParams,requestId++));
	}

	public static synchronized void post(String urlString, HttpRequestParams params, HttpCallback responseHandler)
	{
		post(urlString,params,responseHandler,null);
	}

	public static synchronized void post(String urlString, HttpRequestParams params, HttpCallback responseHandler,GyJsonHttpResponseHandler.GyRequestParams requestParams)
	{
        if(AppConst.DEBUG){
            GyLog.d("No." + requestId, "HTTP POST url:", urlString);
            // Parameters are logged by splitting the encoded form on & and then on =, with names
            // padded to 15 characters. A pair with no value is skipped, and for a value that
            // itself contains '=', only the part before it is logged.
            String[] all = params.toString().split("&");
            if (all != null)
            {
                for (String str : all)
                {
                    if (str != null)
                    {
                        String[] str2 = str.split("=");
                        if (str2 != null && str2.length >= 2)
                        {
                            String format = String.format("%-15s", str2[0]);
                            GyLog.d("HTTP POST params:", format, "=", str2[1]);
                        }
                    }
                }
            }
        }
		getInstance().client.post(urlString, params,new GyJsonHttpResponseHandler(responseHandler,requestParams,requestId++));
	}

    public static void cancelAllRequests(){
        // Passing true lets requests that are already running be interrupted as they are
        // cancelled.
        getInstance().client.cancelAllRequests(true);
    }
}
