/*
 * Shows scenes as item_scene_selection rows, each with a rounded cover and a VIP badge on paid
 * scenes when the user is not VIP. Rows are recycled through a SceneViewHolder kept on the view's
 * tag.
 */
package com.branelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.AppParams;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class SceneSelectionAdapter extends CommonBaseAdapter {
    private Context context;
    private ArrayList<HDSceneInfoModel> scenes = new ArrayList<>();

    public SceneSelectionAdapter(Context context, ArrayList<HDSceneInfoModel> scenes) {
        this.context = context;
        // Keeps the caller's list itself instead of the empty default, so the caller's later edits
        // appear once the adapter is notified; passing null makes getCount throw.
        this.scenes = scenes;
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflaterUtils.inflate(context, R.layout.item_scene_selection);
            holder = new SceneViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (SceneViewHolder) convertView.getTag();
        }

        HDSceneInfoModel scene = scenes.get(position);
        // For example, a price of 5 for a non-VIP user shows the badge, while a price of 0 or a
        // VIP user hides it.
        boolean needToBuy = scene.price > 0 && AppParams.getInstance().isVip() == false;
        holder.vipLogo.setVisibility(needToBuy == true ? View.VISIBLE : View.GONE);

        // Corner radius is 15 scaled units here, against 20 in the category rows.
        float roundWidth = TvViewAdaptUtils.getScaleX() * 15;
        holder.cover.setCornerRadius(roundWidth);
        ImageProxy.displayImage(holder.cover, scene.coverPath, R.color.white);        
        return convertView;
    }
}
