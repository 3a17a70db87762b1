/*
 * Shows the user's collected series in a focusable TV grid, ten per page, and loads more pages as
 * the user scrolls near the end. Each page request appends its results to sceneCategoryModels and
 * hands the whole list back to the adapter. The isLoading and hasMore flags keep scroll events
 * from starting overlapping requests and stop paging once a short page arrives. Selecting an item
 * moves the adapter's highlight, and clicking one logs an analytics event and opens the series
 * detail screen.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branelia.adapter.SeriesCollectionAdapter;
import com.branelia.network.api.TVSortInfoApis;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.network.response.SceneSortListResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.widget.tv.GyTvFocusGridView;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TVCollectionActivity extends TvBaseFragmentActivity {

    @ResId(R.id.gridview)
    GyTvFocusGridView gridView;
    @ResId(R.id.empty_text)
    TextView empty_text;

    SeriesCollectionAdapter adapter;
    ArrayList<SceneCategoryModel> sceneCategoryModels = new ArrayList<>();
    boolean isLoading = false;
    boolean hasMore = true;
    public static void launchActivity(Context context)
    {
        Intent intent = new Intent(context,TVCollectionActivity.class);
        // Opens this screen with the horizontal transition animation.
        AnimationUtils.startActivity(context,intent, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_collection);
        Injector.inject(this);

        setJhPageId("sc");
        initView();
        // The first page is requested before the grid is registered as the level-0 focus view.
        getCollectionData();

        addLevelView(0,gridView);
        setFocusView(gridView);
    }

    private void initView()
    {
        adapter = new SeriesCollectionAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Passes the focused position to the adapter so it can draw the selection.
                if (adapter!=null)
                {
                    adapter.setSelectionPos(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Map<String, String> jhMap = new HashMap<>();
                // sceneCategoryModels and the adapter share positions because the adapter is
                // always given this same accumulated list.
                jhMap.put("id", sceneCategoryModels.get(pos).title);
                JhAnalyseManager.onEvent("ac43", jhMap);

                TVSeriesDetailActivity.launchActivity(TVCollectionActivity.this,sceneCategoryModels.get(pos).sortId);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 接近末尾时加载下一页
                if (hasMore && visibleItemCount > 0 && firstVisibleItem + visibleItemCount > totalItemCount - 10) {
                    getCollectionData();
                }
            }
        });
        // The empty text is shown by the grid itself whenever the adapter has no items.
        gridView.setEmptyView(empty_text);
        gridView.setFocusDrawable(R.drawable.item_frame_selected);
        // The focus frame is padded by 40 units, scaled to the screen on each axis.
        gridView.setFocusDrawablePadding((int)(40*TvViewAdaptUtils.getScaleX()),(int)(40*TvViewAdaptUtils.getScaleY()),(int)(40*TvViewAdaptUtils.getScaleX()),(int)(40*TvViewAdaptUtils.getScaleY()));
    }

    void getCollectionData()
    {
        if (!isLoading && hasMore)
        {
            // The page number comes from the adapter's item count at 10 per page; with 20 items
            // this asks for page 3.
            int pageIndex = adapter.getCount() / 10 + 1;
            showLoading(true);
            isLoading = true;
            // hasMore is cleared before the request and is set again only by a full page. A
            // failure or short page therefore stops further paging.
            hasMore = false;
            TVSortInfoApis.getCollectionSort(pageIndex, 10,new HttpCallback<SceneSortListResponse>() {
                @Override
                public void onSuccess(SceneSortListResponse baseData) {
                    showLoading(false);
                    isLoading = false;
                    if (baseData.isSuccess())
                    {
                        // A successful response with a null list is shown as the empty state and
                        // hides the grid, even if earlier pages had loaded.
                        if (baseData.sceneCategoryModels == null)
                        {
                            empty_text.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        }
                        else
                        {
                            empty_text.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            sceneCategoryModels.addAll(baseData.sceneCategoryModels);
                            adapter.setData(sceneCategoryModels);
                            // Exactly ten results means another page may exist; fewer means the
                            // end of the collection.
                            if (baseData.sceneCategoryModels.size() == 10) {
                                hasMore = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailed(SceneSortListResponse sceneSortListResponse, Throwable throwable) {
                    showLoading(false);
                    // Only the loading state is reset here. Because hasMore stays false, scrolling
                    // does not retry.
                    isLoading = false;
                }
            });
        }
    }
}
