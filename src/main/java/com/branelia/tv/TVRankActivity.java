/*
 * Shows a four-tab ranking list on a TV screen, switched by tab clicks or the left and right D-pad
 * keys. selectTab swaps in the chosen tab's list from listCache as currentList, derives paging
 * state from that list's size, repaints the tab images and starts loadData only for a tab with no
 * cached list. loadData is guarded by the shared loading flag and hands the page request to
 * RankApi with a RankCallback built for this activity. A tab chosen while a request is still out
 * is marked in tabLoadPending instead of loading.
 */
package com.branelia.tv;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.branelia.network.api.RankApi;
import com.branelia.network.model.HDRankModel;
import com.branelia.testglstudenthd.R;
import com.branelia.util.KeyCodeUtils;
import com.branelia.widget.TVListView;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电视端排行榜界面
 */
public class TVRankActivity extends TvBaseFragmentActivity {
    @ResId(R.id.rank_tab1)
    private ImageView tab1;
    @ResId(R.id.rank_tab2)
    private ImageView tab2;
    @ResId(R.id.rank_tab3)
    private ImageView tab3;
    @ResId(R.id.rank_tab4)
    private ImageView tab4;
    @ResId(R.id.rank_listview)
    private TVListView listView;
    @ResId(R.id.rank_arrow_up)
    ImageView arrowUp;
    @ResId(R.id.rank_arrow_down)
    ImageView arrowDown;
    @ResId(R.id.data_empty)
    View emptyView;

    RankAdapter adapter;
    int page; // 待加载的页码

    private ArrayList<ImageView> tabs = new ArrayList<ImageView>();
    /**
     * Keyed by tab index; the stored list is the same object later held in currentList, so items
     * appended to currentList are also in the cache.
     */
    private HashMap<Integer, ArrayList<HDRankModel>> listCache =
            new HashMap<Integer, ArrayList<HDRankModel>>();

    ArrayList<HDRankModel> currentList = new ArrayList<HDRankModel> ();
    int pageSize = 10;
    boolean hasMore = false;
    boolean loading = false;
    /**
     * Starts at -1 so that the first selectTab(0) is not skipped by the equality check in
     * selectTab.
     */
    int currentTab = -1;
    boolean atTop = true;
    boolean atBottom = false;
    /** A tab chosen while another tab was loading; its load starts once that answer is in. */
    boolean tabLoadPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        Injector.inject(this);

        // initViews reads the @ResId fields, so it has to run after Injector.inject.
        initViews();
    }

    private void initViews() {
        adapter = new RankAdapter(this, listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new RankScrollListener(this));

        tab1.setOnClickListener(new RankFilter0ClickListener(this));
        tab2.setOnClickListener(new RankFilter1ClickListener(this));
        tab3.setOnClickListener(new RankFilter2ClickListener(this));
        tab4.setOnClickListener(new RankFilter3ClickListener(this));
        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
        tabs.add(tab4);

        addLevelView(1, listView);
        setFocusView(listView);

        // Loads tab 0 at startup, because its cache entry does not exist yet.
        selectTab(0);
    }

    void selectTab(int tabIndex) {
        if (currentTab != tabIndex) {
            currentTab = tabIndex;
            ArrayList<HDRankModel> cachedList = listCache.get(currentTab);
            if (cachedList != null) {
                currentList = cachedList;
            } else {
                currentList = new ArrayList<HDRankModel>();
                // The empty list is cached at once, so coming back to this tab later finds a
                // non-null entry and does not start another load.
                listCache.put(currentTab, currentList);
            }

            // Example with pageSize 10: 20 cached items give page 3 and hasMore true; 15 items
            // give page 2 and hasMore false; 0 items give page 1 and hasMore false.
            page = currentList.size() / pageSize + 1;
            hasMore = currentList.size() > 0 && currentList.size() % pageSize == 0;

            // The empty view shows only for a cached list with no items; a tab seen for the first
            // time hides it while its first page loads.
            emptyView.setVisibility(cachedList != null && cachedList.size() == 0 ? View.VISIBLE : View.GONE);

            adapter.notifyDataSetChanged();
            listView.setSelection(0);
            for (int i = 0; i < tabs.size(); i++) {
                ImageView imageView = tabs.get(i);
                if (i == 0) {
                    imageView.setImageResource(i == currentTab ? R.drawable.rank_tab1_selected : R.drawable.rank_tab1);
                } else if (i == 1) {
                    imageView.setImageResource(i == currentTab ? R.drawable.rank_tab2_selected : R.drawable.rank_tab2);
                } else if (i == 2) {
                    imageView.setImageResource(i == currentTab ? R.drawable.rank_tab3_selected : R.drawable.rank_tab3);
                } else {
                    imageView.setImageResource(i == currentTab ? R.drawable.rank_tab4_selected : R.drawable.rank_tab4);
                }
                imageView.setBackgroundResource(i == currentTab ? R.drawable.frame_home_tab_selected : R.drawable.transparent);
            }
            if (cachedList == null) {
                if (loading) {
                    // loadData does nothing while loading is true, so the request is kept in this
                    // flag rather than lost.
                    tabLoadPending = true;
                } else {
                    loadData(true);
                }
            }
        }
    }

    void loadData(final boolean reload) {
        if (!loading) {
            loading = true;
            if (reload) {
                // A reload always starts again from the first page, whatever page selectTab
                // derived.
                this.page = 1;
                showLoading(true);
            }

            RankCallback rankCallback = new RankCallback(this, reload);
            // The tab index picks the query; any value other than 0, 1 or 2 falls through to the
            // last call.
            if (currentTab == 0) {
                RankApi.getWeekRankList(0, page, pageSize, rankCallback);
            } else if (currentTab == 1) {
                RankApi.getRankList(4, 0, page, pageSize, rankCallback);
            } else if (currentTab == 2) {
                RankApi.getRankList(4, 4, page, pageSize, rankCallback);
            } else {
                RankApi.getRankList(4, 2, page, pageSize, rankCallback);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base class handles the key first and its result is returned unchanged; the tab
        // switch below happens either way.
        boolean ret = super.onKeyDown(keyCode, event);
        if (KeyCodeUtils.isDpadLeft(keyCode)) {
            // Left on tab 0 and right on tab 3 do nothing, keeping currentTab within 0 to 3.
            if (currentTab > 0) {
                selectTab(currentTab - 1);
            }
        } else if (KeyCodeUtils.isDpadRight(keyCode)) {
            if (currentTab < 3) {
                selectTab(currentTab + 1);
            }
        }

        return ret;
    }

}
