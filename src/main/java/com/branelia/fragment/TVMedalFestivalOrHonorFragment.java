/*
 * Shows a medal grid for one medal type passed in through the fragment arguments. getInstance
 * stores the type, and onViewCreated reads it back, builds a MedalAdapter for that type and
 * requests the medal list for the same type. The loading indicator is cleared on both outcomes,
 * and the list reaches the adapter only when the response reports success. As a
 * TVKeyDownInterceptListener it reports every key as intercepted.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branelia.adapter.MedalAdapter;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.bean.MedalBean;
import com.branelia.network2.response.BaseListRsp;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.TVKeyDownInterceptListener;
import com.branelia.widget.tv.GyTvFocusGridView;
import com.cyrerex.lib.ui.BaseFragment;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

public class TVMedalFestivalOrHonorFragment extends BaseFragment implements TVKeyDownInterceptListener {
    @BindView(R.id.medal_detail_gv)
    GyTvFocusGridView mMedalDetailGv;
    Unbinder unbinder;

    private ArrayList<MedalBean> mMedalBeens;
    private MedalAdapter mMedalAdapter;
    /**
     * Stays 0 when no arguments were set; getInt also returns 0 when the key is absent.
     */
    private int medalType = 0;

    public static TVMedalFestivalOrHonorFragment getInstance(int medalType){
        TVMedalFestivalOrHonorFragment tvMedalFestivalOrHonorFragment = new TVMedalFestivalOrHonorFragment();
        Bundle bundle = new Bundle();
        // Read back under the same "extra0" key in onViewCreated.
        bundle.putInt("extra0", medalType);
        tvMedalFestivalOrHonorFragment.setArguments(bundle);
        return tvMedalFestivalOrHonorFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_medal_wall, null);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Read before init and requestData because both the adapter and the request depend on
            // medalType.
            medalType = getArguments().getInt("extra0");
        }
        init();
        requestData();
    }

    private void init() {
        mMedalAdapter = new MedalAdapter(getActivity(), medalType);
        mMedalDetailGv.setAdapter(mMedalAdapter);
        // The grid is marked selected and given a focus frame drawable; its focus listener only
        // logs changes.
        mMedalDetailGv.setSelected(true);
        mMedalDetailGv.setFocusDrawable(R.drawable.newhome_item_focus_frame);
        mMedalDetailGv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                GyLog.d(getClass().getSimpleName(), "mMedalDetailGv ------ onFocusChange --- " + hasFocus);
            }
        });
    }

    private void requestData() {
        showLoading(true);
        // The same medalType given to the adapter is sent to the server, so rendering and data
        // agree on the type.
        RetrofitClient.getStoryApis().getNewMedalList(medalType).enqueue(new QmCallback<BaseListRsp<MedalBean>>() {
            @Override
            public void onSuccess(BaseListRsp<MedalBean> baseData) {
                showLoading(false);
                if (baseData.isSuccess()){
                    mMedalBeens = baseData.getList();
                    mMedalAdapter.setMedalBeens(mMedalBeens);
                    mMedalAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(BaseListRsp<MedalBean> failData, Throwable error) {
                showLoading(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound grid; a second call throws.
        unbinder.unbind();
    }

    @Override
    public boolean onKeyDownIntercept(int keyCode, KeyEvent keyEvent) {
        // Returns true for every key code and event.
        return true;
    }
}
