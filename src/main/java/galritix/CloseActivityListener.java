/*
 * Ends the screen hosting a payment view whatever option type is chosen; the view's context must
 * be an Activity.
 */
package galritix;

import android.app.Activity;

import com.de.aligame.core.ui.view.BdPayCommonView;

public class CloseActivityListener implements ConsumeOptionListener {
    final BdPayCommonView view;

    public CloseActivityListener(BdPayCommonView payView) {
        view = payView;
    }

    @Override
    public void onSelect(String optionType) {
        ((Activity)view.getContext()).finish();
    }
}
