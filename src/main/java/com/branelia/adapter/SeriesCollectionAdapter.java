/*
 * Shows series covers in an adapter view, with the title visible only on the selected position.
 * setData copies the data in without refreshing the view. setSelectionPos stores the new position
 * and asks for a full redraw so the title moves. Rows reuse a holder whose image and title fields
 * an injector fills from annotated ids.
 */
package com.branelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.network.model.SceneCategoryModel;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class SeriesCollectionAdapter extends TvAdapter {

    private Context context;
    private ArrayList<SceneCategoryModel> sceneCategoryModelList = new ArrayList<SceneCategoryModel>();
    /**
     * Starts at 0, so the first item shows its title until another position is selected.
     */
    private int selectionPos;

    public SeriesCollectionAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<SceneCategoryModel> sceneCategoryModelList) {
        this.sceneCategoryModelList.clear();
        if (sceneCategoryModelList != null) {
            this.sceneCategoryModelList.addAll(sceneCategoryModelList);
        }
    }

    public void setSelectionPos(int pos) {
        selectionPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sceneCategoryModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return sceneCategoryModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            convertView = LayoutInflaterUtils.inflate(context, R.layout.item_collection);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both branches set the visibility because a recycled row may still carry the title state
        // of another position.
        if (position == selectionPos) {
            vh.sortName.setVisibility(View.VISIBLE);
        }else {
            vh.sortName.setVisibility(View.GONE);
        }
        vh.sortName.setText(sceneCategoryModelList.get(position).title);

        // The corner radius is 20 scaled to the screen, e.g. a scale of 2 gives 40; plain white is
        // the placeholder while the cover loads.
        float cornerRadius = TvViewAdaptUtils.getScaleX()* 20;
        vh.coverImg.setCornerRadius(cornerRadius);
        ImageProxy.displayImage(vh.coverImg, sceneCategoryModelList.get(position).getHomeCoverPath(), R.color.white);
        return convertView;
    }


    class ViewHolder {
        @ResId(R.id.item_scene_cover)
        private RoundedImageView coverImg;
        @ResId(R.id.sort_name)
        private TextView sortName;

        public ViewHolder(View view) {
            Injector.inject(this, view);
        }
    }
}
