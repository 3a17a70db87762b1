/*
 * Receives text responses from the async HTTP client, logs them, and parses each body in a
 * GyAsyncTask into the class the callback supplies. A parsed GyBaseResponse that reports success
 * has its raw body written to a cache file named in GyRequestParams. When the body does not parse
 * into a GyBaseResponse, the cached file is read and parsed instead. The callback first receives
 * the network result through dealResult, then onSuccess for a GyBaseModel or onFailed for anything
 * else.
 */
package com.cyrerex.lib.http;

import android.text.TextUtils;

import com.branelia.AppEnvironment;
import com.branelia.network.model.GyBaseModel;
import com.branelia.network.response.GyBaseResponse;
import com.branelia.util.FileUtils;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.cyrerex.lib.utils.GyAsyncTask;
import com.cyrerex.lib.utils.GyLog;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class GyJsonHttpResponseHandler extends TextHttpResponseHandler
{
    private HttpCallback httpCallback;
    /**
     * Sequence number, used only to tag this request's log lines.
     */
    private long requestId = 1;
    private GyRequestParams requestParams;

    public GyJsonHttpResponseHandler(HttpCallback httpCallback,GyRequestParams requestParams,long requestId)
    {
        this.httpCallback = httpCallback;
        this.requestParams = requestParams;
        // The callback gets the cache settings before any response arrives.
        if(this.httpCallback!=null) this.httpCallback.setRequestParams(this.requestParams);
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        // The base handler decodes the bytes and calls the String overload of onSuccess, where
        // logging and parsing happen.
        super.onSuccess(statusCode, headers, responseBytes);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        GyLog.e("No." + requestId + " HTTP RESULT:" + throwable.toString());
        if (responseBytes != null)
            GyLog.d("HTTP RESULT:" + new String(responseBytes));

        if (httpCallback != null)
        {
            ParseResultDataTask resultDataTask = new ParseResultDataTask();
            // The throwable's text is parsed, not the body, so unless that text parses into a
            // GyBaseResponse the task falls back to the cached copy.
            resultDataTask.executeAtOnce(throwable != null ? throwable.toString() : "");
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString)
    {
        GyLog.d("No." + requestId + " HTTP onSuccess:");
        boolean isJsonFormatStr = false;
        if(!TextUtils.isEmpty(responseString)){
            try
            {
                JSONObject jsonObject = new JSONObject(responseString);
                // JSON bodies are logged pretty-printed with an indent of 1.
                if (jsonObject != null)
                {
                    GyLog.d("HTTP RESULT:" + statusCode+","+jsonObject.toString(1));
                    isJsonFormatStr = true;
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if(!isJsonFormatStr){
            String temp = responseString;
            // Other bodies are logged in 1000-character pieces; a 2500-character body gives pieces
            // of 1000, 1000 and 500.
            while (!TextUtils.isEmpty(temp)){
                if (temp.length() > 1000) {
                    GyLog.d("HTTP RESULT:" + statusCode+","+temp.substring(0,1000));
                    temp = temp.substring(1000);
                }else{
                    GyLog.d("HTTP RESULT:" + statusCode+","+temp);
                    temp = null;
                }
            }
        }

        if (httpCallback != null)
        {
            ParseResultDataTask resultDataTask = new ParseResultDataTask();
            resultDataTask.executeAtOnce(responseString);
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        GyLog.e("No." + requestId + " HTTP RESULT:" + throwable.toString());
        if (responseString != null)
            GyLog.d("HTTP RESULT:" + responseString);

        if (httpCallback != null)
        {
            ParseResultDataTask resultDataTask = new ParseResultDataTask();
            // Here the error body itself is parsed, so a server error payload can still reach the
            // callback as a parsed object.
            resultDataTask.executeAtOnce(responseString);
        }
    }

    /**
     * 解析json数据
     */
    private Object parseJson(String resultStr)
    {
        Object resultObj = null;
        try
        {
            Gson gson = GsonHelper.getGson();
            // The raw string is kept as the result so that, if parsing throws, the untrimmed
            // string is returned instead of null. This method is only called when httpCallback is
            // non-null, and its getClazz names the target type.
            resultObj = resultStr;
            if (resultStr != null) resultStr = resultStr.trim();
            // Gson returns null for null input, so a missing body or a missing cache file yields
            // null.
            resultObj = gson.fromJson(resultStr, httpCallback.getClazz());
        } catch (Exception e)
        {
            GyLog.d(this.getClass().getSimpleName(), "parseJson() error:" + e.toString());
        }
        return resultObj;
    }

    /**
     * 本地缓存
     */
    private void saveJson(GyRequestParams requestParams,String json){
        // Writes only when caching is on, a cache name is set and the body is non-empty. The file
        // goes in the JSON cache directory under that name.
        if(requestParams!=null && !TextUtils.isEmpty(json) && requestParams.cache && !TextUtils.isEmpty(requestParams.cacheName)) {
            GyLog.d("-----------------------------saveJson:"+requestParams.cacheName);
            File file = new File(AppEnvironment.getJsonCacheDir(),requestParams.cacheName);
            FileUtils.writeFile(file,json);
        }
    }

    /**
     * 读取本地缓存
     */
    private String loadJson(GyRequestParams requestParams){
        String json = null;
        // Returns null when caching is off or no name is set; otherwise returns whatever FileUtils
        // reads from the file.
        if(requestParams!=null && requestParams.cache && !TextUtils.isEmpty(requestParams.cacheName)) {
            GyLog.d("-----------------------------loadJson:"+requestParams.cacheName);
            File file = new File(AppEnvironment.getJsonCacheDir(),requestParams.cacheName);
            json = FileUtils.readFile(file);
        }
        return json;
    }

    private class ParseResultDataTask extends GyAsyncTask<String, Void, Object>
    {
        /**
         * The network parse result is kept apart from the returned value, which may have come from
         * the cache.
         */
        private Object reqResult;

        @Override
        protected Object doInBackground(String... params)
        {
            Object jsonObj = null;
            if (params != null && params.length > 0)
            {
                jsonObj = parseJson(params[0]);
            }
            reqResult = jsonObj;
            //获取json成功则缓存数据到本地
            if(jsonObj!=null && jsonObj instanceof GyBaseResponse){
                GyBaseResponse baseResponse = (GyBaseResponse)jsonObj;
                if(baseResponse!=null && baseResponse.isSuccessWithoutToast()) {
                    saveJson(requestParams,params[0]);
                }
            }else {
                //本地加载json
                String json = loadJson(requestParams);
                jsonObj = parseJson(json);
            }
            return jsonObj;
        }

        @Override
        protected void onPostExecute(Object resultObj)
        {
            try
            {
                // dealResult always sees the network result, even when the value checked below
                // came from the cache.
                httpCallback.dealResult(reqResult);

                if (resultObj instanceof GyBaseResponse)
                {
                    GyBaseResponse gyResponse = (GyBaseResponse) resultObj;
                    // processData runs before the success or failure callback, so listeners
                    // receive the processed object.
                    gyResponse.processData();
                }

                if (resultObj != null && resultObj instanceof GyBaseModel)
                {
                    httpCallback.onSuccess(resultObj);
                } else if (resultObj != null && resultObj instanceof Exception)
                {
                    httpCallback.onFailed(null, (Exception) resultObj);
                } else
                {
                    // Anything that is neither a GyBaseModel nor an Exception, including null and
                    // raw strings, is reported as a failure with no details.
                    httpCallback.onFailed(null, null);
                }
            } catch (Exception e)
            {
                // Exceptions thrown by the callbacks are printed and dropped here, so they do not
                // leave the task.
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-request cache settings. Caching needs both cache set to true and a non-empty cacheName,
     * which is also the file name.
     */
    public static class GyRequestParams{
        public boolean cache = false;
        public String cacheName;
    }

}
