/*
 * Shows the grid of achieved medals. The view is bound with ButterKnife, the grid gets a
 * MedalAdapter of type 0 and becomes the focus view, and then one network request fills the
 * adapter. The loading indicator is cleared on both success and failure. Data reaches the adapter
 * only when the response reports success, so a failed or unsuccessful call leaves the grid empty.
 */
package com.branelia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branelia.adapter.MedalAdapter;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.bean.AchieveMedalBean;
import com.branelia.network2.response.AchieveMedalRsp;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.GyTvFocusGridView;
import com.cyrerex.lib.ui.TvBaseFragment;

import java.util.ArrayList;

public class TVMedalAchieveFragment extends TvBaseFragment {

    @BindView(R.id.medal_detail_gv)
    GyTvFocusGridView mMedalDetailGv;
    private ArrayList<AchieveMedalBean> mAchieveMedalBeens;
    private MedalAdapter mMedalAdapter;
    Unbinder unbinder;

    public static TVMedalAchieveFragment getInstance(){
        return new TVMedalAchieveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflater does not apply the layout's root layout parameters.
        View inflate = inflater.inflate(R.layout.fragment_medal_wall, null);
        // Kept so onDestroyView can release the bound grid.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        requestData();
    }

    private void init() {
        // The adapter is shared with TVMedalFestivalOrHonorFragment, which passes its own medal
        // type here instead of 0.
        mMedalAdapter = new MedalAdapter(getActivity(), 0);
        mMedalDetailGv.setAdapter(mMedalAdapter);
        // The grid is registered at level 0 before it is made the focus view.
        addLevelView(0, mMedalDetailGv);
        setFocusView(mMedalDetailGv);
    }

    private void requestData() {
        showLoading(true);
        RetrofitClient.getStoryApis().getNewXunZhangMapList_v6().enqueue(new QmCallback<AchieveMedalRsp>() {
            @Override
            public void onSuccess(AchieveMedalRsp baseData) {
                showLoading(false);
                if (baseData.isSuccess()){
                    mAchieveMedalBeens = baseData.getAchieveMedalBeens();
                    mMedalAdapter.setAchieveMedalBeens(mAchieveMedalBeens);
                    mMedalAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(AchieveMedalRsp failData, Throwable error) {
                showLoading(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound grid; a second unbind on the same binder throws IllegalStateException.
        unbinder.unbind();
    }
}
