/*
 * Feeds a TV home list whose items are the launch ad models followed by the scene category models,
 * each drawn as a square or wide card. getItemViewType picks the card shape from each model's
 * square flag, and onCreateViewHolder sizes the card from that type. onBindViewHolder fills the
 * cover, title and VIP badge of a SortViewHolder. Focus scaling runs through the
 * AdapterFocusListener that each attached item gets, which calls showFocusAnimator. When a
 * TVRecyclerView has been given through setRecyclerView, binding also gives focus and a visible
 * frame to that view's selected position.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.branelia.AppParams;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

/**
 * 首页多模块配置页adapter
 */
public class HomeSortAdapter extends RecyclerView.Adapter {
    /**
     * Ads take positions 0 to size-1 and categories the rest; both lists are public and read
     * directly on every count and bind.
     */
    public ArrayList<HDLaunchAdInfoModel> launchAdModels = new ArrayList<>();
    public ArrayList<SceneCategoryModel> categoryModels = new ArrayList<>();
    private TVRecyclerView recyclerView;
    private Context context;
    /**
     * Scale a focused item grows to; 1 is the resting scale.
     */
    private float focusScale = 1.2f;
    /**
     * Milliseconds for a full scale change of 0.2; smaller changes get proportionally shorter
     * animations.
     */
    private int animDuration = 200;
    public HomeSortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Each attach installs a new listener, replacing any earlier one on the same recycled
        // view.
        super.onViewAttachedToWindow(holder);
        //根据是否为焦点设置不同的缩放比例
        holder.itemView.setOnFocusChangeListener(new AdapterFocusListener(HomeSortAdapter.this));
    }

    final void showFocusAnimator(View v, boolean state) {
        GyLog.e("HomeAdapterNew", "showAnimator() focused:" + state);
        // Target is focusScale when focused and 1 otherwise; the duration below scales with the
        // gap to the view's scaleX, so 1 to 1.2 takes roughly 200 ms and 1.1 to 1.2 about 100 ms.
        float scale;
        if (state) {
            scale = focusScale;
        } else {
            scale = 1;
        }
        //根据要缩放的大小来设置缩放的动画时间
        int duration = (int) (animDuration * Math.abs(scale - v.getScaleX()) / (0.2f));
        // Starts from the view's scale properties and pivots on its centre; the animation only
        // transforms drawing and leaves scaleX and scaleY unchanged.
        ScaleAnimation sa = new ScaleAnimation(v.getScaleX(), scale, v.getScaleY(), scale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(duration);
        // Keeps the final scale after the animation ends; onBindViewHolder clears it when the view
        // is reused.
        sa.setFillAfter(true);
        v.startAnimation(sa);
    }
    /**
     * Without this, onBindViewHolder skips the selection handling.
     */
    public void setRecyclerView(TVRecyclerView tvRecyclerView) {
        recyclerView = tvRecyclerView;
    }

    @Override
    public int getItemCount() {
        // Example: 2 ads and 3 categories give 5 items.
        return launchAdModels.size() + categoryModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 means square and 2 wide; with 2 ads, position 3 reads category index 1.
        if (position < launchAdModels.size()) {
            return launchAdModels.get(position).isSqure() ? 1 : 2;
        } else {
            return !categoryModels.get(position - launchAdModels.size()).isSquare() ? 2 : 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SortViewHolder) {
            GyLog.e("HomeAdapterNew", "onBindViewHolder() position:" + position);
            SortViewHolder mHolder = (SortViewHolder) holder;

            String coverPath = null;
            if (position < launchAdModels.size()) {
                coverPath = launchAdModels.get(position).getCoverPath();
                // Ad cards show no title; it is blanked so a recycled holder drops an earlier
                // category title.
                mHolder.titleView.setText("");
            } else {
                SceneCategoryModel model = categoryModels.get(position - launchAdModels.size());
                coverPath = model.getHomeCoverPath();
                mHolder.titleView.setText(model.title);
            }
            ImageProxy.displayImage(mHolder.coverImage, coverPath, R.drawable.default_lessons_cover);

            // VIP visibility can only show for ad items with no link and push type 4.
            if (position < launchAdModels.size()
                    && launchAdModels.get(position).linkurl == null
                    && launchAdModels.get(position).pushtype == 4) {
                //付费的才显示vip标签
                mHolder.vipLogo.setVisibility((launchAdModels.get(position).money > 0 && !AppParams.getInstance().isVip()) ? View.VISIBLE : View.GONE);
            } else {
                // Set in every case because holders are reused and would otherwise keep a previous
                // item's badge.
                mHolder.vipLogo.setVisibility(View.GONE);
            }

            if (recyclerView != null && holder.itemView != null) {
                // Non-selected items are reset to scale 1 and hide the frame; the selected one
                // requests focus, is marked selected and shows the frame.
                if (recyclerView.getSelectPostion() != position) {
                    holder.itemView.setScaleX(1.0f);
                    holder.itemView.setScaleY(1.0f);
                    mHolder.frameView.setVisibility(View.GONE);
                } else {
                    holder.itemView.requestFocus();
                    holder.itemView.setSelected(true);
                    mHolder.frameView.setVisibility(View.VISIBLE);
                }
            }
            // Drops any fill-after scale animation left on the view from its previous item.
            holder.itemView.clearAnimation();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GyLog.e("HomeAdapterNew", "onCreateViewHolder()");
        View itemView = LayoutInflaterUtils.inflate(parent.getContext(), R.layout.item_home_sort_new);
        View realContainer = itemView.findViewById(R.id.container);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) realContainer.getLayoutParams();

        // 357 and 692 are design widths converted by TvViewAdaptUtils.getRealPx; only the width
        // depends on the type.
        layoutParams.width = viewType == 1 ? TvViewAdaptUtils.getRealPx(357) : TvViewAdaptUtils.getRealPx(692);

        realContainer.setLayoutParams(layoutParams);
        return new SortViewHolder(HomeSortAdapter.this, itemView);
    }

}
