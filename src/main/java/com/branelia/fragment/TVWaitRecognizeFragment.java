/*
 * Shows a waiting screen that swaps between a connected image and a disconnected image in response
 * to DisConnectEvent posts on the default EventBus. The fragment registers with the bus when its
 * view is created and unregisters when the view is destroyed, so events reach it only while the
 * views exist. A disconnected event makes the disconnected image clickable and focused. An
 * analytics event is logged each time the view is created.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelia.event.DisConnectEvent;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.GyAnalyseProxy;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TVWaitRecognizeFragment extends TvBaseFragment {
    @ResId(R.id.connect_recognize_img)
    ImageView connectedImage;
    @ResId(R.id.disconnect_recognize_img)
    ImageView disconnectedImage;

    public TVWaitRecognizeFragment() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wait_recognize, container, false);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated; without it the bus would keep delivering
        // events to views that no longer exist.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(DisConnectEvent event) {
        if (!event.isConnected) {
            connectedImage.setVisibility(View.GONE);
            disconnectedImage.setVisibility(View.VISIBLE);
            disconnectedImage.setOnClickListener(new CallPhoneClickListener(this));
            // Each disconnected event sets a new listener and adds the image to level 1 again, so
            // repeated events repeat this registration.
            addLevelView(1, disconnectedImage);
            setFocusView(disconnectedImage);
        } else {
            connectedImage.setVisibility(View.VISIBLE);
            disconnectedImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(final View rootView, final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Injector.inject(this, rootView);
        // Registering after injection means the handler never sees unset image fields.
        EventBus.getDefault().register(this);
        // The screen starts in the connected state until the first event says otherwise.
        connectedImage.setVisibility(View.VISIBLE);
        disconnectedImage.setVisibility(View.GONE);

        GyAnalyseProxy.onEvent(getActivity(), "RequestConnectPhone");

    }

}
