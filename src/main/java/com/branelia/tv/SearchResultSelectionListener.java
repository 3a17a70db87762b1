/*
 * Passes the gallery's newly selected position to the search result adapter so the highlighted
 * cell follows the selection. Clearing the selection does nothing.
 */
package com.branelia.tv;

import android.view.View;
import android.widget.AdapterView;

class SearchResultSelectionListener implements AdapterView.OnItemSelectedListener {
    final TVSeriesSearchActivity activity;
    SearchResultSelectionListener(TVSeriesSearchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Skipped while searchResultAdapter is still null.
        if(activity.searchResultAdapter!=null){
            activity.searchResultAdapter.setSelectionPos(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
