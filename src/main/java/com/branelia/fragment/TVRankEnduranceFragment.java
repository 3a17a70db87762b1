/*
 * Shows the endurance ranking for a TV screen as a vertical list that loads ten rows per request
 * and appends them to mRankModels. The adapter reads that same list when it builds and binds rows.
 * The first page's response also fills or hides a box with the user's own rank. More data is
 * fetched when onViewCreated runs and again each time a scroll state change finds the list unable
 * to scroll further down. The isLoading flag stops a second request from starting while one is in
 * flight. Up and down remote keys smooth-scroll the list by four rows.
 */
package com.branelia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branelia.network.model.HDRankModel;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.response.RankRsp;
import com.branelia.testglstudenthd.R;
import com.branelia.utility.KeyEventUtils;
import com.branelia.widget.UserHeaderView;
import com.cyrerex.lib.ui.BaseFragment;
import com.cyrerex.lib.utils.GlideUtils;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class TVRankEnduranceFragment extends BaseFragment {


    @BindView(R.id.my_rank_ranking_txt)
    TextView mMyRankRankingTxt;
    @BindView(R.id.my_rank_study_days_txt)
    TextView mMyRankStudyDaysTxt;
    @BindView(R.id.my_rank_layout)
    LinearLayout mMyRankLayout;
    @BindView(R.id.rank_endurance_rv)
    RecyclerView mRankEnduranceRv;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound views; after that the views
     * are null.
     */
    Unbinder unbinder;
    @BindView(R.id.bg)
    LinearLayout mBg;

    private EnduranceRankAdapter mAdapter;

    /**
     * Shared with the adapter, which reads it for item count, view types and binding. Rows are
     * only ever appended to it here.
     */
    private ArrayList<HDRankModel> mRankModels = new ArrayList<HDRankModel>();

    /**
     * True from the moment a request is sent until its success or failure callback runs.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_tab_endurance, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is only queued here, and init runs right after it. The success callback
        // needs the mAdapter that init creates.
        requestData();
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRankEnduranceRv.setLayoutManager(manager);
        mAdapter = new EnduranceRankAdapter(getActivity());
        mRankEnduranceRv.setAdapter(mAdapter);

        mRankEnduranceRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom of the list, and also when the
                // rows do not fill the screen. In those cases every scroll state change asks for
                // another page, and isLoading drops the calls that come while a request is
                // running.
                if (!mRankEnduranceRv.canScrollVertically(1))
                    requestData();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void requestData() {
        if (!isLoading) {
            isLoading = true;
            //计算页码
            int onepagecount = 10;
            int curDataSize = this.mRankModels.size();
            // The page number is derived from how many rows are already held. For example, 0 rows
            // gives 0/10+1+0 = 1, 20 rows gives 2+1+0 = 3, and 25 rows gives 2+1+1 = 4.
            int pageIndex = (curDataSize / onepagecount) + 1 + ((curDataSize % onepagecount) > 0 ? 1 : 0);
            // Requests onepagecount rows of page pageIndex. The callback captures pageIndex, so it
            // still knows which page the reply belongs to.
            RetrofitClient.getUserApis().getRankList(3, pageIndex, onepagecount).enqueue(new QmCallback<RankRsp>() {
                @Override
                public void onSuccess(RankRsp baseData) {
                    // The flag is cleared before the view check, so a reply that arrives after the
                    // view is destroyed does not block later requests.
                    isLoading = false;
                    // This field is null once unbind has run in onDestroyView, which means the
                    // views are gone and nothing should be drawn.
                    if (mMyRankLayout == null) {
                        return;
                    }
                    // When the reply is not a success, the list and the my-rank box are left as
                    // they were.
                    if (baseData.isSuccess()) {
                        ArrayList<HDRankModel> rankModels = baseData.getRanks();
                        if (rankModels != null && rankModels.size() > 0) {
                            mRankModels.addAll(rankModels);
                        } else {
                            //首页没有数据
                            if (pageIndex == 1) {

                            }

                        }
                        // A full refresh is sent even when no rows were added.
                        mAdapter.notifyDataSetChanged();
                        // Only the first page's reply updates the my-rank box, so loading later
                        // pages leaves it alone.
                        if (pageIndex == 1) {
                            HDRankModel myRankMode = baseData.getMyrank();
                            // The box is hidden when there is no own rank, when the rank is 0, or
                            // when learnCount is missing or equals 0.
                            if (myRankMode == null || myRankMode.rank == 0 || myRankMode.learnCount == null ||
                                    Integer.valueOf(myRankMode.learnCount) == 0) {
                                mMyRankLayout.setVisibility(View.GONE);
                            } else {
                                mMyRankLayout.setVisibility(View.VISIBLE);
                                HDRankModel model = baseData.getMyrank();
                                mMyRankRankingTxt.setText(String.valueOf(model.rank));
                                mMyRankStudyDaysTxt.setText((myRankMode.learnCount == null ? 0 : myRankMode.learnCount) + "天");
                            }

                        }
                    }
                }

                @Override
                public void onFailed(RankRsp failData, Throwable error) {
                    // Only the flag is reset, so the next bottom-reached scroll sends the same
                    // page request again.
                    isLoading = false;
                }
            });
        }
    }

    /**
     * Handles the down and up keys on ACTION_DOWN and reports them as consumed. Their ACTION_UP
     * events and all other keys are passed to the base class.
     */
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        boolean finish = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEventUtils.isDown(event.getKeyCode())) {
                GyLog.d(getClass().getSimpleName(), "fragmentDispatchKeyEvent -----down----------");
                flipPage(true);
                finish = true;
            } else if (KeyEventUtils.isUp(event.getKeyCode())) {
                GyLog.d(getClass().getSimpleName(), "fragmentDispatchKeyEvent ------up------------");
                flipPage(false);
                finish = true;
            }
        }
        if (!finish) {
            finish = super.fragmentDispatchKeyEvent(event);
        }
        return finish;
    }

    /**
     * Moves four rows past the visible edge in the chosen direction, clamped to the list bounds.
     * For example, with 10 rows and rows 3 to 6 visible, moving down targets 6+4 = 10, which is
     * clamped to 9. Moving up from a first visible row of 2 targets -2, which is clamped to 0.
     */
    private void flipPage(boolean flipDown) {
        LinearLayoutManager manager = (LinearLayoutManager) mRankEnduranceRv.getLayoutManager();

        int firstVisibleItemPos = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPos = manager.findLastVisibleItemPosition();
        GyLog.d(getClass().getSimpleName(), "flipPage --------- firstPos" + firstVisibleItemPos + ", lastPos" + lastVisibleItemPos);
        // This is a fixed step and does not depend on how many rows actually fit on the screen.
        int onePageItemCount = 4;
        int dstIndex;
        if (flipDown) {
            dstIndex = lastVisibleItemPos + onePageItemCount;
            if (dstIndex >= mAdapter.getItemCount()) {
                dstIndex = mAdapter.getItemCount() - 1;
            }
        } else {
            dstIndex = firstVisibleItemPos - onePageItemCount;
            if (dstIndex < 0) {
                dstIndex = 0;
            }
        }

        // With an empty list, moving down gives -1: there is nothing to scroll to.
        if (dstIndex >= 0) {
            mRankEnduranceRv.smoothScrollToPosition(dstIndex);
        }

    }


    /**
     * An inner class, so it reads the fragment's mRankModels directly instead of keeping its own
     * copy. It sorts rows into two view types by VIP level, and the type sets the row height.
     */
    class EnduranceRankAdapter extends RecyclerView.Adapter<EnduranceRankAdapter.ViewHolder> {

        private int TYPE_NORMAL = 0;
        private int TYPE_VIP = 1;

        private Context mContext;

        EnduranceRankAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            int type = TYPE_NORMAL;
            // Only positions below getItemCount are asked for, which is the list size, so
            // get(position) stays in range once the list is non-empty.
            if (mRankModels != null && mRankModels.size() > 0) {
                HDRankModel rankModel = mRankModels.get(position);
                if (rankModel.viplevel > 0) {
                    //vip
                    type = TYPE_VIP;
                }
            }
            return type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflaterUtils.inflate(mContext, R.layout.item_rank_endurance, parent, false);
            // New layout params replace whatever the inflated row had, with full width, a px_5
            // bottom gap and a height chosen by type.
            LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bgParams.bottomMargin = (int) getResources().getDimension(R.dimen.px_5);
            //判断布局
            if (viewType == TYPE_VIP) {
                // VIP rows are given 136 design px and normal rows 99, and both are scaled to the
                // screen by TvViewAdaptUtils.
                bgParams.height = TvViewAdaptUtils.getRealPx(136);
            } else {
                bgParams.height = TvViewAdaptUtils.getRealPx(99);
            }
            if (view != null) view.setLayoutParams(bgParams);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (mRankModels != null && mRankModels.size() > 0) {
                HDRankModel rankModel = mRankModels.get(position);
                // Rows alternate between a light and a dark background by parity. The background
                // is set again on every bind because holders are reused.
                if (position % 2 == 0) {
                    holder.mItemLayout.setBackgroundResource(R.drawable.rank_light_item_bg);
                } else {
                    holder.mItemLayout.setBackgroundResource(R.drawable.rank_duck_item_bg);
                }
                // The sex field is compared with the localized girl string to pick the default
                // avatar. Any other value falls back to the boy avatar.
                boolean isGirl = getString(R.string.sex_girl).equals(rankModel.sex);
                int avatarRes = isGirl ? R.drawable.parentmode_avatar_girl_bg : R.drawable.parentmode_avatar_boy_bg;
                holder.mUserHeaderView.displayHeaderView(rankModel.photo, avatarRes, rankModel.getVipCrownResId());

                // For VIP rows this background replaces the parity background set above.
                if (rankModel.viplevel > 0) {
                    //vip
                    holder.mItemLayout.setBackgroundResource(rankModel.getVipBackgroundResId());
                }
                //排名
                holder.mRank.setText(String.valueOf(rankModel.rank));
                //名字
                holder.mName.setText(rankModel.name);
                //坚持天数
                holder.mEnduranceDays.setText((rankModel.learnCount == null ? 0 : rankModel.learnCount) + "天");
                //瓜币数
                holder.mGuabiNum.setText(rankModel.money);
                //军阶
                GlideUtils.displayImage(mContext, holder.mMilitaryIv, rankModel.getMilitaryCover());
                holder.mMilitaryLevel.setText(rankModel.getMilitaryTitle());
            }
        }

        @Override
        public int getItemCount() {
            return mRankModels == null ? 0 : mRankModels.size();
        }


        /**
         * The fields are filled by the ButterKnife.bind call in the constructor, through the
         * generated row binding.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_layout)
            LinearLayout mItemLayout;
            @BindView(R.id.rank)
            TextView mRank;
            @BindView(R.id.user_avatar_layout)
            UserHeaderView mUserHeaderView;
            @BindView(R.id.name)
            TextView mName;
            @BindView(R.id.military_iv)
            ImageView mMilitaryIv;
            @BindView(R.id.military_level_txt)
            TextView mMilitaryLevel;
            @BindView(R.id.rank_item_level)
            LinearLayout mRankItemLevel;
            @BindView(R.id.endurance_days)
            TextView mEnduranceDays;
            @BindView(R.id.guabi_num)
            TextView mGuabiNum;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
