/*
 * Supplies one image cell per entry in TVSeriesSearchActivity.keysList for the on-screen search
 * keyboard. It reuses recycled views and picks each cell's drawable by name.
 */
package com.branelia.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branelia.AppEnvironment;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

class KeyboardAdapter extends BaseAdapter {
    final TVSeriesSearchActivity activity;
    KeyboardAdapter(TVSeriesSearchActivity activity){
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return TVSeriesSearchActivity.keysList.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item object; the click listener reads keysList by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView= LayoutInflaterUtils.inflate(activity.getContext(), R.layout.item_search_keyboard);
        }

        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        // The drawable name is built from the key text, so the key "del" looks up search_key_del.
        // getIdentifier returns 0 when no drawable of that name exists in
        // AppEnvironment.PACKAGE_NAME.
        String res = "search_key_"+TVSeriesSearchActivity.keysList[position];
        img.setImageResource(activity.getResources().getIdentifier(res,"drawable", AppEnvironment.PACKAGE_NAME));
        return convertView;
    }
}
