/*
 * Presents ads and categories as one tile row for the TV list widget, ads first and categories
 * after; a category's index is found by subtracting the ad count. Callers fill the two public
 * lists directly. getView builds each tile's cover, its category title and its VIP badge. bindView
 * shows a title only on a focused category, and getItemLayoutInfo sizes each tile as square or
 * wide.
 */
package com.branelia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.AppParams;
import com.branelia.network.model.HDLaunchAdInfoModel;
import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.ItemLayoutInfo;
import com.branelia.widget.tv.TvAdapter;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class HomeSortAdapter extends TvAdapter{

    private Context context;
    /**
     * getCount and every position lookup read these lists live, so changes apply from the next
     * call.
     */
    public ArrayList<HDLaunchAdInfoModel> adAds = new ArrayList<HDLaunchAdInfoModel>();
    public ArrayList<SceneCategoryModel> categories = new ArrayList<SceneCategoryModel>();

    public HomeSortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return adAds.size() + categories.size();
    }

    @Override
    public View getView(int position) {
        View convertView = LayoutInflaterUtils.inflate(context, R.layout.item_home_sort);
        convertView.setFocusable(true);
        RoundedImageView cover = (RoundedImageView) convertView.findViewById(R.id.sort_cover);
        TextView title = (TextView) convertView.findViewById(R.id.sort_name);
        String url;
        if (position < adAds.size()) {
            url = adAds.get(position).getCoverPath();
        } else {
            SceneCategoryModel category = categories.get(position - adAds.size());
            url = category.getHomeCoverPath();
            // Only category tiles get a title; ad tiles keep the layout's text as inflated.
            title.setText(category.title);
        }

        cover.setCornerRadius(20 * TvViewAdaptUtils.getScaleX());
        ImageProxy.displayImage(cover, url, R.drawable.default_lessons_cover);

        // The badge is only touched for a link-less ad with pushtype 4. It shows when the ad costs
        // money and the user isn't VIP, the same case that HomeBannerAdapter.openAd sends to the
        // purchase screen.
        if (position < adAds.size() && adAds.get(position).linkurl == null && adAds.get(position).pushtype == 4) {
            ImageView vip_logo_img = (ImageView) convertView.findViewById(R.id.vip_logo_img);
            vip_logo_img.setVisibility(adAds.get(position).money > 0 && !AppParams.getInstance().isVip() ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }

    @Override
    public void bindView(View convertView, int position, boolean isFocused) {
        View view = convertView.findViewById(R.id.sort_name);
        if (view != null) {
            view.setVisibility(isFocused && position >= adAds.size() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ItemLayoutInfo getItemLayoutInfo(int position) {
        ItemLayoutInfo info = new ItemLayoutInfo();
        boolean isSquare = true;
        if (position < adAds.size()) {
            isSquare = adAds.get(position).isSqure();
        } else {
            isSquare = categories.get(position - adAds.size()).isSquare();
        }
        // A square tile is 322 wide and a wide one is 657, which is 2 × 322 + 13, the horizontal
        // margin.
        info.width = isSquare ? TvViewAdaptUtils.getRealPx(322f) : TvViewAdaptUtils.getRealPx(657f);
        info.height = TvViewAdaptUtils.getRealPx(322f);
        info.horizontalMargin = TvViewAdaptUtils.getRealPx(13f);
        info.verticalMargin = TvViewAdaptUtils.getRealPx(12f);
        return info;
    }
}
