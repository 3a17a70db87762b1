/*
 * Shows a notification screen with a single close button. The root view and the button each get a
 * click listener that holds this fragment. As soon as the view exists, the button is registered at
 * focus level 1 and given focus, so it is the only navigable target.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class TVNotifyWatchFragment extends TvBaseFragment {

    @ResId(R.id.btn)
    private ImageView button;

    public TVNotifyWatchFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notify_watch, container, false);
    }

    @Override
    public void onViewCreated(final View rootView, final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Must run before the listeners below, since it assigns the button field.
        Injector.inject(this, rootView);

        rootView.setOnClickListener(new NotifyEmptyClickListener(this));
        button.setOnClickListener(new NotifyCloseClickListener(this));
        addLevelView(1, button);
        setFocusView(button);
    }
}
