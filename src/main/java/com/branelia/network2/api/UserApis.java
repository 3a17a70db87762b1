/*
 * Declares account requests: binding a push client id with user id and token, a paged rank list,
 * tourist login, user info and the shop goods list. All are GETs with query parameters.
 */
package com.branelia.network2.api;

import com.branelia.network.model.HDGoodGroupModel;
import com.branelia.network2.response.BaseListRsp;
import com.branelia.network2.response.BaseRsp;
import com.branelia.network2.response.RankRsp;
import com.branelia.network2.response.UserRsp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApis {


    @GET("bindGetuiClientid")
    Call<BaseRsp> bindGetuiClientid(@Query("userid") String userId,
                                    @Query("token") String token,
                                    @Query("clientid") String clientid);

    /**
     * Paging is driven by nowpage and onepagecount, which are sent as given with no range check
     * here.
     */
    @GET("getRankList")
    Call<RankRsp> getRankList(@Query("type") int type, @Query("nowpage") int nowpage, @Query("onepagecount") int onepagecount);

    /**
     * 游客模式
     * @return
     */
    @GET("touristMode")
    Call<UserRsp> vistorLogin();

    @GET("getUserInfo")
    Call<UserRsp> getUserInfo(@Query("askid") String askid);

    @GET("getShopgoods")
    Call<BaseListRsp<HDGoodGroupModel>> getShopgoods();
}
