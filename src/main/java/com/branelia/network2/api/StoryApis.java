/*
 * Declares the story and scene requests: scene info, games and words, medals, growth and score
 * reports, pass status, home map lists, captions, day and month records, and a recording upload.
 * All but the upload are GETs carrying query parameters. Results come back either as dedicated
 * response types or as BaseRsp or BaseListRsp wrappers, parsed by the Gson converter that
 * RetrofitClient installs.
 */
package com.branelia.network2.api;

import com.branelia.network.model.HDQuestionModel;
import com.branelia.network.model.MooerCaptionModel;
import com.branelia.network.response.AddStarResponse;
import com.branelia.network.response.GameChooseDetailResponse;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.network.response.MedalResponse;
import com.branelia.network.response.UpdatePassResponse;
import com.branelia.network.response.WordTranslationResponse;
import com.branelia.network2.bean.MedalBean;
import com.branelia.network2.response.AchieveMedalRsp;
import com.branelia.network2.response.AllListenRsp;
import com.branelia.network2.response.BaseListRsp;
import com.branelia.network2.response.BaseRsp;
import com.branelia.network2.response.DayRecordRsp;
import com.branelia.network2.response.HomeClassRsp;
import com.branelia.network2.response.MonthRecordRsp;
import com.branelia.network2.response.SceneListRsp;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 听故事
 */
public interface StoryApis {

    /**
     * Scene ids are long in most calls here and are sent as decimal text; updateScenePassStatus
     * takes the id as a String, so callers convert it themselves.
     */
    @GET("getStoryInfo")
    Call<HDSceneInfoResponse> getStoryInfo(@Query("sceneid") long sceneId);

    @GET("getSceneGameList_v6")
    Call<JigsawGameResponse> getSceneGameList_v6(@Query("sceneid") long sceneId, @Query("status") int status);

    @GET("getSceneWords_v6")
    Call<BaseListRsp<HDQuestionModel>> getSceneWords_v6(@Query("sceneid") long sceneId);

    @GET("getChooseGameDetail_v6")
    Call<GameChooseDetailResponse> getChooseGameDetail_v6(@Query("chooseid") String chooseid);

    @GET("getNewMedalList")
    Call<BaseListRsp<MedalBean>> getNewMedalList(@Query("type") int type);

    /**
     * score is a float sent via String.valueOf, e.g. 85.5f becomes "85.5" and 90f becomes "90.0".
     */
    @GET("addGrowcount")
    Call<AddStarResponse> addGrowcount(@Query("sceneid") long sceneId, @Query("type") String type, @Query("lessonid") String lessonid, @Query("score") float score);

    /**
     * sentencescore is passed as an already formatted String, unlike the float score beside it.
     */
    @GET("setStuScore")
    Call<MedalResponse> setStuScore(@Query("sceneid") long sceneId, @Query("lessonid") String lessonid, @Query("score") float score, @Query("sentencescore") String sentencescore);

    @GET("getAlltecherList_v6")
    Call<AllListenRsp> getAlltecherList_v6();

    /**
     * Both sceneid and type are Strings here, while addGrowcount takes sceneid as a long.
     */
    @GET("updateScenePassStatus")
    Call<UpdatePassResponse> updateScenePassStatus(@Query("sceneid") String sceneid, @Query("type") String type);

    /**
     * Duplicates the CommonApis declaration of the same path and response type.
     */
    @GET("getWordsTranslation_v6")
    Call<WordTranslationResponse> getWordsTranslation_v6(@Query("words") String word);

    @GET("getNewXunZhangMapList_v6")
    Call<AchieveMedalRsp> getNewXunZhangMapList_v6();

    @GET("getNewHomepageMapList_v6")
    Call<HomeClassRsp> getNewHomepageMapList_v6(@Query("terminaltype") int terminaltype);

    /**
     * The query key is llevelid exactly as written, and the server receives that name.
     */
    @GET("getNewHomepageMapTwoList_v6")
    Call<SceneListRsp> getNewHomepageMapTwoList_v6(@Query("llevelid") String llevelid, @Query("status") int status);

    @GET("getSongZimuList_v6")
    Call<BaseListRsp<MooerCaptionModel>> getSongZimuList_v6(@Query("songid") String songid);

    /**
     * day and month are sent exactly as given; no format is checked on this side.
     */
    @GET("getDayRecordList")
    Call<DayRecordRsp> getDayRecordList(@Query("day") String day);

    @GET("getMonthRecordList")
    Call<MonthRecordRsp> getMonthRecordList(@Query("month") String month);

    @Multipart
    @POST("saveStuWordVoice")
    Call<BaseRsp> saveStuWordVoice(@Query("sceneid") long sceneid, @Query("word") String word,
                                   @Query("score") String score, @Part MultipartBody.Part file);// 上传录音
}
