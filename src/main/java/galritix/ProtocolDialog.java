/*
 * Modal dialog that shows the deferred-pay agreement page in a WebView, with a title and one
 * confirm button, and reports the user's choice through ProtocolListener. Confirm reports true;
 * back or gamepad B reports false; both dismiss the dialog. Up and down key presses also go to the
 * WebView so a remote control can scroll the page. Views are created in onCreate, so they exist
 * only once the dialog has been shown.
 */
package galritix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProtocolDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String url;
    private String title;
    private ProtocolListener listener;
    private WebView webView;
    private String confirmText;
    private TextView titleView;
    private Button confirmButton;
    /**
     * 0 means no custom background; onCreate applies only a non-zero resource.
     */
    private int backgroundRes = 0;
    LinearLayout loadingView;

    public ProtocolDialog(Context context, ProtocolListener listener, String url, String title, String confirmText) {
        super(context, ResourceUtils.getStyle(context, "baodianPayDialog"));
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.title = title;
        this.confirmText = confirmText;
    }

    /**
     * Can be called before or after the dialog is created. The resource is always stored for
     * onCreate, and applied at once only if the root view already exists.
     */
    public void setBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        LinearLayout root = (LinearLayout) findViewById(ResourceUtils.getId(context, "ali_de_bd_protocol_root_layout"));
        if (root != null) {
            root.setBackgroundResource(this.backgroundRes);
        }
    }

    @Override // android.app.Dialog, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back (KEYCODE_BACK, 4) or gamepad B (97) counts as declining, but only when a listener
        // is set. The default key handling still runs afterwards in every case.
        if ((keyCode == 4 || keyCode == 97) && listener != null) {
            dismiss();
            listener.onProtocolResult(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.app.Dialog
    protected void onStart() {
        super.onStart();
    }

    @Override // android.app.Dialog
    protected void onStop() {
        super.onStop();
    }

    @Override // android.app.Dialog, android.view.Window.Callback
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Only key-down events for D-pad up (19) and down (20) without Alt are forwarded to the
        // WebView. The dialog still dispatches every event itself, and the event counts as handled
        // if either consumed it.
        if (event.getAction() == 0) {
            switch (event.getKeyCode()) {
                case 19:
                    if (!event.isAltPressed()) {
                        handled = webView.dispatchKeyEvent(event);
                        break;
                    }
                    break;
                case 20:
                    if (!event.isAltPressed()) {
                        handled = webView.dispatchKeyEvent(event);
                        break;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event) || handled;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The listener is told before dismissal. Without a listener, the dialog still closes.
        if (listener != null) {
            listener.onProtocolResult(true);
        }
        dismiss();
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout(context, "ali_de_bd_loan_protocol"));
        LinearLayout root = (LinearLayout) findViewById(ResourceUtils.getId(context, "ali_de_bd_protocol_root_layout"));
        // Applies a background that setBackground stored before the dialog was created.
        if (backgroundRes != 0) {
            root.setBackgroundResource(backgroundRes);
        }
        confirmButton = (Button) findViewById(ResourceUtils.getId(context, "ali_de_bd_consume_loan_confirm"));
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this);
        confirmButton.setOnFocusChangeListener(new ButtonFocusListener(confirmButton, getContext()));
        // Focus starts on the confirm button, so selecting it straight away agrees.
        confirmButton.requestFocus();
        titleView = (TextView) findViewById(ResourceUtils.getId(context, "ali_de_bd_protocol_title"));
        titleView.setText(title);
        webView = (WebView) findViewById(ResourceUtils.getId(context, "ali_de_bd_loan_protocol_wv"));
        loadingView = (LinearLayout) findViewById(ResourceUtils.getId(context, "ali_de_bd_loan_loading_view_ll"));
        WebSettings webSettings = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript is enabled for the agreement page, built-in zoom controls are off, and
        // network images are allowed to load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        webView.setWebViewClient(new ProtocolWebViewClient(this));
        // The page starts loading as soon as the dialog is created.
        webView.loadUrl(url);
    }
}
