package com.branelia.tv;

import android.view.View;

import com.branelia.network.model.HDGoodModel;

/**
 * Click handler bound to one good when it is built. Each click hands that same good to the
 * good-list screen's selection handler.
 */
class GoodClickListener implements View.OnClickListener{
	final TVGoodListActivity activity;
	final HDGoodModel good;
	GoodClickListener(TVGoodListActivity tvGoodListActivity, HDGoodModel hdGoodModel){
		activity=tvGoodListActivity;
		good=hdGoodModel;
	}
	@Override
	public void onClick(View v) {
		activity.onGoodSelected(good);
	}
}
