/*
 * Shows three medal grids on a TV screen, one per pager page: festival on page 0, achievement on
 * page 1 and honor on page 2. Each page is a TVMedalWallGridView inflated from the same layout and
 * fed by its own MedalAdapter. onCreate binds the views and runs init, which builds the pages and
 * links the top control layout to the pager in both directions. It then starts three network
 * requests whose callbacks fill the adapters. topIndex holds the last page selected, and
 * onFocusChange reads it to mark the matching button.
 */
package com.branelia.tv;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.adapter.MedalAdapter;
import com.branelia.adapter.MedalWallPagerAdapter;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.bean.MedalBean;
import com.branelia.network2.response.AchieveMedalRsp;
import com.branelia.network2.response.BaseListRsp;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.TVMedalWallGridView;
import com.branelia.widget.tv.TVMedalWallTopControlerLayout;
import com.branelia.widget.tv.TVMedalWallViewPager;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.util.ArrayList;

public class TVMedalWallActivity extends TvBaseFragmentActivity implements View.OnFocusChangeListener {
    @BindView(R.id.medal_wall_top_control_layout)
    TVMedalWallTopControlerLayout topLayout;
    @BindView(R.id.btn_festival)
    Button mBtnFestival;
    @BindView(R.id.btn_achieve)
    Button mBtnAchieve;
    @BindView(R.id.btn_honor)
    Button mBtnHonor;
    @BindView(R.id.vp_medal_wall)
    TVMedalWallViewPager mVpMedalWall;
    private MedalWallPagerAdapter mVpAdapter;
    /**
     * Grids in page order: index 0 festival, 1 achievement, 2 honor. The button branches in
     * onFocusChange use the same order.
     */
    private ArrayList<TVMedalWallGridView> medalGvList;
    private MedalAdapter adapterFestival, adapterAchieve, adapterHonor;
    /**
     * Written only by setTabSelected. Read in onFocusChange to decide which of the three buttons
     * is marked selected.
     */
    private int topIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_medal_wall);
        ButterKnife.bind(this);
        // init must run before requestData because the request callbacks use the adapters that
        // initFragmentsData creates.
        init();
        requestData();
    }

    private void init() {
        initFragmentsData();
        mVpAdapter = new MedalWallPagerAdapter(medalGvList);
        mVpMedalWall.setAdapter(mVpAdapter);
        // With exactly three pages, a limit of 3 keeps every grid alive, so data that arrives for
        // an unseen page is not lost with its view.
        mVpMedalWall.setOffscreenPageLimit(3);
        mVpMedalWall.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for pager moves from any source, including the top layout's listener
                // below. The top layout therefore receives the same index back after it picks a
                // page.
                setTabSelected(position);
                // The pager's child index j is compared with the page position, so exactly one
                // child ends up selected and all others are cleared.
                for (int j = 0; j < mVpMedalWall.getChildCount(); j++) {
                    View child = mVpMedalWall.getChildAt(j);
                    if (child != null) {
                        child.setSelected(j == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After 300 ms, does by hand what onPageSelected does, for page 0: tab state, pager item
        // and the selected flag on the first child. Page 0 is where the pager already starts.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabSelected(0);
                mVpMedalWall.setCurrentItem(0);
                View child = mVpMedalWall.getChildAt(0);
                if (child != null) {
                    child.setSelected(true);
                }
            }
        }, 300);
        // A top-layout choice only moves the pager. The tab state is updated afterwards through
        // onPageSelected.
        topLayout.setOnItemSelectedListener(new TVMedalWallTopControlerLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mVpMedalWall.setCurrentItem(index);
            }
        });
        topLayout.setOnFocusChangeListener(this);
        // The top layout is registered at level 0 and the pager at level 1 with the base activity,
        // and the pager is given the initial focus.
        addLevelView(0, topLayout);
        addLevelView(1, mVpMedalWall);
        setFocusView(mVpMedalWall);
    }

    /**
     * Single place that changes topIndex, so the field and the top layout's highlighted item stay
     * equal.
     */
    private void setTabSelected(int which) {
        topIndex = which;
        topLayout.setSelectedItem(topIndex);
    }

    /**
     * Builds the three grids the same way, with a 1.3 focus scale and clicks disabled. Only the
     * grid is stored, not the inflated root view.
     */
    private void initFragmentsData() {
        medalGvList = new ArrayList<>();
        View v1 = LayoutInflaterUtils.inflate(this, R.layout.fragment_medal_wall);
        TVMedalWallGridView gv1 = (TVMedalWallGridView) v1.findViewById(R.id.medal_detail_gv);
        // The second MedalAdapter argument is 1, 0 and 2 for pages 0, 1 and 2, so it does not
        // equal the page index.
        adapterFestival = new MedalAdapter(this, 1);
        gv1.setAdapter(adapterFestival);
        gv1.setFocusScale(1.3f);
        gv1.setClickable(false);

        View v2 = LayoutInflaterUtils.inflate(this, R.layout.fragment_medal_wall);
        TVMedalWallGridView gv2 = (TVMedalWallGridView) v2.findViewById(R.id.medal_detail_gv);
        adapterAchieve = new MedalAdapter(this, 0);
        gv2.setAdapter(adapterAchieve);
        gv2.setFocusScale(1.3f);
        gv2.setClickable(false);

        View v3 = LayoutInflaterUtils.inflate(this, R.layout.fragment_medal_wall);
        TVMedalWallGridView gv3 = (TVMedalWallGridView) v3.findViewById(R.id.medal_detail_gv);
        adapterHonor = new MedalAdapter(this, 2);
        gv3.setAdapter(adapterHonor);
        gv3.setFocusScale(1.3f);
        gv3.setClickable(false);

        medalGvList.add(gv1);
        medalGvList.add(gv2);
        medalGvList.add(gv3);
    }

    /**
     * Three independent async calls. Each one turns loading on, and each callback turns it off, so
     * the first reply to arrive hides the indicator while the others may still be pending.
     */
    private void requestData() {
        requestFestivalOrHonorData(1);
        requestAchieveData();
        requestFestivalOrHonorData(2);
    }

    /**
     * medalType 节日成就 = 1  ;  荣誉成就 = 2
     */
    private void requestFestivalOrHonorData(final int medalType) {
        showLoading(true);
        RetrofitClient.getStoryApis().getNewMedalList(medalType).enqueue(new QmCallback<BaseListRsp<MedalBean>>() {
            @Override
            public void onSuccess(BaseListRsp<MedalBean> baseData) {
                showLoading(false);
                // On a non-success reply the adapter keeps its previous list; on first load the
                // grid stays empty.
                if (baseData.isSuccess()) {
                    MedalAdapter adapter;
                    // Any type other than 1 fills the honor adapter, so this method must only be
                    // called with 1 or 2.
                    if (1 == medalType) {
                        adapter = adapterFestival;
                    } else {
                        adapter = adapterHonor;
                    }
                    adapter.setMedalBeens(baseData.getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(BaseListRsp<MedalBean> failData, Throwable error) {
                showLoading(false);
            }
        });
    }

    private void requestAchieveData() {
        showLoading(true);
        // Achievements use a different endpoint and response type and are loaded through
        // setAchieveMedalBeens.
        RetrofitClient.getStoryApis().getNewXunZhangMapList_v6().enqueue(new QmCallback<AchieveMedalRsp>() {
            @Override
            public void onSuccess(AchieveMedalRsp baseData) {
                showLoading(false);
                if (baseData.isSuccess()) {
                    adapterAchieve.setAchieveMedalBeens(baseData.getAchieveMedalBeens());
                    adapterAchieve.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(AchieveMedalRsp failData, Throwable error) {
                showLoading(false);
            }
        });
    }

    /**
     * hasFocus is not checked, so focus loss triggers the same actions as focus gain. For
     * topLayout, only the button whose index equals topIndex is marked selected: with topIndex 1,
     * only mBtnAchieve is.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (view == mBtnFestival) {
            mVpMedalWall.setCurrentItem(0);
        } else if (view == mBtnAchieve) {
            mVpMedalWall.setCurrentItem(1);
        } else if (view == mBtnHonor) {
            mVpMedalWall.setCurrentItem(2);
        } else if (view == topLayout) {
            mBtnFestival.setSelected(topIndex == 0);
            mBtnAchieve.setSelected(topIndex == 1);
            mBtnHonor.setSelected(topIndex == 2);
        }
    }
}
