/*
 * Turns a keyboard cell click into an edit of the search text. del removes the last character,
 * clear empties the text, and any other key appends its upper-cased text. Afterwards a delayed
 * task puts focus back on the keyboard grid.
 */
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
        String searchText = activity.inputText.getText().toString();
        if("del".equals(TVSeriesSearchActivity.keysList[position])) {
            // On an empty string neither branch matches and nothing changes. On "AB" the text
            // becomes "A".
            if (searchText != null && searchText.length() == 1) {
                activity.updateSearchText("");
            } else if (searchText != null && searchText.length() > 1) {
                activity.updateSearchText(searchText.substring(0, searchText.length() - 1));
            }
        }
        else if("clear".equals(TVSeriesSearchActivity.keysList[position])){
            activity.updateSearchText("");
        }
        else {
            // Keys are appended in upper case, so key "x" after "AB" gives "ABX".
            activity.updateSearchText(searchText + TVSeriesSearchActivity.keysList[position].toUpperCase());
        }
        //再次获取到焦点
        activity.getHandler().postDelayed(new KeyboardRefocusTask(this),500);
    }
}
