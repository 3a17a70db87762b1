/*
 * Routes a selection in TVMainActivityNew's combined list. Positions below the number of banners
 * open that banner; later positions open a story category.
 */
package com.branelia.tv;

import android.view.View;

import com.branelia.widget.tv.OnItemSelectedListener;

class MainItemSelectListener implements OnItemSelectedListener {
    final TVMainActivityNew activity;

    MainItemSelectListener(TVMainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View parent, int position) {
        // positions past the categories index into the item list
        if (position < activity.adapter.bannerAdModels.size()) {
            activity.onClickedBanner(activity.adapter.bannerAdModels.get(position));
        } else {
            // The banner count is subtracted to get the category index. Example: with 3 banners,
            // position 4 maps to sceneCategoryModels index 1.
            activity.onClickedStorySort(activity.adapter.sceneCategoryModels
                    .get(position - activity.adapter.bannerAdModels.size()));
        }
    }
}
