/*
 * Adapter for the search result grid. It keeps its own copy of the category list and renders each
 * entry as a rounded cover image with a title. Setters for the data, the selected index and the
 * title flag each call notifyDataSetChanged, so the grid redraws right after any of them. Only the
 * cell at selectedIndex can show its title, and only while titleVisible is true.
 */
package com.branelia.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

class SearchResultAdapter extends BaseAdapter {
    final TVSeriesSearchActivity activity;
    /**
     * Copy-on-write list whose iterators work on a snapshot. getModels exposes this live list, so
     * callers that edit it must call notifyDataSetChanged themselves.
     */
    private CopyOnWriteArrayList<SceneCategoryModel> models = new CopyOnWriteArrayList<SceneCategoryModel>();
    /**
     * Defaults to 0, so the first cell counts as selected until setSelectedIndex is called.
     */
    private int selectedIndex;
    private boolean titleVisible = false;
    SearchResultAdapter(TVSeriesSearchActivity activity){
        this.activity=activity;
    }

    public CopyOnWriteArrayList<SceneCategoryModel> getModels() {
        return models;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Replaces rather than appends. The list is cleared first, and a null argument leaves the grid
     * empty.
     */
    public void setModels(ArrayList<SceneCategoryModel> models) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        notifyDataSetChanged();
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView= LayoutInflaterUtils.inflate(activity.getContext(), R.layout.item_search_result);
        }

        SceneCategoryModel model = models.get(position);
        RoundedImageView img = (RoundedImageView) convertView.findViewById(R.id.img);
        TextView titleView = (TextView) convertView.findViewById(R.id.sort_name);
        // With selectedIndex 2 and titleVisible true, only the third cell shows its title. Every
        // other cell is set to GONE, which also resets recycled views that showed a title before.
        titleView.setVisibility(position == selectedIndex && titleVisible ? View.VISIBLE : View.GONE);
        titleView.setText(model.title);

        // The corner radius scales with the horizontal layout scale; at a scale of 1.5 the radius
        // of 20 becomes 30.
        float rate = TvViewAdaptUtils.getScaleX();
        img.setCornerRadius(20 * rate);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageProxy.displayImage(img, model.getHomeCoverPath(), R.drawable.default_lessons_cover);
        return convertView;
    }
}
