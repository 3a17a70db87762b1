/*
 * Shows the scenes of one SortInfoModel, passed in as a serialized intent extra, in a focusable
 * grid. Clicking an item logs an analytics event. It then either shows the buy-VIP prompt or looks
 * up the scene's series info and opens TVWatchStoryActivity. onCreate must read the extra before
 * initView, because the adapter and the click handler both use its sceneList. The first item is
 * selected and focused on a delayed handler post.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.branelia.AppParams;
import com.branelia.adapter.SceneSelectionAdapter;
import com.branelia.db.SeriesSceneDbManager;
import com.branelia.network.model.HDSeriesSceneInfoModel;
import com.branelia.network.model.SortInfoModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.GyNormalUtils;
import com.branelia.utility.JhAnalyseManager;
import com.branelia.widget.tv.GyTvFocusGridView;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐课
 */
public class TvSelectionActivity extends TvBaseFragmentActivity {

    /**
     * Must be non-null, with a non-null sceneList, before initView runs, since the adapter and
     * every click read it.
     */
    SortInfoModel sortInfoModel;
    private SceneSelectionAdapter adapter;
    private SeriesSceneDbManager dbManager;
    @ResId(R.id.series_seletion_detail)
    GyTvFocusGridView mGridView;

    /**
     * The extra key has to match the one onCreate reads back with getSerializableExtra.
     */
    public static void launcherActivity(Context context,SortInfoModel sortInfoModel){
        Intent intent = new Intent(context, TvSelectionActivity.class);
        intent.putExtra("sortInfoModel",sortInfoModel);
        AnimationUtils.startActivity(context,intent, AnimationUtils.AnimationType.HORIZONTAL);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_selection);
        // Runs after setContentView and before initView, which uses mGridView bound through
        // @ResId.
        Injector.inject(this);
        dbManager = new SeriesSceneDbManager(this);
        if (getIntent()!=null)
            sortInfoModel = (SortInfoModel) getIntent().getSerializableExtra("sortInfoModel");
        initView();
        addLevelView(1, mGridView);
        // 300 ms later the first item is selected and focus passes to the grid through
        // setFocusView below, which also redraws the items.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGridView.setSelection(0);
                setFocusView(mGridView);
            }
        }, 300);
    }

    private void initView() {
        adapter = new SceneSelectionAdapter(this,sortInfoModel.sceneList);
        mGridView.setAdapter(adapter);
        mGridView.setSelected(true);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GyLog.d("item click--------------------------------------");
                // pid carries the sort title and sid the clicked scene's title.
                Map<String,String> map = new HashMap<>();
                map.put("pid",sortInfoModel.title);
                map.put("sid",sortInfoModel.sceneList.get(position).title);
                JhAnalyseManager.onEvent("ac48",map);
                // Only a non-VIP user clicking a priced scene is stopped; for example price 0, or
                // any price for a VIP, goes straight to the else branch.
                if (!AppParams.getInstance().isVip() && sortInfoModel.sceneList.get(position).price > 0) {
                    Map<String,String> maps = new HashMap<>();
                    maps.put("ref","2");
                    JhAnalyseManager.onEvent("ac1",maps);
                    showBuyVip(2);
                } else {
                    // Looks the scene up by this sort's id and the clicked scene's id. The whole
                    // list and the clicked position are passed on together.
                    HDSeriesSceneInfoModel seriesSceneInfoModel = GyNormalUtils.getSeriesSceneInfo(TvSelectionActivity.this, sortInfoModel.sortid, sortInfoModel.sceneList.get(position).sceneId);
                    TVWatchStoryActivity.launchActivity(TvSelectionActivity.this, sortInfoModel.sceneList, position, "", seriesSceneInfoModel,sortInfoModel.title);
                }
            }
        });

        // 设置焦点drawable
        mGridView.setFocusDrawable(R.drawable.item_frame_selected);
        // 设置焦点drawable的padding
        int left = (int) (25 * TvViewAdaptUtils.getScaleX());
        // All four paddings scale by getScaleX, the vertical ones too. At a scale of 1.5 the int
        // casts give 37, 48, 18 and 33.
        int top = (int) (32 * TvViewAdaptUtils.getScaleX());
        int right = (int) (12 * TvViewAdaptUtils.getScaleX());
        int bottom = (int) (22 * TvViewAdaptUtils.getScaleX());
        mGridView.setFocusDrawablePadding(left, top, right, bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every item each time the activity comes back to the front.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setFocusView(View focusView) {
        super.setFocusView(focusView);
        // Re-applies the grid's current selection whenever the grid itself is the one receiving
        // focus.
        if (focusView == mGridView)
            mGridView.setSelection(mGridView.getSelectedItemPosition());
        adapter.notifyDataSetChanged();// 设置完焦点重新绘制item选中状态
    }
}
