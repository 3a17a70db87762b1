/*
 * Click handler on the bind guide that logs event ac29 with the guide's btnRef as the ref
 * parameter. It then shows a new TVNewBindFragment inside fragment_layout.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.view.View;

import com.branelia.util.JhAnalyseManager;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.ui.TvBaseFragment;

import java.util.HashMap;
import java.util.Map;

class BindGuideToBindClickListener implements View.OnClickListener {
    final TvBindGuideFragment fragment;

    BindGuideToBindClickListener(TvBindGuideFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        Map<String, String> p = new HashMap<>();
        p.put("ref", String.valueOf(fragment.btnRef));
        JhAnalyseManager.onEventWithParams("ac29", p);

        TvBaseFragment bind = new TVNewBindFragment();
        Bundle extras = new Bundle();
        // Passes the guide's autoFinish flag to the new fragment as a boolean argument under the
        // key extra0.
        extras.putBoolean("extra0", fragment.autoFinish);
        bind.setArguments(extras);
        fragment.showInfoFragment(R.id.fragment_layout, bind);
    }
}
