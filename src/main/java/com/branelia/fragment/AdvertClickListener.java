/*
 * Click handler tied to one AdvertModel that opens WebPageActivity from the TVExitNotifyFragment's
 * activity with that advert's title and Android link. The advert is fixed at construction, so each
 * advert view needs its own instance.
 */
package com.branelia.fragment;

import android.view.View;

import com.branelia.network.model.AdvertModel;
import com.branelia.tv.WebPageActivity;

class AdvertClickListener implements View.OnClickListener {
    final TVExitNotifyFragment fragment;
    final AdvertModel advert;

    AdvertClickListener(TVExitNotifyFragment f, AdvertModel am) {
        fragment = f;
        advert = am;
    }

    public void onClick(View v) {
        WebPageActivity.launchActivity(fragment.getActivity(), advert.title, advert.androidHref);
    }
}
