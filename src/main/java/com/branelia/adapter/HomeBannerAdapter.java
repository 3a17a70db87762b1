/*
 * Pages the home screen's sections in a TV view pager, one page per HomeSection, each page holding
 * a horizontal focus list of ad tiles followed by category tiles. instantiateItem inflates a page,
 * binds a fresh SectionSortAdapter to its list and tags the view with its position, which
 * getCurrentItemView later matches against the pager's current item. A tile click is routed by
 * position to openAd or openCategory, and both log an analytics event before launching a screen.
 * While needsRefresh is set, getItemPosition reports POSITION_NONE, so a data change makes the
 * pager rebuild its pages.
 */
package com.branelia.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.AppParams;
import com.branelia.fragment.TVNewBindFragment;
import com.branelia.listener.ViewClickListener;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TVSeriesDetailActivity;
import com.branelia.tv.TVWatchStoryActivity;
import com.branelia.tv.WebPageActivity;
import com.branelia.util.JhAnalyseManager;
import com.branelia.util.SeriesSceneHelper;
import com.branelia.widget.TVViewPager;
import com.branelia.widget.tv.GyTvFocusHorListView;
import com.branelia.widget.tv.GyTvFocusHorListItemClickListener;
import com.branelia.widget.tv.TvAdapterHorListAdapter;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeBannerAdapter extends TVViewPager.TVPagerAdapter {

    private TvBaseFragmentActivity activity;
    private TVViewPager viewPager;
    private ArrayList<HomeSection> sections;
    /**
     * Never cleared in this class, so every notifyDataSetChanged recreates all pages.
     */
    private boolean needsRefresh = true;

    private ViewClickListener sectionListener;

    public HomeBannerAdapter(TvBaseFragmentActivity activity, TVViewPager viewPager, ArrayList<HomeSection> sections) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.sections = sections;
    }

    private void bindSectionList(View convertView, final HomeSection section) {
        GyTvFocusHorListView horlist = (GyTvFocusHorListView) convertView.findViewById(R.id.horlistview);

        // A new adapter is made for each page; it writes its focus index back into the section, so
        // the focused tile survives a page rebuild.
        final SectionSortAdapter sectionAdapter = new SectionSortAdapter(activity, section);
        horlist.setInterceptHorizontalDirectKey(false);
        horlist.setAdapter(new TvAdapterHorListAdapter(sectionAdapter), 2);
        horlist.setOffset(TvViewAdaptUtils.getRealPx(160f), TvViewAdaptUtils.getRealPx(160f));
        horlist.setFocusDrawable(activity.getResources().getDrawable(R.drawable.newhome_item_focus_frame));
        horlist.setFocusDrawablePadding(20, 20, 20, 20);

        horlist.setOnItemClickListener(new GyTvFocusHorListItemClickListener() {
            @Override
            public void onItemClick(View parent, int position) {
                // Positions count ads first, then categories: with 2 ads and 3 categories,
                // position 3 opens categories.get(1).
                if (position < sectionAdapter.adAds.size()) {
                    openAd(sectionAdapter.adAds.get(position));
                } else {
                    openCategory(sectionAdapter.categories.get(position - sectionAdapter.adAds.size()));
                }
            }
        });
        horlist.refreshAllView();
    }

    /**
     * Every ad click first logs ac37 with the title. A non-empty link then opens a web page, and
     * only without one does pushtype pick the target; a pushtype outside 2 to 5 does nothing more.
     */
    private void openAd(HDLaunchAdInfoModel model) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", model.title);
        JhAnalyseManager.onEventWithParams("ac37",map);

        if (!TextUtils.isEmpty(model.linkurl)) {
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("id", model.title);
            map1.put("type", "广告");
            JhAnalyseManager.onEventWithParams("ac45",map1);

            WebPageActivity.launchActivity(activity, model.linkurl, model);
        } else {
            switch (model.pushtype) {
                case 2:
                    // VIP标示
                    activity.showBuyVip(0);
                    break;
                case 3:
                    TVNewBindFragment fragment = new TVNewBindFragment();
                    activity.showInfoFragment(R.id.fragment_layout, fragment);
                    break;
                case 4:
                    // The story opens for a VIP or for a free ad (money zero or less); otherwise
                    // the click is logged as ac1 with ref 0 and the VIP purchase screen is shown
                    // instead.
                    if (AppParams.getInstance().isVip() || model.money <= 0) {
                        // model.content must hold an integer. It is parsed twice, once for the
                        // scene info and once for the launch, and non-numeric text throws
                        // NumberFormatException.
                        HDSeriesSceneInfoModel info = SeriesSceneHelper.getOrCreateSeriesSceneInfo(activity, 0L, Integer.valueOf(model.content) );
                        Map<String, String> map1 = new HashMap<String, String>();
                        map1.put("id", model.title);
                        map1.put("type", "频道");
                        JhAnalyseManager.onEventWithParams("ac45",map1);
                        TVWatchStoryActivity.launchActivity4SingleStory(activity, "banner", model.title, Integer.parseInt(model.content), info);
                    } else {
                        Map<String, String> refmap = new HashMap<String, String>();
                        refmap.put("ref", "0");
                        JhAnalyseManager.onEventWithParams("ac1",refmap);
                        activity.showBuyVip(0);
                    }
                    break;
                case 5:
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("id", model.title);
                    map1.put("type", "频道");
                    JhAnalyseManager.onEventWithParams("ac45",map1);
                    // 单频道故事
                    TVSeriesDetailActivity.launchActivity(activity, Long.valueOf(model.content) );
                    break;
            }
        }
    }

    private void openCategory(SceneCategoryModel category) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", category.title);
        map.put("type", "频道");
        JhAnalyseManager.onEventWithParams("ac45",map);

        TVSeriesDetailActivity.launchActivity(activity, category.sortId);
    }

    @Override
    public View getCurrentItemView() {
        // Finds the child whose Integer tag, set in instantiateItem, equals the current item. With
        // pages tagged 0, 1 and 2 and current item 1, it returns the page tagged 1, or null if
        // that page isn't attached.
        View result = null;
        for (int i = 0; i < viewPager.getChildCount(); ++i) {
            View child = viewPager.getChildAt(i);
            if (child.getTag() != null && child.getTag() instanceof Integer &&
                    (Integer) child.getTag() == viewPager.getCurrentItem()) {
                result = child;
                break;
            }
        }
        return result;
    }

    public void setSectionListener(ViewClickListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    /* TVPagerAdapter */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Anything that isn't a View is ignored, since instantiateItem returns the page view
        // itself as the key object.
        if (object == null || !(object instanceof View)) return;
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (needsRefresh) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View result = LayoutInflaterUtils.inflate(activity, R.layout.item_main_type);
        // The view is added to the container before binding, and afterwards tagged with its
        // position for getCurrentItemView.
        container.addView(result);
        bindSectionList(result, sections.get(position));
        result.setTag(position);
        return result;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Page views double as their own key objects, so identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // After the base class handles the change, the pager refreshes its selection state.
        viewPager.updateSelectState();
    }
}
