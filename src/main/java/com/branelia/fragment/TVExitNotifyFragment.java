/*
 * Shows an exit screen built around one image. When the advert provider returns any adverts, the
 * first advert's image is shown and clicking it opens its link in a web page; otherwise clicking
 * closes the fragment. Back finishes the whole activity, OK keeps the advert click path when
 * adverts exist, and every other key closes the fragment.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelia.AppEnvironment;
import com.branelia.dataprovider.AdvertDataProvider;
import com.branelia.network.model.AdvertModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.WebPageActivity;
import com.branelia.utility.KeyEventUtils;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

public class TVExitNotifyFragment extends TvBaseFragment {

    @ResId(R.id.exit_img)
    private ImageView exitImg;
    /**
     * Filled in onViewCreated and also read by dispatchKeyEvent, so it is null until the view has
     * been created.
     */
    private ArrayList<AdvertModel> list;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify_exit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Injector.inject(this, view);

        // For one channel a bundled drawable is shown first; an advert image set below replaces it
        // when adverts exist.
        if ("5".equals(AppEnvironment.CHANNEL)) {
            ImageProxy.displayImage(exitImg, "drawable://2130839177");
        }

        list = AdvertDataProvider.getAdvertList();
        // Only the first advert is used; it is captured as final so the click handler can read its
        // title and link.
        if (list.size() > 0) {
            final AdvertModel advertModel = list.get(0);
            ImageProxy.displayImage(exitImg, advertModel.androidUrl);
            exitImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebPageActivity.launchActivity(getActivity(), advertModel.title, advertModel.androidHref);
                }
            });
        } else {
            exitImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishSelf();
                }
            });
        }

        setFocusView(exitImg);

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always consumed. The activity finishes only on the key-down event and only while
        // the fragment is active, so the matching key-up does nothing.
        if(KeyEventUtils.isBack(event.getKeyCode())){
            if(isFragmentActive() && event.getAction() == KeyEvent.ACTION_DOWN){
                getActivity().finish();
            }
            return true;
        }else if(KeyEventUtils.isOk(event.getKeyCode())){
            // OK is passed on untouched only when adverts were loaded; with none it falls through
            // and closes the fragment, as every other key does.
            if (list != null && list.size() > 0) {
                return super.dispatchKeyEvent(event);
            }
        }
        finishSelf();
        return super.dispatchKeyEvent(event);
    }
}
