/*
 * Shows the scenes of one level in a TV focus grid with a medal button below it, and opens a scene
 * when a cell is clicked. The level id arrives as an intent extra. requestData fetches the scene
 * list, medal picture and medal sound, fills the adapter and counts passed scenes. When a pass
 * event shows that the last open scene was just passed, showMedalNow is set, and the next fetch
 * (for example from onResume) opens the medal dialog. dispatchKeyEvent moves focus by remote keys
 * between the grid and the medal button through the base class's setFocusView.
 */
package com.branelia.tv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branelia.adapter.TvAdapter;
import com.branelia.event.UpdateLevelPassStatusEvent;
import com.branelia.event.UpdatePassStatusEvent;
import com.branelia.manager.GyMediaPlayManager;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.response.SceneListRsp;
import com.branelia.testglstudenthd.R;
import com.branelia.ui.study.WatchTvActivityLaunch;
import com.branelia.utility.AnimationUtils;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.DialogMedalDetail;
import com.branelia.widget.tv.GyTvFocusGridView;
import com.branelia.widget.tv.GyTvFocusLinearLayout;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TVLevelDetailActivity extends TvBaseFragmentActivity {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Starts this screen for a level, with a horizontal transition. The id goes in the "extra0"
     * extra that onCreate reads back.
     */
    public static void launchActivity(Context context, String levelId) {
        Intent i = new Intent(context, TVLevelDetailActivity.class);
        i.putExtra("extra0", levelId);
        AnimationUtils.startActivity(context, i, AnimationUtils.AnimationType.HORIZONTAL);
    }

    @BindView(R.id.level_detail_gv)
    GyTvFocusGridView mLevelDetailGv;
    @BindView(R.id.level_detail_medal_show)
    ImageView mLevelDetailMedalShow;
    @BindView(R.id.little_level_name_txt)
    TextView mLittleLevelNameTxt;
    @BindView(R.id.level_medal_show_layout)
    GyTvFocusLinearLayout mLevelMedalShowLayout;

    private LevelDetailAdapter mAdapter;

    /**
     * Shared state: sceneList is the same list object the adapter draws from, and
     * levelBookPassCount counts scenes with passStatus above 0. showMedalNow marks that the level
     * was just completed, and showMedalDetailBackgroud is handed to the medal dialog.
     */
    private String lLevelId;
    private ArrayList<HDSceneInfoModel> sceneList;
    private int levelBookPassCount = 0;
    private boolean showMedalNow = false;
    private boolean showMedalDetailBackgroud = false;

    private String medalCover;
    private String medalMp3;
    /**
     * Stops a second medal dialog from opening while one is up; the dialog's dismiss listener
     * resets it.
     */
    private boolean isMedalImgDialogShowing = false;
    private DialogMedalDetail medalDetailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_level_detail);
        ButterKnife.bind(this);

        // Registration lets onEvent receive UpdatePassStatusEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            lLevelId = getIntent().getStringExtra("extra0");
        }
        // init needs lLevelId already read, because it builds the title text from it.
        init();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen comes back to the foreground, so pass marks and the medal
        // dialog reflect results from the scene screen.
        if (!TextUtils.isEmpty(lLevelId)) {
            requestData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void init() {
        if (!TextUtils.isEmpty(lLevelId)) {
            // Upper-cases the id and puts a dash after its first character: "b2" becomes "B-2" and
            // is shown as "LevelB-2".
            StringBuilder sb = new StringBuilder(lLevelId.toUpperCase());
            sb.insert(1, "-");
            mLittleLevelNameTxt.setText("Level" + sb.toString());
        }
        mAdapter = new LevelDetailAdapter(this);
        mLevelDetailGv.setAdapter(mAdapter);
        // The focused grid cell is drawn at 1.35 times its size.
        mLevelDetailGv.setFocusScale(1.35f);

        mLevelDetailGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the activity's sceneList directly, which is the list
                // the adapter shows, since getItem returns null.
                if (sceneList != null && sceneList.size() > 0) {
                    WatchTvActivityLaunch.launch(TVLevelDetailActivity.this, sceneList.get(position).sceneId);
                }
            }
        });

        // Registers both views at level 0 with the base class's focus handling, then gives the
        // grid the first focus.
        addLevelView(0, mLevelDetailGv);
        addLevelView(0, mLevelMedalShowLayout);

        setFocusView(mLevelDetailGv);

        // The medal layout becomes focusable only after one second, so focus cannot move onto it
        // before then.
        getHandler().postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         mLevelMedalShowLayout.setFocusable(true);
                                     }
                                 },
                1000);

        mLevelMedalShowLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The medal button grows to 1.2 times its size while focused and returns to 1.0
                // when focus leaves.
                v.animate().scaleX(hasFocus ? 1.2f : 1.0f).scaleY(hasFocus ? 1.2f : 1.0f).start();
            }
        });
        mLevelMedalShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMedalDialog();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key presses are intercepted; releases and unhandled keys go on to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFocusView() == mLevelMedalShowLayout) {
                if (KeyEventUtils.isUp(event.getKeyCode())) {
                    // Up from the medal button returns to grid position 3. Down leaves the grid
                    // for the button only from positions 3 and higher.
                    mLevelDetailGv.setSelection(3);
                    setFocusView(mLevelDetailGv);
                    return true;
                } else if (KeyEventUtils.isLeft(event.getKeyCode())) {
                    // Left is consumed only when scenes are loaded; otherwise it falls through to
                    // the base class.
                    if (sceneList != null && sceneList.size() > 0) {
                        // Selects the last scene in the list.
                        mLevelDetailGv.setSelection(sceneList.size() - 1);
                        setFocusView(mLevelDetailGv);
                        return true;
                    }
                }
            } else if (getFocusView() == mLevelDetailGv) {
                if (mLevelDetailGv.getSelectedItemPosition() >= 3) {
                    if (KeyEventUtils.isDown(event.getKeyCode())) {
                        setFocusView(mLevelMedalShowLayout);
                        return true;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    //弹出奖章dialog
    private void showMedalDialog() {
        // Nothing happens while a medal dialog is open. The sound and the dialog are handled
        // independently: the sound needs only medalMp3 and plays one second later, and the dialog
        // needs only medalCover.
        if (!isMedalImgDialogShowing) {
            if (!TextUtils.isEmpty(medalMp3)) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GyMediaPlayManager.getInstance().playMedia(TVLevelDetailActivity.this, medalMp3);
                    }
                }, 1000);
            }
            if (!TextUtils.isEmpty(medalCover)) {
                isMedalImgDialogShowing = true;
                medalDetailDialog = DialogMedalDetail.showWindowOnly(this, medalCover, showMedalDetailBackgroud, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal also clears showMedalNow, so a later fetch does not reopen the
                        // dialog.
                        isMedalImgDialogShowing = false;
                        showMedalNow = false;
                    }
                }, null);
            }
        }
    }

    //监听答题结果
    @Subscribe
    public void onEvent(UpdatePassStatusEvent event) {
        if (event.isPass) {
            GyLog.d("LevelDetailActivity", "onEvent ------ levelBookPassCount :" + levelBookPassCount);
            GyLog.d("LevelDetailActivity", "onEvent ------ scenelist.size() :" + (sceneList == null ? "null" : String.valueOf(sceneList.size())));
            // The level counts as just completed when the count from the last fetch was one short
            // of all scenes. For example, with 5 scenes and 4 passed before, this pass finishes
            // the level, and the level pass event is posted.
            if (sceneList != null && sceneList.size() > 0 && levelBookPassCount == sceneList.size() - 1) {
                showMedalNow = true;
                EventBus.getDefault().post(new UpdateLevelPassStatusEvent(true));
            }

            // The count is reset here and is recomputed by the next requestData.
            levelBookPassCount = 0;
            GyLog.d("LevelDetailActivity", "onEvent ------- UpdatePassStatusEvent +  showMedalNow == " + showMedalNow);
        }
    }

    private void requestData() {

        if (!TextUtils.isEmpty(lLevelId)) {
            // The loading view stays up until either callback runs.
            showLoading(true);
            RetrofitClient.getStoryApis().getNewHomepageMapTwoList_v6(lLevelId, 0).enqueue(new QmCallback<SceneListRsp>() {
                @Override
                public void onSuccess(SceneListRsp baseData) {
                    showLoading(false);
                    if (baseData.isSuccess()) {
                        // The adapter receives this same list object, so the click handler and key
                        // handling index the data it draws.
                        sceneList = baseData.getScenelist();
                        // A null or empty list leaves the adapter's previous data and the pass
                        // count as they were.
                        if (sceneList != null && sceneList.size() > 0) {
                            mAdapter.setData(sceneList);
                            mAdapter.notifyDataSetChanged();

                            // Recounted from zero on each fetch; a scene counts as passed when its
                            // passStatus is above 0.
                            levelBookPassCount = 0;

                            for (HDSceneInfoModel hdSceneInfoModel : sceneList) {
                                if (hdSceneInfoModel.passStatus > 0) {
                                    levelBookPassCount++;
                                }
                            }

                            GyLog.d("LevelDetailActivity", "requestLevelDetailData -----levelBookPassCount ==  " + levelBookPassCount);

                            // When every scene is passed, this sets the background flag that is
                            // passed to the medal dialog.
                            if (levelBookPassCount == sceneList.size()) {
                                showMedalDetailBackgroud = true;
                            }
                        }

                        // The medal cover goes into the medal button, with a default medal
                        // drawable as placeholder.
                        if (!TextUtils.isEmpty(baseData.getHzpic())) {
                            medalCover = baseData.getHzpic();
                            GlideUtils.displayImage(
                                    TVLevelDetailActivity.this,
                                    mLevelDetailMedalShow,
                                    medalCover,
                                    R.drawable.medal_default);
                            //答完题目，才会有showMedalNow 的概念
                            if (showMedalNow) {
                                showMedalDialog();
                            }
                        }

                        // The sound URL is stored even when it is empty; showMedalDialog then
                        // skips the sound.
                        medalMp3 = baseData.getNomp3();
                    }
                }

                @Override
                public void onFailed(SceneListRsp failData, Throwable error) {
                    showLoading(false);
                }
            });
        }

    }

    /**
     * Grid adapter over the level's scenes: one cell per scene, with cover, pass mark and medal
     * badge. getItem returns null, so callers use the position against the list instead.
     */
    class LevelDetailAdapter extends TvAdapter {
        private Context mContext;
        private ArrayList<HDSceneInfoModel> sceneList;

        public LevelDetailAdapter(Context context) {
            mContext = context;
        }

        public void setData(ArrayList<HDSceneInfoModel> sceneList) {
            this.sceneList = sceneList;
        }

        @Override
        public int getCount() {
            return sceneList == null ? 0 : sceneList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VIewHolder holder;
            // Reuses a recycled cell and its holder from the view tag, and inflates and binds a
            // new cell only when none is given.
            if (convertView == null) {
                convertView = LayoutInflaterUtils.inflate(mContext, R.layout.item_level_detail_book);
                holder = new VIewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VIewHolder) convertView.getTag();
            }

            if (sceneList != null && sceneList.size() > 0) {
                HDSceneInfoModel sceneInfoModel = sceneList.get(position);
                if (sceneInfoModel != null) {
                    GlideUtils.displayImage(
                            mContext,
                            holder.bookCover,
                            sceneInfoModel.coverPath,
                            R.drawable.book_default_img);
                    // The pass mark is shown when passStatus is above 0, the same rule the
                    // activity uses to count passed scenes.
                    holder.passFlag.setVisibility(sceneInfoModel.passStatus > 0 ? View.VISIBLE : View.GONE);
                    // Medal values 1, 2 and 3 select gold, silver and copper. Any other value sets
                    // resource 0 to clear the badge, so a recycled cell does not keep the previous
                    // scene's medal.
                    if (sceneInfoModel.medal == 1) {
                        holder.medalImg.setBackgroundResource(R.drawable.main_book_gold);
                    } else if (sceneInfoModel.medal == 2) {
                        holder.medalImg.setBackgroundResource(R.drawable.main_book_silver);
                    } else if (sceneInfoModel.medal == 3) {
                        holder.medalImg.setBackgroundResource(R.drawable.main_book_copper);
                    } else {
                        holder.medalImg.setBackgroundResource(0);
                    }
                }
            }

            return convertView;
        }

        /**
         * Holds a cell's three image views, bound by id from the cell's root view.
         */
        class VIewHolder {
            @BindView(R.id.level_detail_book_cover)
            ImageView bookCover;
            @BindView(R.id.level_detail_pass_flag_img)
            ImageView passFlag;
            @BindView(R.id.level_detail_medal_img)
            ImageView medalImg;

            public VIewHolder(View rootView) {
                ButterKnife.bind(this, rootView);
            }
        }
    }
}
