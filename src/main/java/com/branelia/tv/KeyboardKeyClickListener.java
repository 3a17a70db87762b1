package com.branelia.tv;

import android.view.View;
import android.widget.AdapterView;

class KeyboardKeyClickListener implements AdapterView.OnItemClickListener {
    final TVSeriesSearchActivity activity;
    KeyboardKeyClickListener(TVSeriesSearchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String searchText = activity.searchInputText.getText().toString();
        // Keys are matched by name, not position, so "del" and "clear" can sit anywhere in
        // keyboardKeys.
        if("del".equals(TVSeriesSearchActivity.keyboardKeys[position])) {
            // Deleting from empty text does nothing.
            if (searchText != null && searchText.length() == 1) {
                activity.updateSearchText2("");
            } else if (searchText != null && searchText.length() > 1) {
                activity.updateSearchText2(searchText.substring(0, searchText.length() - 1));
            }
        }
        else if("clear".equals(TVSeriesSearchActivity.keyboardKeys[position])){
            activity.updateSearchText2("");
        }
        else {
            // Other keys append their name in upper case, e.g. "a" after "C" gives "CA".
            activity.updateSearchText2(searchText + TVSeriesSearchActivity.keyboardKeys[position].toUpperCase());
        }
        //再次获取到焦点
        activity.getHandler().postDelayed(new KeyboardRefocusTask(this),500);
    }
}
