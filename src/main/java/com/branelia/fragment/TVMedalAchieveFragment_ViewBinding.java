/*
 * ButterKnife binding for TVMedalAchieveFragment: the constructor finds the grid by id and assigns
 * it to the fragment, and unbind clears that reference once.
 */
package com.branelia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvFocusGridView;

public class TVMedalAchieveFragment_ViewBinding implements Unbinder {
    private TVMedalAchieveFragment target;

    @UiThread
    public TVMedalAchieveFragment_ViewBinding(TVMedalAchieveFragment target, View source) {
        this.target = target;

        // Throws if the layout has no medal_detail_gv view or that view is not a
        // GyTvFocusGridView.
        target.mMedalDetailGv = Utils.findRequiredViewAsType(source, R.id.medal_detail_gv, "field 'mMedalDetailGv'", GyTvFocusGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TVMedalAchieveFragment target = this.target;
        // A null target means unbind already ran, so a second call fails fast.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMedalDetailGv = null;
    }
}
