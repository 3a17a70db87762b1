package com.branelia.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branelia.adapter.SceneAdapter;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.DialogUtils;
import com.branelia.widget.tv.GyTvFocusGridView;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import java.util.ArrayList;

/**
 * Grid of watched scenes, read from the local history database by LoadHistoryTask.
 */
public class TVHistoryActivity extends TvBaseFragmentActivity {

    @ResId(R.id.gridview)
    GyTvFocusGridView listView;
    @ResId(R.id.empty_text)
    private TextView empty_text;
    @ResId(R.id.btn_clear)
    private View clearBtn;

    SceneAdapter adapter;
    // Filled by LoadHistoryTask; HistoryItemClickListener indexes it with the grid position.
    ArrayList<HDSceneInfoModel> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_history);
        Injector.inject(this);

        initView();
        addLevelView(0, clearBtn);
        addLevelView(1, listView);
        // LoadHistoryTask moves focus to the grid once loaded.
        reloadHistory();
    }

    private void initView()
    {
        adapter = new SceneAdapter(this, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        listView.setEmptyView(empty_text);
        listView.setFocusDrawable(R.drawable.item_frame_selected);
        listView.setFocusDrawablePadding((int)(40*TvViewAdaptUtils.getScaleX()),(int)(40*TvViewAdaptUtils.getScaleY()),(int)(40*TvViewAdaptUtils.getScaleX()),(int)(40*TvViewAdaptUtils.getScaleY()));
        clearBtn.setOnClickListener(new HistoryBackClickListener(this));
    }

    void reloadHistory()
    {
        // LoadHistoryTask is a raw GyAsyncTask that casts its params to Void[], so a Void[] is
        // passed rather than letting the raw varargs call build an Object[].
        new LoadHistoryTask(this).execute(new Void[0]);
    }

    void confirmClearHistory()
    {
        DialogUtils.showSysDialog(this, getString(R.string.notfiy_title), "确定清空观看记录吗？",
                getString(R.string.confirm), new ClearHistoryConfirmListener(this),
                "取消", new ClearHistoryCancelListener(this));
    }
}
