/*
 * Mirrors the grid's selection state onto the key view, so a key looks selected while it is
 * highlighted.
 */
package galritix;

import android.view.View;
import android.view.ViewGroup;

import com.de.aligame.core.ui.view.KeyGridView;
import com.de.aligame.core.ui.view.VerificationCodeView;

public class KeySelectionListener implements KeyGridView.OnKeySelectedListener {
        final VerificationCodeView codeView;

        public KeySelectionListener(VerificationCodeView view) {
            codeView = view;
        }

        @Override
        public void onKeySelected(View view, int index, boolean isSelected, ViewGroup parent) {
            // Skipped for a null view or an empty grid; parent itself must be non-null.
            if (view != null && parent.getChildCount() != 0) {
                view.setSelected(isSelected);
            }
        }
    }
