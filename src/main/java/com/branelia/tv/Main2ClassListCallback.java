/*
 * HTTP callback for TVMainActivityNew2's class-list request. Both outcomes hide the loading
 * indicator. On success the class models are stored in activity.classList, the tab strip is built,
 * and then tabs are built from the same models. On failure the existing tabs stay as they are.
 */
package com.branelia.tv;

import com.branelia.network.response.LibraryClassResponse;
import com.cyrerex.lib.http.HttpCallback;

class Main2ClassListCallback extends HttpCallback {
    final TVMainActivityNew2 activity;

    Main2ClassListCallback(TVMainActivityNew2 activity) {
        this.activity = activity;
    }

    public void onClassesLoaded(LibraryClassResponse libraryClassResponse) {
        activity.showLoading(false);
        if (libraryClassResponse.isSuccess()) {
            // classList is assigned before buildTabStrip and buildTabs run, so both see the new
            // list on the activity.
            activity.classList = libraryClassResponse.classModels;
            activity.buildTabStrip();
            activity
                    .buildTabs(libraryClassResponse.classModels);
        }
    }

    public void onClassesFailed(LibraryClassResponse libraryClassResponse, Throwable throwable) {
        activity.showLoading(false);
    }

    @Override
    public void onFailed(Object model, Throwable throwable) {
        onClassesFailed((LibraryClassResponse) model, throwable);
    }

    @Override
    public void onSuccess(Object model) {
        onClassesLoaded((LibraryClassResponse) model);
    }
}
