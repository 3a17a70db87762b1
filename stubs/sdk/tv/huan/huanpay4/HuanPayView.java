// Stand-in for the Huan pay SDK: HuanPayView, the WebView that shows Huan's pay page for an
// order. There is no pay service behind it: the page shows the order and says it cannot be paid,
// no payment is ever confirmed, and the page's onKeyBack() leaves the pay screen.
package tv.huan.huanpay4;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import tv.huan.huanpay4.been.PayInfo;

public class HuanPayView extends WebView {

    private Activity activity;

    public HuanPayView(Context context) {
        super(context);
    }

    public HuanPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(Activity activity, PayInfo payInfo) {
        this.activity = activity;
        String html = "<html><body><p>" + TextUtils.htmlEncode(String.valueOf(payInfo.productName))
                + " &times; " + TextUtils.htmlEncode(String.valueOf(payInfo.productCount)) + "</p>"
                + "<p>欢付支付不可用，订单未付款</p></body></html>";
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public void loadUrl(String url) {
        if ("javascript:onKeyBack()".equals(url)) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        super.loadUrl(url);
    }
}
