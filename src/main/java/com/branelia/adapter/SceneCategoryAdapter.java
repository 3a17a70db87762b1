/*
 * Feeds scene categories into an AdapterView, one item_collection row per category, with a rounded
 * cover and a title. setCategories fills an owned list, setSelectedPosition picks the one row
 * whose title is visible, and getView reuses rows through a CategoryViewHolder stored as the
 * view's tag.
 */
package com.branelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class SceneCategoryAdapter extends CommonBaseAdapter{
    private Context context;
    /**
     * Defaults to 0, so the first row shows its title until another position is set.
     */
    private int selectedPosition;
    private ArrayList<SceneCategoryModel> categories = new ArrayList<>();

    public SceneCategoryAdapter(Context context) {
        this.context  = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Copies into the adapter's own list, so later edits to the caller's list change nothing; null
     * just empties it. No notify happens here, so the view sees the new list only after a later
     * refresh, such as the one setSelectedPosition triggers.
     */
    public void setCategories(ArrayList<SceneCategoryModel> categories) {
        this.categories.clear();
        if (categories != null)
            this.categories.addAll(categories);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflaterUtils.inflate(context, R.layout.item_collection);
            holder = new CategoryViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // Every row's visibility is set on each call, because a recycled view may still carry the
        // state of the selected row.
        if (position == selectedPosition) {
            holder.title.setVisibility(View.VISIBLE);
        }
        else {
            holder.title.setVisibility(View.GONE);
        }
        holder.title.setText(categories.get(position).title);

        // Radius is 20 units scaled by TvViewAdaptUtils.getScaleX(); for example, a scale of 1.5
        // gives 30.
        float roundWidth = TvViewAdaptUtils.getScaleX() * 20;
        holder.cover.setCornerRadius(roundWidth);

        ImageProxy.displayImage(holder.cover, categories.get(position).getHomeCoverPath(), R.color.white);

        return convertView;
    }
}
