/*
 * Handles the scene info response and decides what the watch screen shows first. On success it
 * stores the response, fills caption times, records the scene in history and reads notifyTime. It
 * then shows the advert page once if an image URL is set. Otherwise it shows the notify page when
 * notifyTime is below 2, or the video view directly. When the advert is shown it returns early,
 * and AdFragmentHideListener makes the same choice after the advert hides.
 */
package com.branelia.tv;

import com.branelia.db.HistorySceneDbManager;
import com.branelia.network.api.SceneApi;
import com.branelia.network.response.HDSceneInfoResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

class SceneInfoCallback extends HttpCallback {

    final TVWatchStoryActivity activity;

    SceneInfoCallback( TVWatchStoryActivity activity)
    {
        this.activity = activity;
    }

    public void onSceneInfoLoaded(HDSceneInfoResponse response) {

        activity.showLoading(  false);
        if (response.isSuccess()) {
            activity.sceneInfoResponse = response;
            SceneApi.fillCaptionTimes(activity.sceneInfoResponse.hdCaptionModels,activity.sceneInfoResponse);
            HistorySceneDbManager db = new HistorySceneDbManager(activity);
            db.addItem(activity.sceneInfoResponse.getSceneInfoModel());
            db.closeDB();

            activity.notifyTime = SharedPreferencesUtils.getInt("notify_watch", 0);

            GyLog.d("adImgURL --- " + activity.adImgUrl);
            GyLog.d("adHrefURL --- " + activity.adHrefUrl);
            // adImgUrl holds whatever AdvertCallback stored by now; null or empty counts as no
            // advert.
            if (activity.adImgUrl != null && activity.adImgUrl.length() > 0) {
                //展示广告
                if (!activity.isAdShowed && activity.showAD) {
                    //显示广告
                    GyLog.d("TVWatchStoryActivity---展示广告页");
                    activity.showADFragment();
                    // isAdShowed limits the advert to one showing per activity instance. An advert
                    // that was already shown, or a false showAD, falls through to the notify
                    // check.
                    activity.isAdShowed = true;
                    return;
                }
            } else {
                GyLog.d("地址不存在，观看视频次数置零");

                //地址不存在，观看视频次数置零
                SharedPreferencesUtils.putInt("watch_num4AD", 0);
            }

            if (activity.notifyTime < 2) {
                GyLog.d("TVWatchStoryActivity---没有展示广告直接展示提示页");
                //显示观看提示页
                activity.showNotifyFragment();
            } else {
                GyLog.d("TVWatchStoryActivity---不展示广告也不展示提示");
                activity.updateView();
            }
        }

    }

    /**
     * Failure only hides the loading view, and no page is shown.
     */
    public void onSceneInfoFailed(HDSceneInfoResponse response, Throwable throwable) {
        activity.showLoading(  false);

    }

    @Override
    public void onFailed(Object tag, Throwable throwable) {
                onSceneInfoFailed((HDSceneInfoResponse) tag, throwable);

    }

    @Override
    public void onSuccess(Object tag) {
        onSceneInfoLoaded((HDSceneInfoResponse) tag);
    }
};
