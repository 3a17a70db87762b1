/*
 * Prepares and starts WatchTvActivity for a scene. When no user is stored, a visitor login runs
 * first and, on success, saves the user and continues to the scene request. The scene info
 * response is then fetched, and only an unlocked scene is cached in LessonCacheManager before the
 * activity starts with no animation. The loading indicator is shown for each request and hidden on
 * failure.
 */
package com.branelia.ui.study;

import android.content.Intent;

import com.branelia.AppParams;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.response.UserRsp;
import com.branelia.utility.AnimationUtils;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;

public class WatchTvActivityLaunch {

    public static void launch(TvBaseFragmentActivity context, int sceneId) {
        launch(context, sceneId, null);
    }

    public static void launch(TvBaseFragmentActivity context, int sceneId, String lessonId) {
        Intent intent = WatchTvActivity.getLaunchIntent(context, sceneId, lessonId);
        if (AppParams.getInstance().getUserBean() == null) {
            requestVisitorLogin(context, intent, sceneId);
        } else {
            checkStoryInfo(context, intent, sceneId);
        }
    }

    private static void requestVisitorLogin(final TvBaseFragmentActivity context, final Intent intent,
                                            final int sceneId) {
        context.showLoading(true);
        RetrofitClient.getUserApis().vistorLogin().enqueue(new QmCallback<UserRsp>() {
            @Override
            public void onSuccess(UserRsp baseData) {
                if (baseData.isSuccess()) {
                    AppParams.getInstance().setUserBean(baseData.getData());
                    AppParams.getInstance().saveAppParams();
                    // The loading indicator stays up from the login through the scene request,
                    // which shows it again and hides it when it completes.
                    checkStoryInfo(context, intent, sceneId);
                } else {
                    context.showLoading(false);
                }
            }

            @Override
            public void onFailed(UserRsp failData, Throwable error) {
                context.showLoading(false);
            }
        });
    }

    private static void checkStoryInfo(final TvBaseFragmentActivity context, final Intent intent, int sceneId) {
        context.showLoading(true);
        RetrofitClient.getStoryApis().getStoryInfo(sceneId).enqueue(new QmCallback<HDSceneInfoResponse>() {
            @Override
            public void onSuccess(HDSceneInfoResponse baseData) {
                context.showLoading(false);
                // An unsuccessful response only hides the loading indicator, and nothing is
                // launched.
                if (baseData.isSuccess()) {
                    HDSceneInfoModel scene = baseData.getSceneInfoModel();
                    // A lock value of 0 is treated as locked, and the toast tells the user the
                    // story is not unlocked.
                    if (scene.lock == 0) {
                        context.showToast("故事未解锁！");
                    } else {
                        // The cache must be filled before the start, because
                        // WatchTvActivity.onCreate reads the scene from it instead of from the
                        // intent.
                        LessonCacheManager.getInstance().setSceneInfoResponse(baseData);
                        LessonCacheManager.getInstance().setCurScene(scene);

                        AnimationUtils.startActivity(context, intent, AnimationUtils.AnimationType.NONE);
                    }
                }
            }

            @Override
            public void onFailed(HDSceneInfoResponse failData, Throwable error) {
                context.showLoading(false);
            }
        });
    }
}
