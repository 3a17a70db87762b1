/*
 * ButterKnife binding for TVMedalFestivalOrHonorFragment: it sets the fragment's grid from the
 * inflated layout and later clears it, allowing only one unbind.
 */
package com.branelia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvFocusGridView;

public class TVMedalFestivalOrHonorFragment_ViewBinding implements Unbinder {
    private TVMedalFestivalOrHonorFragment target;

    @UiThread
    public TVMedalFestivalOrHonorFragment_ViewBinding(TVMedalFestivalOrHonorFragment target, View source) {
        this.target = target;

        // Fails with an exception if medal_detail_gv is missing from the layout or has a different
        // view type.
        target.mMedalDetailGv = Utils.findRequiredViewAsType(source, R.id.medal_detail_gv, "field 'mMedalDetailGv'", GyTvFocusGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TVMedalFestivalOrHonorFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the field is cleared, so any later unbind sees null and
        // throws.
        this.target = null;

        target.mMedalDetailGv = null;
    }
}
