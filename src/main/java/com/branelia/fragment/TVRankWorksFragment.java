/*
 * Shows a paged ranking list (list type 2 in the request) and, with the first page, the user's own
 * rank. requestData fetches ten entries per page and appends them to mRankModels, which the inner
 * adapter reads directly for its count, view types and binding. The isLoading flag keeps at most
 * one request in flight. Loading starts in onViewCreated and runs again whenever the scroll state
 * changes while the list cannot scroll further down. D-pad up and down keys are consumed here and
 * move the list four rows at a time through flipPage.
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

public class TVRankWorksFragment extends BaseFragment{

    @BindView(R.id.my_rank_ranking_txt)
    TextView mMyRankRankingTxt;
    @BindView(R.id.my_rank_grow_count_txt)
    TextView mMyRankGrowCountTxt;

    @BindView(R.id.my_rank_layout)
    LinearLayout mMyRankLayout;

    @BindView(R.id.rank_works_rv)
    RecyclerView mRankWorksRv;
    @BindView(R.id.bg)
    LinearLayout mBg;

    /**
     * Created in init; requestData's success callback calls notifyDataSetChanged on it, so init
     * must have run before any response is handled.
     */
    private WorksRankAdapter mAdapter;
    /**
     * Only ever grows by appending pages. Its size decides the next page index in requestData and
     * is also the adapter's item count.
     */
    private ArrayList<HDRankModel> mRankModels = new ArrayList<>();

    Unbinder unbinder;

    /**
     * True from the start of a request until its success or failure callback, so scroll events
     * during a request do not start a second one.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_tab_works, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request is sent before init creates the adapter; only the callback needs mAdapter,
        // not the call itself.
        requestData();

        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, so a later callback sees mMyRankLayout as null and
        // skips the own-rank views.
        unbinder.unbind();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRankWorksRv.setLayoutManager(manager);
        mAdapter = new WorksRankAdapter(getActivity());
        mRankWorksRv.setAdapter(mAdapter);

        mRankWorksRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Direction 1 means downward. The request fires on any scroll state change once
                // nothing more lies below, and isLoading drops the repeats.
                if (!mRankWorksRv.canScrollVertically(1)) {
                    requestData();
                }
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
            final int onepagecount = 10;
            final int curDataSize = mRankModels.size();
            // Page numbers start at 1, and a partial last page adds one more. Traced: 0 loaded
            // gives 1, 10 gives 2, 20 gives 3, and 15 gives 1 + 1 + 1 = 3.
            final int pageIndex = curDataSize / onepagecount + 1 + (curDataSize % onepagecount > 0 ? 1 : 0);
            RetrofitClient.getUserApis().getRankList(2, pageIndex, onepagecount).enqueue(new QmCallback<RankRsp>() {
                @Override
                public void onSuccess(RankRsp baseData) {
                    // Cleared before any check, so a response that reports failure or carries no
                    // entries still lets the next scroll retry.
                    isLoading = false;
                    if (baseData.isSuccess()) {

                        ArrayList<HDRankModel> rankModels = baseData.getRanks();

                        if (rankModels != null && rankModels.size() > 0) {
                            mRankModels.addAll(rankModels);
                        } else {
                            if (pageIndex == 1) {
                            }
                        }
                        // Runs even when no entries arrived, so the list is refreshed on every
                        // successful response.
                        mAdapter.notifyDataSetChanged();

                        // 第一页时获取我的排名
                        if (pageIndex == 1 && mMyRankLayout != null) {
                            HDRankModel myRankMode = baseData.getMyrank();
                            // The own-rank row shows only when the response carries a my-rank
                            // model whose rank is not 0 and whose pubCount, parsed as an integer,
                            // is not 0; otherwise the row is hidden.
                            if (myRankMode != null && myRankMode.rank != 0 && Integer.valueOf(myRankMode.pubCount) != 0) {
                                mMyRankLayout.setVisibility(View.VISIBLE);

                                HDRankModel model = baseData.getMyrank();
                                mMyRankRankingTxt.setText(String.valueOf(model.rank));

                                mMyRankGrowCountTxt.setText(String.valueOf(myRankMode.growcount));
                            } else {
                                mMyRankLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(RankRsp failData, Throwable error) {
                    // Only the flag is reset and the list is left untouched, so reaching the
                    // bottom again requests the same page.
                    isLoading = false;
                }
            });
        }

    }

    /**
     * Only the key-down action of an up or down key is consumed, returning true; key-up actions
     * and all other keys go to the base class.
     */
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEventUtils.isDown(event.getKeyCode())) {
                GyLog.d(getClass().getSimpleName(), "fragmentDispatchKeyEvent -----down----------");
                flipPage(true);
                return true;
            } else if (KeyEventUtils.isUp(event.getKeyCode())) {
                GyLog.d(getClass().getSimpleName(), "fragmentDispatchKeyEvent ------up------------");
                flipPage(false);
                return true;
            }
        }

        return super.fragmentDispatchKeyEvent(event);
    }

    /**
     * Scrolls one page of four rows past the visible edge, clamped to the list's ends. With 20
     * items and rows 3 to 6 visible, down targets 6 + 4 = 10, while up targets 3 - 4 = -1, which
     * is raised to 0. The cast relies on init having installed a LinearLayoutManager.
     */
    private void flipPage(boolean flipDown) {
        LinearLayoutManager manager = (LinearLayoutManager) mRankWorksRv.getLayoutManager();
        int firstVisibleItemPos = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPos = manager.findLastVisibleItemPosition();
        GyLog.d(getClass().getSimpleName(), "flipPage --------- firstPos" + firstVisibleItemPos + ", lastPos" + lastVisibleItemPos);
        int dstIndex;
        int onePageItemCount = 4;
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
            mRankWorksRv.smoothScrollToPosition(dstIndex);
        }
    }

    /**
     * Holds no list of its own and reads the fragment's mRankModels directly, so every change to
     * that list must be followed by a notify call, as requestData does.
     */
    class WorksRankAdapter extends RecyclerView.Adapter<WorksRankAdapter.ViewHolder> {
        private Context mContext;

        private int TYPE_NORMAL = 0;
        private int TYPE_VIP = 1;

        WorksRankAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            int type = TYPE_NORMAL;
            if (mRankModels != null && mRankModels.size() > 0) {
                HDRankModel rankModel = mRankModels.get(position);
                if (rankModel.viplevel > 0) {
                    type = TYPE_VIP;
                }
            }
            return type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflaterUtils.inflate(mContext, R.layout.item_rank_works, parent, false);

            // Every row gets a full-width layout with a bottom gap from px_5. Its height is 136
            // design units for VIP rows and 99 otherwise, converted to real pixels by
            // TvViewAdaptUtils.
            LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bgParams.bottomMargin = (int) getResources().getDimension(R.dimen.px_5);
            if (viewType == TYPE_VIP) {
                bgParams.height = TvViewAdaptUtils.getRealPx(136.0F);
            } else {
                bgParams.height = TvViewAdaptUtils.getRealPx(99.0F);
            }
            if (view != null) {
                view.setLayoutParams(bgParams);
            }

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (mRankModels != null && mRankModels.size() > 0) {
                HDRankModel rankModel = mRankModels.get(position);

                // Even positions get the light background and odd ones the other, giving
                // alternating stripes; a VIP background set below replaces either one.
                if (position % 2 == 0) {
                    holder.mItemLayout.setBackgroundResource(R.drawable.rank_light_item_bg);
                } else {
                    holder.mItemLayout.setBackgroundResource(R.drawable.rank_duck_item_bg);
                }

                // Any sex value other than the localized girl string, null included, picks the boy
                // avatar background.
                boolean isGirl = getString(R.string.sex_girl).equals(rankModel.sex);
                int avatarBgRes = isGirl ? R.drawable.parentmode_avatar_girl_bg : R.drawable.parentmode_avatar_boy_bg;
                holder.mUserHeaderView.displayHeaderView(rankModel.photo, avatarBgRes, rankModel.getVipCrownResId());

                if (rankModel.viplevel > 0) {
                    holder.mItemLayout.setBackgroundResource(rankModel.getVipBackgroundResId());
                }

                holder.mRank.setText(String.valueOf(rankModel.rank));
                holder.mName.setText(rankModel.name);
                holder.mWorksNum.setText(String.valueOf(rankModel.pubCount));
                GlideUtils.displayImage(mContext, holder.mMilitaryIv, rankModel.getMilitaryCover());
                holder.mMilitaryLevel.setText(rankModel.getMilitaryTitle());
            }
        }

        @Override
        public int getItemCount() {
            // Equals the size of the shared list, so every position passed to the other methods is
            // a valid index into it.
            return mRankModels == null ? 0 : mRankModels.size();
        }

        /**
         * ButterKnife.bind fills these fields from the row view through the generated
         * TVRankWorksFragment$WorksRankAdapter$ViewHolder_ViewBinding class.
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
            @BindView(R.id.works_num)
            TextView mWorksNum;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
