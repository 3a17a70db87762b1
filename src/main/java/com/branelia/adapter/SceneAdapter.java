/*
 * Lists scenes as rounded cover images in an ordinary adapter view, keeping its own copy of the
 * scenes passed to setScenes. getView reuses a recycled view when one is passed in and only swaps
 * the cover image.
 */
package com.branelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.ImageProxy;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class SceneAdapter extends CommonBaseAdapter{
    private View anchorView;
    private Context context;

    private ArrayList<HDSceneInfoModel> scenes = new ArrayList<HDSceneInfoModel>();

    public SceneAdapter(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    /**
     * Replaces the copy wholesale, with null meaning empty. It does not notify the list, so the
     * caller must trigger a refresh.
     */
    public void setScenes(ArrayList<HDSceneInfoModel> scenes) {
        this.scenes.clear();
        if (scenes != null) {
            this.scenes.addAll(scenes);
        }
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflaterUtils.inflate(context, R.layout.item_history);
        }
        HDSceneInfoModel scene = scenes.get(i);
        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.scene_img);
        // Radius and image are set on every call, so a recycled view never keeps the previous
        // scene's cover.
        imageView.setCornerRadius(TvViewAdaptUtils.getRealPx(15f));
        ImageProxy.displayImage(imageView, scene.coverPath, R.drawable.default_lessons_cover);
        return view;
    }
}
