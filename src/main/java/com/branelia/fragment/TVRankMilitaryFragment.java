/*
 * Shows a paged ranking list in a vertical RecyclerView, with the entry returned by getMyrank in a
 * bar above it. requestData asks getRankList for pages of ten entries and appends them to
 * mRankModels, then tells the adapter to redraw. mRankModels is the one list the inner adapter
 * reads for counts, view types and row contents. More pages are fetched when scrolling reaches the
 * list's end, and up/down keys scroll by about a screen through flipPage. The isLoading flag is
 * set before a request and cleared in both callbacks, so at most one request is in flight.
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

public class TVRankMilitaryFragment extends BaseFragment {

    @BindView(R.id.my_rank_ranking_txt)
    TextView mMyRankRankingTxt;
    @BindView(R.id.my_rank_grow_count_txt)
    TextView mMyRankGrowCountTxt;
    @BindView(R.id.my_rank_layout)
    LinearLayout mMyRankLayout;
    @BindView(R.id.rank_military_rv)
    RecyclerView mRankmilitaryRv;

    @BindView(R.id.bg)
    LinearLayout mBg;

    /**
     * Handle returned by ButterKnife.bind; onDestroyView uses it to null the view fields.
     */
    Unbinder unbinder;

    private MilitaryRankAdapter mAdapter;
    /**
     * Grows only by appending pages, and its size decides the next page index, so removing or
     * reordering entries would change which page is fetched.
     */
    private ArrayList<HDRankModel> mRankModels = new ArrayList<HDRankModel>();
    /**
     * True while a request is pending; onScrollStateChanged can fire many times at the list's end,
     * and this flag turns the extra calls into no-ops.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_tab_military, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is only enqueued here; its callback uses mAdapter, which init creates in the
        // following call.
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
        mRankmilitaryRv.setLayoutManager(manager);
        mAdapter = new MilitaryRankAdapter(getActivity());
        mRankmilitaryRv.setAdapter(mAdapter);

        mRankmilitaryRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list can no longer scroll down
                if (!mRankmilitaryRv.canScrollVertically(1)) {
                    TVRankMilitaryFragment.this.requestData();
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
            int onepagecount = 10;
            final int curDataSize = mRankModels.size();
            // Page numbers start at 1: an empty list asks for page 1, and 20 entries give 20/10 +
            // 1 = page 3; any leftover entries past a multiple of ten add one more.
            final int pageIndex = curDataSize / onepagecount + 1 + (curDataSize % onepagecount <= 0 ? 0 : 1);
            RetrofitClient.getUserApis().getRankList(4, pageIndex, onepagecount).enqueue(new QmCallback<RankRsp>() {
                @Override
                public void onSuccess(final RankRsp baseData) {
                    // Cleared first so a later scroll can ask again, even when isSuccess reports
                    // false below.
                    isLoading = false;
                    if (baseData.isSuccess()) {
                        ArrayList<HDRankModel> rankModels = baseData.getRanks();
                        if (rankModels != null && rankModels.size() > 0) {
                            mRankModels.addAll(rankModels);
                        } else {
                            if (pageIndex == 1) {

                            }
                        }
                        // Redraws every row, since the adapter reads mRankModels directly and
                        // keeps no copy; this also runs when the page came back empty.
                        mAdapter.notifyDataSetChanged();
                        // The own-rank bar is filled only from the first page's response; the null
                        // check skips it once onDestroyView has unbound the views.
                        if (pageIndex == 1 && mMyRankLayout != null) {
                            HDRankModel myRankMode = baseData.getMyrank();
                            // Example: a rank of 5 with growcount 0 hides the bar, as does a
                            // missing getMyrank result.
                            if (myRankMode == null || myRankMode.rank == 0 || myRankMode.growcount == 0) {
                                mMyRankLayout.setVisibility(View.GONE);
                            } else {
                                mMyRankLayout.setVisibility(View.VISIBLE);
                                HDRankModel hdRankModel = baseData.getMyrank();
                                mMyRankRankingTxt.setText(String.valueOf(hdRankModel.rank));
                                mMyRankGrowCountTxt.setText(String.valueOf(hdRankModel.growcount));
                            }
                        }
                    }
                }

                @Override
                public void onFailed(RankRsp failData, Throwable error) {
                    // Nothing is shown or retried; the next scroll to the end asks for the same
                    // page, because mRankModels is unchanged.
                    isLoading = false;
                }
            });
        }
    }

    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        // Only key presses are handled here; the matching release events go to the base class.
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
     * Scrolls about one screen: onePageItemCount rows past the last visible row going down, or
     * before the first going up, clamped to the list. Example with 20 rows and rows 3 to 6
     * visible: down targets 10, and up targets 3 - 4 = -1, clamped to 0. With 8 rows, the down
     * target of 10 is clamped to 7.
     */
    private void flipPage(boolean flipDown) {
        LinearLayoutManager manager = (LinearLayoutManager) mRankmilitaryRv.getLayoutManager();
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
        GyLog.d(getClass().getSimpleName(), "flipPage --------- dstIndex = " + dstIndex + ", mRankModels.size() == " + mRankModels.size());
        // With an empty list the target ends at -1 going down or 0 going up, and both fail this
        // check, so nothing scrolls.
        if (dstIndex >= 0 && dstIndex < mRankModels.size()) {
            mRankmilitaryRv.smoothScrollToPosition(dstIndex);
        }
    }

    /**
     * Reads the fragment's mRankModels directly, so the fragment must call notifyDataSetChanged
     * after changing it.
     */
    class MilitaryRankAdapter extends RecyclerView.Adapter<MilitaryRankAdapter.ViewHolder> {

        /**
         * View types returned by getItemViewType; VIP rows get a taller row in onCreateViewHolder.
         */
        private int TYPE_NORMAL = 0;
        private int TYPE_VIP = 1;

        private Context mContext;

        MilitaryRankAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemViewType(int position) {
            // A row is VIP when its viplevel is above zero; with an empty list every position
            // reports the normal type.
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
            // Both types inflate the same layout; only the row height differs.
            View view = LayoutInflaterUtils.inflate(mContext, R.layout.item_rank_military, parent, false);
            LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rows fill the list's width and are spaced by the px_5 margin. The height is 136 for
            // VIP rows and 99 for others, each passed through TvViewAdaptUtils.getRealPx.
            bgParams.bottomMargin = (int) (getResources().getDimension(R.dimen.px_5));
            if (viewType == TYPE_VIP) {
                bgParams.height = TvViewAdaptUtils.getRealPx(136);
            } else {
                bgParams.height = TvViewAdaptUtils.getRealPx(99);
            }
            if (view != null) {
                view.setLayoutParams(bgParams);
            }
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (mRankModels != null && mRankModels.size() > 0) {
                HDRankModel hdRankModel = mRankModels.get(position);
                // Rows alternate two backgrounds by position parity: position 0 gets the light
                // one, position 1 the other, and so on.
                if (position % 2 == 0) {
                    holder.mItemLayout.setBackgroundResource(R.drawable.rank_light_item_bg);
                } else {
                    holder.mItemLayout.setBackgroundResource(R.drawable.rank_duck_item_bg);
                }
                // The sex field is compared with the localized sex_girl string; any other value,
                // including null, gives the boy avatar.
                boolean isGirl = getString(R.string.sex_girl).equals(hdRankModel.sex);
                int avatarResId = isGirl ? R.drawable.parentmode_avatar_girl_bg : R.drawable.parentmode_avatar_boy_bg;
                holder.mUserHeaderView.displayHeaderView(hdRankModel.photo, avatarResId, hdRankModel.getVipCrownResId());

                // Set after the alternating background, so VIP rows show their own background
                // instead.
                if (hdRankModel.viplevel > 0) {
                    holder.mItemLayout.setBackgroundResource(hdRankModel.getVipBackgroundResId());

                }
                holder.mRank.setText(String.valueOf(hdRankModel.rank));
                holder.mName.setText(hdRankModel.name);
                // Example: a growcount of 120 shows " × 120".
                holder.mGrowCountNumTxt.setText(" × " + hdRankModel.growcount);
                GlideUtils.displayImage(mContext, holder.mMilitaryIv, hdRankModel.getMilitaryCover());
                holder.mMilitaryLevel.setText(hdRankModel.getMilitaryTitle());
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
            @BindView(R.id.growcount_num_txt)
            TextView mGrowCountNumTxt;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
