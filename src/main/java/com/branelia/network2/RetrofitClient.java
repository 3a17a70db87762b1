/*
 * Builds an OkHttp-backed Retrofit instance with 30-second timeouts, a BaseInterceptor and body
 * logging, and hands out cached Retrofit proxies for the four API interfaces. It also offers a
 * helper that runs a call synchronously. Each typed getter goes through getApis, which looks up
 * the proxy by interface class. Only on a miss does it rebuild the client and Retrofit via init,
 * then create and store the proxy.
 */
package com.branelia.network2;

import com.branelia.AppConst;
import com.branelia.network2.api.CommonApis;
import com.branelia.network2.api.StoryApis;
import com.branelia.network2.api.TvApis;
import com.branelia.network2.api.UserApis;
import com.branelia.network2.base.BaseInterceptor;
import com.cyrerex.lib.utils.GyLog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    /**
     * Read only inside init, so a new value affects only interfaces whose proxies are created
     * afterwards; Retrofit rejects a base URL whose path does not end in '/'.
     */
    public static String URL_BASE = AppConst.NEW_SERVER_URL;

    //超时时间
    private static long TIME_OUT = 30;

    /**
     * Holds one proxy per interface class; entries are never removed, so each proxy keeps the
     * Retrofit instance it was created with.
     */
    private static HashMap<Class, Object> apiMaps = new HashMap<>();

    private static void init() {
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                GyLog.e("OkHttp", message);
            }
        });
        logging.setLevel(logLevel);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order added, so the logging interceptor
        // records the request as BaseInterceptor left it.
        builder.addInterceptor(new BaseInterceptor());
        builder.addInterceptor(logging);
        okHttpClient = builder.build();

        retrofit = new Retrofit.Builder().baseUrl(URL_BASE).client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static CommonApis getCommonApis() {
        return getApis(CommonApis.class);
    }

    public static StoryApis getStoryApis() {
        return getApis(StoryApis.class);
    }

    public static TvApis getTvApis() {
        return getApis(TvApis.class);
    }

    public static UserApis getUserApis() {
        return getApis(UserApis.class);
    }

    private static <T> T getApis(Class<T> clazz) {
        T apis = (T) apiMaps.get(clazz);
        if (apis == null) {
            init();
            apis = retrofit.create(clazz);
            apiMaps.put(clazz, apis);
        }
        return apis;
    }

    /**
     * Blocks the calling thread until the call completes; returns null when any exception is
     * thrown and also when the response has no body, such as a non-2xx status, so callers cannot
     * tell the two cases apart.
     */
    public static <T> T getSync(Call<T> call) {
        T rsp = null;
        try {
            rsp = call.execute().body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsp;
    }

}
