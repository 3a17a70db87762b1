/*
 * Declares the general requests: banner ads, word translation, order creation for two scan-to-pay
 * flows and one generic flow, a student ask-time update and handleQipoOrderBySelf_v6. Each is a
 * GET whose path is resolved against the base URL, with its arguments sent as query parameters.
 */
package com.branelia.network2.api;

import com.branelia.network.response.HDLaunchAdInfoResponse;
import com.branelia.network.response.HDOrderResponse;
import com.branelia.network.response.WordTranslationResponse;
import com.branelia.network2.response.BaseRsp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CommonApis {

    @GET("getTVBannerAdList_v6")
    Call<HDLaunchAdInfoResponse> getTVBannerAdList_v6();

    /**
     * The same path and response type are also declared in StoryApis, so either proxy can issue
     * this request.
     */
    @GET("getWordsTranslation_v6")
    Call<WordTranslationResponse> getWordsTranslation_v6(@Query("words") String word);

    /**
     * 创建支付宝扫码订单
     * @param goodId    商品id
     * @param money     商品钱
     * @param orderInfo 订单信息
     * @param province  省
     * @param city      市
     * @param district  市内区
     * @return
     */
    @GET("createAliQrcodeOrder")
    Call<BaseRsp<String>> createAliQrcodeOrder(@Query("goodid")String goodId,
                                               @Query("money")double money,
                                               @Query("orderinfo")String orderInfo,
                                               @Query("province")String province,
                                               @Query("city")String city,
                                               @Query("district")String district);

    /**
     * money is a double sent as its String.valueOf text, e.g. 9.9 becomes "9.9", and payway is
     * sent as a plain integer; Retrofit leaves null String arguments out of the query string.
     */
    @GET("createOrder_v6")
    Call<HDOrderResponse> createOrder_v6 (@Query("goodid")String goodId,
                                          @Query("money")double money,
                                          @Query("content")String content,
                                          @Query("payway") int payway);

    /**
     * 创建微信扫码订单
     * @param goodId    商品id
     * @param money     商品钱
     * @param province  省
     * @param city      市
     * @param district  市内区
     * @return
     */
    @GET("createWxQrcodeOrder")
    Call<BaseRsp<String>> createWxQrcodeOrder(@Query("goodid") String goodId
            ,@Query("money") double money,@Query("province")String province,
            @Query("city")String city,@Query("district")String district);

    /**
     * Declared with the raw BaseRsp type, so Gson is given no payload type for this response.
     */
    @GET("updateStuAskTime_v6")
    Call<BaseRsp> updateStuAskTime_v6();

    /**
     * The first argument, despite its name, is sent as orderid and the second as transaction_no.
     */
    @GET("handleQipoOrderBySelf_v6")
    Call<HDOrderResponse> handleQipoOrderBySelf_v6(@Query("orderid") String goodId,@Query("transaction_no") String transcationN);


}
