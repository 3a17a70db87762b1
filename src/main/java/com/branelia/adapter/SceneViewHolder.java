/*
 * Caches a scene row's rounded cover and VIP badge, which Injector.inject sets up from the row
 * view, so SceneSelectionAdapter can reuse them when the row is recycled.
 */
package com.branelia.adapter;

import android.view.View;
import android.widget.ImageView;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;
import com.makeramen.roundedimageview.RoundedImageView;

class SceneViewHolder {
    final SceneSelectionAdapter adapter;

    @ResId(R.id.scene_img)
    RoundedImageView cover;

    @ResId(R.id.vip_logo)
    ImageView vipLogo;

    public SceneViewHolder(SceneSelectionAdapter adapter, View view) {
        this.adapter = adapter;
        Injector.inject(this, view);
    }
}
