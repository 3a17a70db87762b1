/*
 * Supplies tab title views from a list of strings; since the class extends no Android adapter,
 * callers call getCount and getView directly. The list passed to setTitlesData must not be null,
 * because getCount calls size() on it.
 */
package com.branelia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class TabTitleAdapter{
	private Context mContext;
	private ArrayList<String> titles = new ArrayList<String>();

	public TabTitleAdapter(Context context){
		this.mContext = context;
	}
	
	public void setTitlesData(ArrayList<String> titles){
		this.titles = titles;
	}
	
	public int getCount() {
		return titles.size();
	}

	public View getView(int pos) {
		View itemView;

			itemView = LayoutInflaterUtils.inflate(mContext, R.layout.item_tabtitle);
			TextView titleName = (TextView) itemView.findViewById(R.id.title_name);
			titleName.setText(titles.get(pos));
			// The tag holds the title text so a caller can tell which tab a view stands for. The
			// minimum size is 180 by 134 units, scaled by getRealPx.
			itemView.setTag(titles.get(pos));
			itemView.setMinimumWidth(TvViewAdaptUtils.getRealPx(180));
			itemView.setMinimumHeight(TvViewAdaptUtils.getRealPx(134));
		
		return itemView;
	}

}
