/*
 * Shows one HomeSection as a tile row for the TV list widget: its ads come first, then its
 * categories, and a category's index is found by subtracting the ad count. The lists are copied
 * once in the constructor. The focus index, by contrast, is read from and written back to the
 * section itself, so a new adapter built for the same section starts on the last focused tile.
 * getView builds cover, title and VIP badge, and getItemLayoutInfo sizes tiles as square or wide.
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

public class SectionSortAdapter extends TvAdapter{

    private Context context;
    public HomeSection section;
    public ArrayList<HDLaunchAdInfoModel> adAds = new ArrayList<HDLaunchAdInfoModel>();
    public ArrayList<SceneCategoryModel> categories = new ArrayList<SceneCategoryModel>();

    /**
     * The section must not be null, since its lists are read here. Null lists just leave that part
     * empty, and later changes to them are not seen.
     */
    public SectionSortAdapter(Context context, HomeSection section) {
        this.context = context;
        this.section = section;
        if (section.adAds != null)
            this.adAds.addAll(section.adAds);
        if (section.categories != null)
            this.categories.addAll(section.categories);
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
        // Covers are center-cropped, so an image is cut rather than stretched to fit the square or
        // wide tile.
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < adAds.size()) {
            url = adAds.get(position).getCoverPath();
        } else {
            SceneCategoryModel category = categories.get(position - adAds.size());
            url = category.getHomeCoverPath();
            title.setText(category.title);
        }

        cover.setCornerRadius(20 * TvViewAdaptUtils.getScaleX());
        ImageProxy.displayImage(cover, url, R.drawable.default_lessons_cover);

        // The badge is only touched for link-less pushtype 4 ads: it shows when money is positive
        // and the user isn't VIP, and is hidden otherwise.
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
            // Ad tiles never show a title, and a category tile shows it only while focused; with 2
            // ads, position 1 stays hidden even when focused.
            view.setVisibility(isFocused && position >= adAds.size() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getFocusIndex() {
        return section != null ? section.focusIndex : super.getFocusIndex();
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
        // Sizing matches HomeSortAdapter: 322 by 322 for square tiles, 657 wide otherwise.
        info.width = isSquare ? TvViewAdaptUtils.getRealPx(322f) : TvViewAdaptUtils.getRealPx(657f);
        info.height = TvViewAdaptUtils.getRealPx(322f);
        info.horizontalMargin = TvViewAdaptUtils.getRealPx(13f);
        info.verticalMargin = TvViewAdaptUtils.getRealPx(12f);
        return info;
    }

    @Override
    public void setFocusIndex(int focusIndex) {
        super.setFocusIndex(focusIndex);
        if (section != null) {
            // Stored in the section so that the focus is restored when HomeBannerAdapter makes a
            // new adapter each time a page is instantiated.
            section.focusIndex = focusIndex;
        }
    }
}
