/*
 * Pages a medal wall through grid views built in advance and passed in as a list, one view per
 * page. instantiateItem attaches the list's view for the position and returns that view as the
 * page key, which isViewFromObject matches by identity. destroyItem detaches the same view, so it
 * can be attached again later.
 */
package com.branelia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.widget.tv.TVMedalWallGridView;

import java.util.List;

public class MedalWallPagerAdapter extends PagerAdapter {

    private List<TVMedalWallGridView> medalViewList;

    public MedalWallPagerAdapter(List<TVMedalWallGridView> medalViewList) {
        this.medalViewList = medalViewList;
    }

    @Override
    public int getCount() {
        return medalViewList == null ? 0 : medalViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = medalViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (medalViewList != null && medalViewList.size() > 0) {
            container.removeView(medalViewList.get(position));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }
}
