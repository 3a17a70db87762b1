/*
 * Runs a TV binding screen whose state depends on a show id stored in private shared preferences.
 * refreshView switches between two states. When unbound, it shows a numeric input field and a
 * confirm button. When bound, it shows the stored id and turns the confirm button into a logout
 * image. submitBind and unbind set loading on and start TvBindApi calls, passing callbacks that
 * hold this fragment. setFocusView opens a number keypad popup whenever the input field takes
 * focus, so the keypad follows focus rather than clicks.
 */
package com.branelia.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.AppConfig;
import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.event.PushEvent;
import com.branelia.network.api.TvBindApi;
import com.branelia.testglstudenthd.R;
import com.branelia.util.ActivityStack;
import com.branelia.widget.NumberKeyboardPopup;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import org.greenrobot.eventbus.Subscribe;

public class TVBindFragment extends TvBaseFragment {
    @ResId(R.id.bind_status)
    private View bindStatusView;
    @ResId(R.id.bind_guagua_showid)
    private TextView showIdText;
    @ResId(R.id.bind_guagua_confirm)
    ImageView confirmButton;
    @ResId(R.id.bind_guagua_back)
    private ImageView backButton;
    @ResId(R.id.version_name)
    private TextView versionText;
    @ResId(R.id.bind_step4)
    View step4View;
    @ResId(R.id.bind_success_layout)
    View bindSuccessLayout;
    @ResId(R.id.bind_guagua_txt)
    TextView guaguaText;

    /**
     * Empty means no binding is stored. It is loaded in onViewCreated, and refreshView branches on
     * it.
     */
    String showId;
    /**
     * This is the same view as guaguaText and is assigned in onViewCreated. It is null until then,
     * so refreshView, submitBind and setFocusView must not run before the view is created.
     */
    TextView inputText;


    private Bitmap qrBitmap;
    /**
     * Defaults to true when the fragment has no arguments or the "extra0" key is absent.
     */
    boolean allowBind = true;

    /**
     * Clears all focus levels first, so only the views added in the chosen branch can be navigated
     * afterwards.
     */
    final void refreshView() {
        clearAllLevelView();
        // For example, version name 2.1, channel tv and user id 42 produce "V2.1(tv)-42".
        versionText.setText(String.format("V%s(%s)-%d", AppEnvironment.VERSION_NAME, AppEnvironment.CHANNEL,
                AppParams.getInstance().getUserId()));
        if (TextUtils.isEmpty(showId)) {
            inputText.setText("");
            inputText.setVisibility(View.VISIBLE);
            step4View.setVisibility(View.VISIBLE);
            showIdText.setVisibility(View.INVISIBLE);
            confirmButton.setImageResource(R.drawable.bind_confirm_selector);
            bindStatusView.setBackgroundResource(R.drawable.bind_unlink);
            addLevelView(1, inputText);
            addLevelView(1, backButton);
            addLevelView(1, confirmButton);
            // Focus handling is deferred by 200 ms on the fragment's handler through a
            // BindFocusRunnable that holds this fragment.
            getHandler().postDelayed(new BindFocusRunnable(this), 200);
        } else {
            inputText.setVisibility(View.INVISIBLE);
            guaguaText.setVisibility(View.INVISIBLE);
            step4View.setVisibility(View.INVISIBLE);
            showIdText.setVisibility(View.VISIBLE);
            showIdText.setText(showId);
            confirmButton.setImageResource(R.drawable.bind_logout_selector);
            bindStatusView.setBackgroundResource(R.drawable.bind_linked);
            addLevelView(1, backButton);
            addLevelView(1, confirmButton);
            // Focusing the back button clears focus from the input field and does not open the
            // keypad, since it is not guaguaText.
            setFocusView(backButton);
        }
    }

    final void submitBind() {
        String inputString = inputText.getText().toString();
        // An empty entry stops here with a toast asking for the user ID: no loading is shown and
        // no request is sent.
        if (TextUtils.isEmpty(inputString)) {
            showToast("请输入用户ID");
        } else {
            showLoading(true);
            // The submitted string is handed to the callback together with this fragment.
            TvBindApi.bindStuByTv(inputString, new BindCallback(this, inputString));
        }
    }

    final void unbind() {
        showLoading(true);
        TvBindApi.unbindStuByTv(new UnbindCallback(this));
    }

    private void showKeypad() {
        NumberKeyboardPopup keyPopup = new NumberKeyboardPopup(getParentActivity());
        keyPopup.setKeyListener(new KeypadListener(this));
        // Each call builds a new popup and shows it over the activity's decor view with gravity 0
        // at offset 0,0.
        keyPopup.showAtLocation(getActivity().getWindow().getDecorView(), 0,
                0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (bindSuccessLayout.getVisibility() == View.VISIBLE) {
            //绑定成功提示显示时屏蔽按键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            allowBind = getArguments().getBoolean("extra0", true);
        }
        setJhPageId("ljbd");
        // Clears the app-wide AppConfig.jhEnabled flag as soon as this fragment is created.
        // Nothing in this class sets it back.
        AppConfig.jhEnabled = false;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind, container, false);
    }

    @Override
    public void onDestroy() {
        // Takes the hosting activity out of ActivityStack when this fragment is destroyed.
        ActivityStack.getInstance().removeActivity(getParentActivity());
        if (qrBitmap != null) {
            // Frees the bitmap's pixel memory before the fragment goes away, but only if a bitmap
            // was set.
            qrBitmap.recycle();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(PushEvent event) {
        if (event.type == 15) {
        }
    }

    @Override
    public void onViewCreated(final View rootView, final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Fills every @ResId field, so it must come before any line below that touches those
        // views.
        Injector.inject(this, rootView);
        // A missing key returns the empty default, which refreshView treats as the unbound state.
        showId = SharedPreferencesUtils.getString(
                SharedPreferencesUtils.getPrivateKey("bind_showid"), "");
        inputText = guaguaText;
        inputText.addTextChangedListener(new BindInputWatcher(this));
        confirmButton.setOnClickListener(new BindSubmitClickListener(this));
        backButton.setOnClickListener(new BindBackClickListener(this));
        // Runs last because it needs inputText and the injected views already in place.
        refreshView();

    }

    @Override
    public void setFocusView(final View focusView) {
        super.setFocusView(focusView);
        // Any target other than the input field takes focus away from it.
        if (focusView != inputText) {
            inputText.clearFocus();
        }
        // inputText and guaguaText are the same view, so the numeric keypad pops up each time the
        // input field gains focus.
        if (focusView == guaguaText) {
            showKeypad();
        }
    }
}
