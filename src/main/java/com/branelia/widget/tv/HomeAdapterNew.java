/*
 * Supplies one horizontal list that shows the banner ads first and the scene categories after
 * them. Every position below the banner count is a banner, and the rest index the category list
 * shifted by that count. Each item is sized by its view type, square or wide, and gets its cover
 * image, a title for categories and a VIP badge for some banners. The bound TVRecyclerView
 * supplies the selected position, so rebinding an item restores its scale, frame and focus. A
 * focus listener set on attach animates each item's scale up on focus and back down on loss.
 */
package com.branelia.widget.tv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.AppParams;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class HomeAdapterNew extends RecyclerView.Adapter{

    private static final String TAG = "HomeAdapterNew";
    private Context context;
    /**
     * Callers fill these lists directly; their order fixes the adapter positions, with all banners
     * before all categories.
     */
    public ArrayList<HDLaunchAdInfoModel> bannerAdModels = new ArrayList<>();
    public ArrayList<SceneCategoryModel> sceneCategoryModels = new ArrayList<>();
    /**
     * Scale a focused item animates to; 1 is the unfocused scale.
     */
    private float focusScale = 1.2f;//放大系数
    /**
     * Duration in milliseconds for a full 0.2 scale change; smaller changes get proportionally
     * less.
     */
    private int animationDuration = 200;
    private TVRecyclerView tvRecyclerView;

    public HomeAdapterNew(Context context){
        this.context = context;
    }

    /**
     * Optional; without it onBindViewHolder skips the selected-state reset.
     */
    public void bindRecyclerView(TVRecyclerView recyclerView){
        tvRecyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is square and type 2 is wide, for both banners and categories. With 3 banners,
        // position 4 reads category 1.
        if (position < bannerAdModels.size()) {
            if (bannerAdModels.get(position).isSqure()) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (!sceneCategoryModels.get(position - bannerAdModels.size()).isSquare()) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GyLog.e(TAG, "onCreateViewHolder()");
        RecyclerView.ViewHolder viewHolder = null;
        View view = LayoutInflaterUtils.inflate(parent.getContext(), R.layout.item_home_sort_new);
        View container = view.findViewById(R.id.container);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // Only the container width depends on the type: 357 design pixels for square and 692 for
        // wide, converted by TvViewAdaptUtils.
        params.width =  viewType == 1 ? TvViewAdaptUtils.getRealPx(357f) : TvViewAdaptUtils.getRealPx(692f);
        container.setLayoutParams(params);
        viewHolder = new HomeItemHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeItemHolder) {
            GyLog.e(TAG, "onBindViewHolder() position:" + position);
            int realPosition = position;
            HomeItemHolder homeItemHolder = (HomeItemHolder) holder;

            String url;
            if (realPosition < bannerAdModels.size()) {
                url = bannerAdModels.get(realPosition).getCoverPath();
                // Banners show no title, and the text is cleared so a recycled holder keeps none
                // left from a category.
                homeItemHolder.nameTv.setText("");
            } else {
                SceneCategoryModel item = sceneCategoryModels.get(realPosition - bannerAdModels.size());
                url = item.getHomeCoverPath();
                homeItemHolder.nameTv.setText(item.title);
            }
            ImageProxy.displayImage(homeItemHolder.coverIv, url, R.drawable.default_lessons_cover);

            // The VIP badge can only show for banners with no link and pushtype 4. It shows when
            // money > 0 and the user is not VIP.
            if (realPosition < bannerAdModels.size() && bannerAdModels.get(realPosition).linkurl == null && bannerAdModels.get(realPosition).pushtype == 4) {
                homeItemHolder.vipLogo.setVisibility( bannerAdModels.get(realPosition).money > 0 && !AppParams.getInstance().isVip() ? View.VISIBLE : View.GONE);
            } else {
                homeItemHolder.vipLogo.setVisibility(View.GONE);
            }

            if (tvRecyclerView != null && holder.itemView != null) {
                // A recycled view may carry the scale or frame of the item it showed before.
                // Unselected items are reset to scale 1 with the frame hidden, and the selected
                // one is focused and framed again.
                final int focusedIndex = tvRecyclerView.getSelectPostion();
                if (focusedIndex != position) {
                    holder.itemView.setScaleX(1.0f);
                    holder.itemView.setScaleY(1.0f);
                    homeItemHolder.frame.setVisibility(View.GONE);
                } else {
                    holder.itemView.requestFocus();
                    holder.itemView.setSelected(true);
                    homeItemHolder.frame.setVisibility(View.VISIBLE);
                }


            }
            // Drops any view animation left over from an earlier bind.
            holder.itemView.clearAnimation();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The listener is set on every attach, replacing any earlier one on the same view.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showAnimator(v, hasFocus);
            }
        });
    }

    private void showAnimator(View v, boolean focused) {
        GyLog.e(TAG, "showAnimator() focused:" + focused);
        float focusScale = focused ? this.focusScale : 1;
        // The duration is scaled by the remaining distance: from 1.0 to 1.2 it is 200 ms, from 1.1
        // to 1.2 it is 100 ms, and a view already at the target gets 0.
        int duration = (int) (animationDuration * Math.abs(focusScale - v.getScaleX()) / 0.2f);//新动画时长
        // The animation changes the view's scaleX and scaleY properties, so the end scale stays
        // on screen and the next animation starts from it.
        v.animate().scaleX(focusScale).scaleY(focusScale).setDuration(duration).start();
    }

    @Override
    public int getItemCount() {
        // Both lists together; getItemViewType reads a category for every position past the
        // banners.
        return bannerAdModels.size() + sceneCategoryModels.size();
    }

    private class HomeItemHolder extends RecyclerView.ViewHolder {
        public RoundedImageView coverIv;
        public TextView nameTv;
        public ImageView vipLogo;
        public View frame;

        public HomeItemHolder(View itemView) {
            super(itemView);
            coverIv = (RoundedImageView) itemView.findViewById(R.id.sort_cover);
            nameTv = (TextView) itemView.findViewById(R.id.sort_name);
            vipLogo = (ImageView) itemView.findViewById(R.id.vip_logo_img);
            frame = itemView.findViewById(R.id.item_frame);
            // The 20 pixel corner radius is multiplied by the horizontal screen scale factor, so
            // corners keep their proportion at different resolutions.
            float cornerRadius = 20 * TvViewAdaptUtils.getScaleX();
            coverIv.setCornerRadius(cornerRadius);
        }
    }
}
