/*
 * Declares requests exchanged between a TV and a phone: binding by tvuserid, sending a typed data
 * value in either direction, asking for a sentence or word recording, and uploading recording
 * results. Every call returns the plain BaseRsp wrapper.
 */
package com.branelia.network2.api;

import com.branelia.network2.response.BaseRsp;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * tv相关接口
 */
public interface TvApis {

    /**
     * 绑定 bind tv
     * @param tvuserid
     * @return
     */
    @GET("bindTv")
    Call<BaseRsp> bindTv(@Query("tvuserid") String tvuserid);

    @GET("tvCallPhone")
    Call<BaseRsp> tvCallPhone(@Query("type") int type, @Query("data") String data);

    /**
     * Carries the same type and data pair as tvCallPhone, plus the target tvuserid.
     */
    @GET("phoneCallTv")
    Call<BaseRsp> phoneCallTv(@Query("tvuserid") String tvuserid, @Query("type") int type, @Query("data") String data);

    /**
     * sceneid and lineNum are numeric here, but phoneCallTvRecordResult takes the same fields as
     * Strings.
     */
    @GET("tvCallPhoneRecord")
    Call<BaseRsp> tvCallPhoneRecord(@Query("sceneid") long sceneid, @Query("lessonid") String lessonid,
                                    @Query("lineNum") int lineNum, @Query("subtitle") String subtitle);

    @GET("tvCallPhoneRecordWord")
    Call<BaseRsp> tvCallPhoneRecordWord(@Query("sceneid") long sceneid, @Query("word") String word,
                                        @Query("gramurl") String gramurl);

    /**
     * Multipart POST with every field in the query string and the recording file as the only body
     * part.
     */
    @Multipart
    @POST("phoneCallTvRecordResult")
    Call<BaseRsp> phoneCallTvRecordResult(@Query("tvuserid") String tvuserid, @Query("sceneid") String sceneid,
                                    @Query("lessonid") String lessonid, @Query("lineNum") String lineNum,
                                    @Query("subtitle") String subtitle, @Query("level") String level,
                                    @Query("score") String score, @Query("wordscore") String wordscore,
                                    @Part MultipartBody.Part file);

    /**
     * Same shape as phoneCallTvRecordResult, keyed by word instead of lesson and line.
     */
    @Multipart
    @POST("phoneCallTvRecordWordResult")
    Call<BaseRsp> phoneCallTvRecordWordResult(@Query("tvuserid") String tvuserid, @Query("sceneid") String sceneid,
                                          @Query("word") String word, @Query("score") String score,
                                          @Part MultipartBody.Part file);
}
