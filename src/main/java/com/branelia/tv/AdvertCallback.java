/*
 * Receives the advert list result and stores the first advert's image URL, link and title on the
 * activity. SceneInfoCallback later checks adImgUrl there to decide whether to show the advert
 * page. Success and failure both hide the loading view.
 */
package com.branelia.tv;

import com.branelia.network.model.AdvertModel;
import com.branelia.network.response.AdvertListResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

class AdvertCallback extends HttpCallback {

    final TVWatchStoryActivity activity;


    AdvertCallback(TVWatchStoryActivity activity)
    {
        super();
        this.activity = activity;

    }


    public void onAdvertLoaded(AdvertListResponse response) {

        activity.showLoading(  false);

        if (response.isSuccess()) {

            GyLog.d("获取广告成功");
            ArrayList<AdvertModel> list = response.list;
            GyLog.d("size----" + (list != null ? list.size() : 0));

            // Only the first entry is used. A null or empty list, or an unsuccessful response,
            // leaves the earlier ad fields unchanged.
            if (list != null && list.size() > 0) {
                AdvertModel advertModel = list.get(0);
                GyLog.d("广告图片地址:" + advertModel.androidUrl);
                GyLog.d("广告跳转链接:" + advertModel.androidHref);
                activity.adImgUrl = advertModel.androidUrl;
                activity.adHrefUrl = advertModel.androidHref;
                activity.adTitle = advertModel.title;
            }
        }
    }

    public void onAdvertFailed(AdvertListResponse response, Throwable throwable) {
        activity.showLoading(  false);
        GyLog.d("获取广告失败");
    }

    @Override
    public void onFailed(Object tag, Throwable throwable) {
        // The tag is cast to AdvertListResponse, so the request must carry a response of that type
        // as its tag.
        onAdvertFailed((AdvertListResponse) tag, throwable);
    }

    @Override
    public void onSuccess(Object tag) {
        onAdvertLoaded((AdvertListResponse) tag);
    }
};
