package com.cyrerex.lib.http;

import com.branelia.network.response.GyBaseResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result callback of one HttpProxy request. T is the class the JSON reply is parsed into: it is
 * read from the type argument of the (anonymous) subclass, e.g. new HttpCallback&lt;HDLoginResponse&gt;(){...}.
 */
public abstract class HttpCallback<T> {

    /**
     * The cache settings of the request, handed over by GyJsonHttpResponseHandler.
     */
    protected GyJsonHttpResponseHandler.GyRequestParams requestParams;

    public abstract void onSuccess(T baseData);

    /**
     * failData is null when the reply could not be parsed; error is null when there was no
     * exception to pass on.
     */
    public abstract void onFailed(T failData, Throwable error);

    /**
     * Called with the parsed network result (null, the raw text or a response) before onSuccess or
     * onFailed, also when the object passed on comes from the JSON cache. Nothing by default.
     */
    public void dealResult(Object result) {
    }

    public void setRequestParams(GyJsonHttpResponseHandler.GyRequestParams requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * 返回解析json用的class: the type argument given to HttpCallback by the subclass. A subclass
     * that names no type argument gets GyBaseResponse, the base of every reply.
     */
    public Class<T> getClazz() {
        Class<?> clz = getClass();
        while (clz != null && clz.getSuperclass() != HttpCallback.class) {
            clz = clz.getSuperclass();
        }
        if (clz != null) {
            Type type = clz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    return (Class<T>) arg;
                }
            }
        }
        return (Class<T>) GyBaseResponse.class;
    }
}
