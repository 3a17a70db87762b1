/*
 * Shows four ranking fragments in a ViewPager, with four focusable tab layouts above it. Giving
 * focus to a tab switches to its page. While the pager scrolls, a highlight image slides so that
 * it stays centered under the tab matching the scroll position. Key-down events go first to the
 * current page's fragment and reach normal dispatch only if that fragment does not consume them.
 */
package com.branelia.tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.fragment.TVRankEnduranceFragment;
import com.branelia.fragment.TVRankMedalFragment;
import com.branelia.fragment.TVRankMilitaryFragment;
import com.branelia.fragment.TVRankWorksFragment;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.ui.BaseFragment;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;
import java.util.List;

public class TVRankActivity2 extends TvBaseFragmentActivity implements View.OnFocusChangeListener {
    @BindView(R.id.rank_vp)
    ViewPager mRankVp;
    @BindView(R.id.rank_tab_focus_bg)
    ImageView mRankTabFocusBg;

    @BindView(R.id.rank_tab1)
    ImageView mRankTab1;
    @BindView(R.id.tab_layout1)
    RelativeLayout mTabLayout1;
    @BindView(R.id.rank_tab2)
    ImageView mRankTab2;
    @BindView(R.id.tab_layout2)
    RelativeLayout mTabLayout2;

    @BindView(R.id.rank_tab3)
    ImageView mRankTab3;
    @BindView(R.id.tab_layout3)
    RelativeLayout mTabLayout3;

    @BindView(R.id.rank_tab4)
    ImageView mRankTab4;
    @BindView(R.id.tab_layout4)
    RelativeLayout mTabLayout4;
    private RankPagerAdapter mAdapter;
    /**
     * Fragments in page order, which is also tab order: medal, works, endurance, military.
     */
    private List<BaseFragment> mFragments;

    /**
     * getItem returns the prebuilt instances from the list rather than new ones. This lets
     * dispatchKeyEvent call getItem to reach a page's fragment.
     */
    class RankPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public RankPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_rank);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mFragments = new ArrayList<>();
        initFragmentsData();
        mAdapter = new RankPagerAdapter(getSupportFragmentManager(), mFragments);
        mRankVp.setAdapter(mAdapter);
        // With four pages, a limit of 4 keeps every fragment's view alive.
        mRankVp.setOffscreenPageLimit(4);
        mRankVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every tab is taken to have the first tab's width. Unequal tab widths would put
                // the highlight off center.
                int tabItemWid = mTabLayout1.getWidth();

                // Center of the tab under the current scroll position
                int newCenterX = (int) ((position + positionOffset + 1) * tabItemWid - tabItemWid / 2);

                // Example: tabs 200 px wide, position 1, offset 0.5 gives a center of
                // (1+0.5+1)*200-100 = 400. A 180 px image then has a translationX of 400-90 = 310,
                // measured from its laid-out position.
                int srcCenterX = mRankTabFocusBg.getWidth() / 2;
                mRankTabFocusBg.setTranslationX(newCenterX - srcCenterX);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // All four tabs share level 0, and the first tab receives the initial focus.
        addLevelView(0, mTabLayout1);
        addLevelView(0, mTabLayout2);
        addLevelView(0, mTabLayout3);
        addLevelView(0, mTabLayout4);
        setFocusView(mTabLayout1);

        mTabLayout1.setOnFocusChangeListener(this);
        mTabLayout2.setOnFocusChangeListener(this);
        mTabLayout3.setOnFocusChangeListener(this);
        mTabLayout4.setOnFocusChangeListener(this);
    }

    private void initFragmentsData() {
        TVRankMedalFragment v1 = new TVRankMedalFragment();
        TVRankWorksFragment v2 = new TVRankWorksFragment();
        TVRankEnduranceFragment v3 = new TVRankEnduranceFragment();
        TVRankMilitaryFragment v4 = new TVRankMilitaryFragment();

        mFragments.add(v1);
        mFragments.add(v2);
        mFragments.add(v3);
        mFragments.add(v4);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is offered to fragments; key-up events always go to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            GyLog.d(getClass().getSimpleName(), "event == " + event);
            // Forwarding happens only if the pager has a child view at the index equal to the
            // current item.
            View child = mRankVp.getChildAt(mRankVp.getCurrentItem());
            if (child != null) {
                Fragment fragment = mAdapter.getItem(mRankVp.getCurrentItem());
                if (fragment instanceof BaseFragment) {
                    boolean isDealed = ((BaseFragment) fragment).fragmentDispatchKeyEvent(event);
                    // A fragment returning true consumes the key, and default focus navigation
                    // does not see it.
                    if (isDealed) {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        GyLog.d(getClass().getSimpleName(), "onFocusChange -------- " + view + "  , hasFocus = " + hasFocus);
        // Only focus gains move the pager; losing focus changes nothing. Tab layouts 1 to 4 map to
        // pages 0 to 3.
        if (hasFocus) {
            if (view == mTabLayout1) {
                mRankVp.setCurrentItem(0);
            } else if (view == mTabLayout2) {
                mRankVp.setCurrentItem(1);
            } else if (view == mTabLayout3) {
                mRankVp.setCurrentItem(2);
            } else if (view == mTabLayout4) {
                mRankVp.setCurrentItem(3);
            }


        }
    }
}
