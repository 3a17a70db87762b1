/*
 * Callback that receives a clicked item's view and its index.
 */
package com.branelia.widget.tv;

import android.view.View;

public interface GyTvFocusHorListItemClickListener {
	void onItemClick(View itemView, int index);
}
