/*
 * HTTP callback for one tab's scene list in TVMainActivityNew2. The tab index and a flag for
 * whether a loading indicator was shown are fixed at construction. The indicator is hidden only
 * when that flag is set. On success the scene models go to setTabScenes for that tab; failure
 * leaves the tab unchanged.
 */
package com.branelia.tv;

import com.branelia.network.response.SceneSortListResponse;
import com.cyrerex.lib.http.HttpCallback;

class Main2TabScenesCallback extends HttpCallback {
    final TVMainActivityNew2 activity;
    final int tabIndex;
    final boolean withLoading;

    /**
     * The parameter order here (flag, then index) differs from the field order, so callers must
     * pass the boolean first.
     */
    Main2TabScenesCallback(TVMainActivityNew2 activity, boolean hasLoading, int index) {
        this.activity = activity;
        withLoading = hasLoading;
        tabIndex = index;
    }

    public void onSortLoaded(SceneSortListResponse sceneSortListResponse) {
        if (withLoading) {
            activity.showLoading(false);
        }
        if (sceneSortListResponse.isSuccess()) {
            activity.setTabScenes(tabIndex, sceneSortListResponse.sceneCategoryModels);
        }
    }

    public void onSortFailed(SceneSortListResponse sceneSortListResponse, Throwable throwable) {
        if (withLoading) {
            activity.showLoading(false);
        }
    }

    @Override
    public void onFailed(Object model, Throwable throwable) {
        onSortFailed((SceneSortListResponse) model, throwable);
    }

    @Override
    public void onSuccess(Object model) {
        onSortLoaded((SceneSortListResponse) model);
    }
}
