/*
 * Shows a paged medal leaderboard on a TV screen: rows of rank, avatar, name, military badge and
 * gold, silver and bronze counts, plus a panel for the response's own "my rank" entry. Loading
 * starts in onViewCreated and continues whenever the list is scrolled to its bottom. Each response
 * appends to mRankModels, which the inner adapter reads directly, and only the first page fills
 * the panel. The isLoading flag keeps at most one request in flight. Up and down remote keys
 * become smooth scrolls of several rows at a time.
 */
package com.branelia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

public class TVRankMedalFragment extends BaseFragment {
    @BindView(R.id.my_rank_ranking_txt)
    TextView mMyRankRankingTxt;
    @BindView(R.id.my_rank_gold_medal_num_txt)
    TextView mMyRankGoldMedalNumTxt;
    @BindView(R.id.my_rank_silver_medal_num_txt)
    TextView mMyRankSilverMedalNumTxt;
    @BindView(R.id.my_rank_copper_medal_num_txt)
    TextView mMyRankCopperMedalNumTxt;
    @BindView(R.id.my_rank_layout)
    LinearLayout mMyRankLayout;
    @BindView(R.id.rank_medal_rv)
    RecyclerView mRankMedalRv;
    @BindView(R.id.bg)
    LinearLayout mBg;

    Unbinder unbinder;

    private MedalRankAdapter mAdapter;
    /**
     * Shared with MedalRankAdapter, which reads it for both row count and row data. It is only
     * appended to in this class, and its size decides which page requestData asks for next.
     */
    private ArrayList<HDRankModel> mRankModels = new ArrayList<>();

    /**
     * Set before each request and cleared in both callbacks. While it is true, further requestData
     * calls return at once, so repeated scroll events at the bottom do not queue duplicate pages.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_rank_tab_medal, null);

        // Kept so onDestroyView can clear the bound views. The binding nulls every field, and the
        // null check in onSuccess relies on that.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request is only queued here, so init creates the adapter before onSuccess calls
        // notifyDataSetChanged on it.
        requestData();

        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    private  void init() {

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRankMedalRv.setLayoutManager(manager);
        mAdapter = new MedalRankAdapter(getActivity());
        mRankMedalRv.setAdapter(mAdapter);
        // Any scroll state change while the list cannot move further down (direction 1) asks for
        // the next page. The isLoading guard absorbs the repeated calls this causes.
        mRankMedalRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(!mRankMedalRv.canScrollVertically(1)){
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
        if(isLoading) {
            return;
        }

        isLoading = true;

        int onepagecount = 10;

        // next page to load, derived from the number of items already loaded
        int curDataSize = mRankModels.size();
        // With a page size of 10, 0 loaded items gives page 1, 10 gives page 2 and 20 gives page
        // 3.
        final int pageIndex = curDataSize / onepagecount + 1 + ((curDataSize % onepagecount) > 0 ? 1 : 0);
        RetrofitClient.getUserApis().getRankList(1,pageIndex, onepagecount).enqueue(new QmCallback<RankRsp>() {
            @Override
            public void onSuccess(RankRsp baseData) {
                // Cleared before the view check, so a response that arrives after the view is gone
                // still lets later requests run.
                isLoading = false;
                // unbind in onDestroyView nulls mMyRankLayout, so null here means the view was
                // torn down and no view may be touched.
                if (mMyRankLayout == null) {
                    return;
                }
                if (baseData.isSuccess()) {

                    ArrayList<HDRankModel> rankModels = baseData.getRanks();

                    if(rankModels != null && rankModels.size() > 0) {
                        // An empty or null page appends nothing, so the list size stays the same
                        // and the next request asks for the same page again.
                        mRankModels.addAll(rankModels);
                    } else {
                        if(pageIndex == 1) {

                        }
                    }

                    mAdapter.notifyDataSetChanged();

                    // Only the first page sets the "my rank" panel. Later pages leave it as it is.
                    if(pageIndex == 1) {
                        HDRankModel myRankMode = baseData.getMyrank();
                        // The panel is hidden when there is no entry, its rank is 0, or gold,
                        // silver and bronze are all zero. Otherwise all four text fields are
                        // filled from the entry.
                        if(myRankMode == null || myRankMode.rank == 0 ||
                            (Integer.valueOf(myRankMode.goldMedal) == 0 && Integer.valueOf(myRankMode.silverMedal) == 0
                                && Integer.valueOf(myRankMode.bronzeMedal) == 0)) {

                            mMyRankLayout.setVisibility(View.GONE);

                        } else {

                            mMyRankLayout.setVisibility(View.VISIBLE);
                            HDRankModel model = baseData.getMyrank();

                            mMyRankRankingTxt.setText(String.valueOf(model.rank));
                            mMyRankGoldMedalNumTxt.setText(model.goldMedal);
                            mMyRankSilverMedalNumTxt.setText(model.silverMedal);
                            mMyRankCopperMedalNumTxt.setText(model.bronzeMedal);
                        }
                    }
                }
            }

            @Override
            public void onFailed(RankRsp failData, Throwable error) {
                // Failure only clears the flag, so the same page is tried again on the next scroll
                // at the bottom. The list and the panel keep what they already show.
                isLoading = false;
            }
        });

    }


    /**
     * A non-static inner class, so it reads the fragment's mRankModels and resources directly and
     * keeps no list of its own.
     */
    class MedalRankAdapter extends RecyclerView.Adapter<MedalRankAdapter.ViewHolder> {

        private Context mContext;
        private int TYPE_NORMAL = 0;
        private int TYPE_VIP = 1;

        MedalRankAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            int type = TYPE_NORMAL;
            // Rows whose viplevel is above 0 get the VIP type. The type only changes the row
            // height chosen in onCreateViewHolder.
            if(mRankModels != null && mRankModels.size() > 0) {
                if(mRankModels.get(position).viplevel > 0) {
                    type = TYPE_VIP;
                }
            }
            return type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view    = LayoutInflaterUtils.inflate(mContext, R.layout.item_rank_medal, parent, false);
            LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bottom margin spaces consecutive rows apart. The params replace whatever the
            // item layout set, so height and margin come only from here.
            bgParams.bottomMargin = (int) getResources().getDimension(R.dimen.px_5);

            // VIP rows use 136 and normal rows 99, each passed through TvViewAdaptUtils.getRealPx
            // before it is set as the height.
            if(viewType == TYPE_VIP) {
                bgParams.height = TvViewAdaptUtils.getRealPx(136);
            } else {
                bgParams.height = TvViewAdaptUtils.getRealPx(99);
            }

            if(view != null) {
                view.setLayoutParams(bgParams);
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            if(mRankModels != null && mRankModels.size() > 0) {
                HDRankModel rankModel = mRankModels.get(position);
                // Even positions get the light background and odd ones the other, giving
                // alternating stripes. A VIP row then replaces this with its own background
                // further down.
                if(position % 2 == 0){
                    holder.mItemLayout.setBackgroundResource(R.drawable.rank_light_item_bg);
                } else {
                    holder.mItemLayout.setBackgroundResource(R.drawable.rank_duck_item_bg);
                }
                // Any sex value other than the sex_girl string, null included, falls back to the
                // boy placeholder avatar.
                boolean isGirl = getString(R.string.sex_girl).equals(rankModel.sex);
                int avatarResId = isGirl ? R.drawable.parentmode_avatar_girl_bg : R.drawable.parentmode_avatar_boy_bg;
                holder.mUserHeaderView.displayHeaderView(rankModel.photo, avatarResId, rankModel.getVipCrownResId());

                if (rankModel.viplevel > 0) {
                    int vipBgResId = rankModel.getVipBackgroundResId();
                    holder.mItemLayout.setBackgroundResource(vipBgResId);
                }

                holder.mRank.setText(String.valueOf(rankModel.rank));
                holder.mName.setText(rankModel.name);
                holder.mGoldNum.setText(String.valueOf(rankModel.goldMedal));
                holder.mSilverNum.setText(String.valueOf(rankModel.silverMedal));
                holder.mCopperNum.setText(String.valueOf(rankModel.bronzeMedal));
                GlideUtils.displayImage(mContext, holder.mMilitaryIv, rankModel.getMilitaryCover());
                holder.mMilitaryLevel.setText(rankModel.getMilitaryTitle());
            }
        }

        @Override
        public int getItemCount() {
            return mRankModels == null ? 0 : mRankModels.size();
        }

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
            @BindView(R.id.gold)
            TextView mGoldNum;
            @BindView(R.id.silver)
            TextView mSilverNum;
            @BindView(R.id.copper)
            TextView mCopperNum;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        // Only key presses are handled. Up and down presses are consumed here, so the base class
        // never sees them. Every other key or action goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEventUtils.isDown(event.getKeyCode())) {
                GyLog.d(getClass().getSimpleName(), "fragmentDispatchKeyEvent " + "-----down----------");
                flipPage(true);
                return true;
            } else if (KeyEventUtils.isUp(event.getKeyCode())) {
                GyLog.d(getClass().getSimpleName(), "fragmentDispatchKeyEvent " + "------up------------");
                flipPage(false);
                return true;
            }
        }

        return super.fragmentDispatchKeyEvent(event);
    }
    /**
     * Scrolls four rows past the visible edge. With rows 0 to 3 showing, down targets row 7. Up
     * from first row 2 gives -2, which is clamped to 0.
     */
    private void flipPage(boolean flipDown) {
        LinearLayoutManager manager = (LinearLayoutManager)mRankMedalRv.getLayoutManager();
        int firstVisibleItemPos = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPos = manager.findLastVisibleItemPosition();
        GyLog.d(getClass().getSimpleName(), "flipPage --------- firstPos" + firstVisibleItemPos + ", lastPos" + lastVisibleItemPos);
        int onePageItemCount = 4;
        int dstIndex;
        if(flipDown) {
            dstIndex = lastVisibleItemPos + onePageItemCount;
            // Targets at or past the item count are pulled back to the last index.
            if(dstIndex >= mAdapter.getItemCount()) {
                dstIndex = mAdapter.getItemCount() - 1;
            }
        } else {
            dstIndex = firstVisibleItemPos - onePageItemCount;
            if(dstIndex < 0) {
                dstIndex = 0;
            }
        }
        // With an empty list, moving down gives -1: there is nothing to scroll to.
        if (dstIndex >= 0) {
            mRankMedalRv.smoothScrollToPosition(dstIndex);
        }
    }
}
