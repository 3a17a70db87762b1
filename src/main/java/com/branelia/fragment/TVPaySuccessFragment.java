/*
 * Shows a payment success screen with one confirm view. Once the view is created and injected,
 * setupViews gives the root a click listener and the confirm view its own listener, each holding
 * this fragment. It then registers the confirm view at focus level 1 and focuses it.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

public class TVPaySuccessFragment extends TvBaseFragment {

    @ResId(R.id.btn_confirm)
    private View confirmView;

    public TVPaySuccessFragment() {
    }

    private void setupViews() {
        // getView() only returns the root after onCreateView, so this method must be called from
        // onViewCreated after injection.
        getView().setOnClickListener(new PaySuccessEmptyClickListener(this));
        confirmView.setOnClickListener(new PaySuccessCloseClickListener(this));
        addLevelView(1, confirmView);
        setFocusView(confirmView);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_success, container, false);
    }


    @Override
    public void onViewCreated(final View rootView, final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Injector.inject(this, rootView);
        setupViews();
    }

}
