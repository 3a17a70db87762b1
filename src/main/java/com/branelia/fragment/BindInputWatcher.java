package com.branelia.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the typed user ID. The step hint shows while the input is empty and hides once digits
 * are typed.
 */
class BindInputWatcher implements TextWatcher {
    final TVBindFragment fragment;

    BindInputWatcher(TVBindFragment f) {
        fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only in the input state; the bound state hides the hint itself.
        if (TextUtils.isEmpty(fragment.showId)) {
            fragment.step4View.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
