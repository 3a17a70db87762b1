/*
 * Shows a fixed list of scene categories as equal square cover tiles in the TV list widget. The
 * list is copied once, at construction. getView builds each tile's cover image, and bindView runs
 * with the focus state and reveals the title only on a focused tile when titles are enabled.
 * getItemLayoutInfo gives every tile the same 267 size and 40 margin.
 */
package com.branelia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.tv.ItemLayoutInfo;
import com.branelia.widget.tv.TvAdapter;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CategoryAdapter extends TvAdapter {

    private Context context;
    private ArrayList<SceneCategoryModel> categories = new ArrayList<SceneCategoryModel>();
    private boolean showTitle = false;

    /**
     * Copies the caller's list, so later changes to it don't reach the adapter; a null list leaves
     * the adapter empty.
     */
    public CategoryAdapter(Context context, ArrayList<SceneCategoryModel> categories) {
        this.context = context;
        this.categories.clear();
        if (categories != null) {
            this.categories.addAll(categories);
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public View getView(int position) {
        // A new view is inflated on every call; nothing is reused here.
        View convertView = LayoutInflaterUtils.inflate(context, R.layout.tv_list_item);

        SceneCategoryModel category = categories.get(position);
        RoundedImageView coverImg = (RoundedImageView) convertView.findViewById(R.id.cover_imageview);
        coverImg.setCornerRadius(15 * TvViewAdaptUtils.getScaleX());
        ImageProxy.displayImage(coverImg, category.getHomeCoverPath(), R.drawable.default_lessons_cover);

        return convertView;
    }

    @Override
    public void bindView(View convertView, int position, boolean isFocused) {
        TextView title = (TextView) convertView.findViewById(R.id.sort_name);
        if (title != null) {
            // The title needs both conditions: with showTitle false it stays hidden even on the
            // focused tile.
            title.setVisibility(isFocused && showTitle ? View.VISIBLE : View.GONE);
            title.setText(categories.get(position).title);
        }
    }

    /**
     * Only read in bindView, so the change takes effect on the next bind of each tile.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public ItemLayoutInfo getItemLayoutInfo(int position) {
        ItemLayoutInfo info = new ItemLayoutInfo();
        info.width = TvViewAdaptUtils.getRealPx(267f);
        info.height = TvViewAdaptUtils.getRealPx(267f);
        info.horizontalMargin = TvViewAdaptUtils.getRealPx(40f);
        return info;
    }
}
