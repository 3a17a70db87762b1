/*
 * Holds the title and rounded cover views of one category row; SceneCategoryAdapter keeps it on
 * the row view's tag so a recycled row reuses it.
 */
package com.branelia.adapter;

import android.view.View;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;
import com.makeramen.roundedimageview.RoundedImageView;

class CategoryViewHolder {
	final SceneCategoryAdapter adapter;

	@ResId(R.id.sort_name)
	TextView title;
	@ResId(R.id.item_scene_cover)
	RoundedImageView cover;

	public CategoryViewHolder(SceneCategoryAdapter adapter, View view) {
		this.adapter = adapter;
		Injector.inject(this, view);
	}
}
