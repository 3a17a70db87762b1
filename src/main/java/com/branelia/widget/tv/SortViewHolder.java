/*
 * Looks up and keeps the cover, title, VIP badge and frame views of one home card so
 * HomeSortAdapter can fill them without searching again, and rounds the cover's corners.
 */
package com.branelia.widget.tv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.makeramen.roundedimageview.RoundedImageView;

class SortViewHolder extends RecyclerView.ViewHolder {
    final HomeSortAdapter adapter;
    public RoundedImageView coverImage;
    public TextView titleView;
    public ImageView vipLogo;
    public View frameView;

    public SortViewHolder(HomeSortAdapter homeSortAdapter, View v) {
        super(v);
        adapter = homeSortAdapter;
        coverImage = (RoundedImageView) v.findViewById(R.id.sort_cover);
        titleView = (TextView) v.findViewById(R.id.sort_name);
        vipLogo = (ImageView) v.findViewById(R.id.vip_logo_img);
        frameView = v.findViewById(R.id.item_frame);
        // The radius is 20 scaled by TvViewAdaptUtils.getScaleX, for example 30 at a factor of
        // 1.5.
        float corner = 20 * TvViewAdaptUtils.getScaleX();
        coverImage.setCornerRadius(corner);
    }
}
