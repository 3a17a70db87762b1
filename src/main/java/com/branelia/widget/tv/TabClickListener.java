/*
 * A click handler tied to one tab index. It selects that tab, then notifies the global click
 * listener and marks the strip selected, but only when such a listener is set.
 */
package com.branelia.widget.tv;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final int index;
    final GyTvFocusHorTabStrip strip;

    TabClickListener(GyTvFocusHorTabStrip s, int index) {
        super();
        this.strip = s;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        strip.setSelectedPos(this.index);
        
        if (strip.mGlobalClickListener != null) {
            strip.mGlobalClickListener.globalClick(strip);
            strip.setSelected(true);
        }
    }
}
