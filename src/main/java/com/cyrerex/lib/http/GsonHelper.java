/*
 * Holds one lazily created Gson shared by all callers and turns objects into JSON text. It returns
 * an empty string for null input or when serialization throws.
 */
package com.cyrerex.lib.http;

import com.google.gson.Gson;
import com.cyrerex.lib.utils.GyLog;

public class GsonHelper
{

    private static Gson mGson;

    public static Gson getGson()
    {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (mGson == null)
        {
            synchronized (GsonHelper.class)
            {
                if (mGson == null)
                {
                    mGson = new Gson();
                }
            }
        }
        return mGson;
    }

    /**
     * 将传入的对象转换成json字符串
     */
    public static String toJson(Object obj)
    {
        String json = "";
        try
        {
            json = obj == null ? "" : getGson().toJson(obj);
        } catch (Exception e)
        {
            e.printStackTrace();
            GyLog.d("-------------toJson error:"+e.toString());
        }
        return json;
    }
}
