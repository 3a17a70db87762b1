/*
 * Each time a position in the collection list becomes selected, its index is passed to the
 * activity's adapter through setSelectionPos.
 */
package com.branelia.tv;

import android.view.View;
import android.widget.AdapterView;

class CollectionSelectListener implements AdapterView.OnItemSelectedListener {
    final TVCollectionActivity activity;

    CollectionSelectListener(TVCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Nothing is updated while activity.adapter is still null.
        if (activity.adapter != null) {
            activity.adapter.setSelectionPos(i);
        }
    }

    /**
     * When the selection clears, nothing is done and the adapter keeps its last position.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
