/*
 * Shows a guide that asks the user to bind, with a bind button and a cancel button. newInstance
 * packs four options into the arguments, and onCreate reads them back with the same defaults as
 * the field initialisers and logs an open event. initView picks the cover and the bind button
 * image. The bind button opens TVNewBindFragment and passes autoFinish on to it, and the cancel
 * button finishes this screen. A stored preference decides whether the buttons are shown and
 * focusable, or hidden with the root view taking focus. hideInfoFragment goes through the parent
 * activity when autoFinish is set.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelia.AppParams;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.JhAnalyseManager;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.HashMap;
import java.util.Map;

public class TvBindGuideFragment extends TvBaseFragment {

    @ResId(R.id.cover)
    private ImageView cover;
    @ResId(R.id.bindBtn)
    private ImageView bindBtn;
    @ResId(R.id.cancelBtn)
    private ImageView cancelBtn;

    /**
     * This field may be overwritten from the "extra0" argument; it also chooses the bind button
     * image and how hideInfoFragment behaves.
     */
    boolean autoFinish = true; // 绑定成功后，是否立即结束本fragment
    private boolean showGift = false;
    /**
     * A value of -1 means no reference was given: a tipsRef of -1 logs the open event without a
     * ref parameter, while a btnRef of -1 is sent as "-1" in click events.
     */
    int btnRef = -1, tipsRef = -1;

    /* 创建本页面 */
    public static TvBindGuideFragment newInstance(boolean autoFinish, boolean showGift, int tipsRef,
            int btnRef) {
        TvBindGuideFragment fragment = new TvBindGuideFragment();

        // These keys must match the ones read in onCreate; a mismatch silently falls back to the
        // defaults.
        Bundle args = new Bundle();
        args.putBoolean("extra0", autoFinish);
        args.putBoolean("extra1", showGift);
        args.putInt("tips_ref", tipsRef);
        args.putInt("btn_ref", btnRef);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setJhPageId("bdgd");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The defaults match the field initialisers, so a missing key behaves the same as
            // having no bundle at all.
            autoFinish = bundle.getBoolean("extra0", true);
            showGift = bundle.getBoolean("extra1", false);
            tipsRef = bundle.getInt("tips_ref", -1);
            btnRef = bundle.getInt("btn_ref", -1);
        }

        // For example, a tipsRef of 3 logs the event with ref "3", and -1 logs it with no
        // parameters.
        if(tipsRef == -1){
            JhAnalyseManager.onEvent("ac28");
        }else{
            Map<String, String> map = new HashMap<>();
            map.put("ref", String.valueOf(tipsRef));
            JhAnalyseManager.onEvent("ac28", map);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Injector.inject(this, view);

        // Setting a listener makes the root view clickable, so taps on empty areas are consumed by
        // this view instead of reaching views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        initView(view);
    }

    private void initView(View view) {
        // The gift cover is only loaded when it was requested and the app-wide gift model exists;
        // otherwise the cover keeps its layout image.
        if (showGift && AppParams.getInstance().getBindGiftModel() != null) {
            ImageProxy.displayImage(cover, AppParams.getInstance().getBindGiftModel().firstBindCoverpath);
        }

        if (autoFinish) {
            bindBtn.setImageResource(R.drawable.bind_to_speak_selector);
        } else {
            bindBtn.setImageResource(R.drawable.bind_to_get_selector);
        }
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> bindMap = new HashMap<>();
                bindMap.put("ref", String.valueOf(btnRef));
                JhAnalyseManager.onEvent("ac29", bindMap);

                // The bind screen receives the same autoFinish value under "extra0" and is shown
                // in the fragment_layout container.
                TvBaseFragment fragment = new TVNewBindFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra0", autoFinish);
                fragment.setArguments(bundle);
                showInfoFragment(R.id.fragment_layout, fragment);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel event carries btnRef as well, so bind clicks and cancel clicks from
                // the same entry point share one ref value.
                Map<String, String> cancleMap = new HashMap<>();
                cancleMap.put("ref", String.valueOf(btnRef));
                JhAnalyseManager.onEvent("ac30", cancleMap);

                finishSelf();
            }
        });

        // 控制焦点
        String showId = SharedPreferencesUtils.getString(
                SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
        if (TextUtils.isEmpty(showId)) {
            bindBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            addLevelView(1, bindBtn);
            addLevelView(1, cancelBtn);
            setFocusView(bindBtn);
        } else {
            bindBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            // When the buttons are hidden, the root view is left clickable and becomes the focus
            // target in their place.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            setFocusView(view);
        }
    }

    @Override
    public void hideInfoFragment() {
        if (autoFinish) {
            ((TvBaseFragmentActivity) getParentActivity()).hideInfoFragment();
        } else {
            super.hideInfoFragment();
        }
    }
}
