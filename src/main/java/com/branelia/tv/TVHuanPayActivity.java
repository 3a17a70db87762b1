/*
 * Shows a HuanPayView pay page for one product, using the good, order id and notify URL passed in
 * as intent extras "extra0" to "extra2". It fills a `PayInfo` with these values, the user's
 * account id and the device model, then loads it into the view. While the view is visible, the
 * back key goes to the page's script and does not close the activity.
 */
package com.branelia.tv;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.branelia.AppParams;
import com.branelia.network.model.HDGoodModel;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.inject.Injector;
import com.cyrerex.lib.utils.inject.ResId;

import tv.huan.huanpay4.HuanPayView;
import tv.huan.huanpay4.been.PayInfo;

public class TVHuanPayActivity extends Activity {

    /**
     * Comes from the serializable extra "extra0"; its title and price go into the `PayInfo`.
     */
    private HDGoodModel goodModel;
    private String orderId;
    private String notifyUrl;
    /**
     * Assigned by `Injector.inject` from the inflated layout, so it is null until `onCreate` has
     * run that call.
     */
    @ResId(R.id.huan_pay_view)
    private HuanPayView huanPayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huan_pay);
        // Injection has to follow `setContentView`, because the annotated view is looked up in the
        // layout that call inflates.
        Injector.inject(this);
        // With no intent or no extras, nothing is loaded and the pay view stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            goodModel = (HDGoodModel) getIntent().getSerializableExtra("extra0");
            orderId = getIntent().getStringExtra("extra1");
            notifyUrl = getIntent().getStringExtra("extra2");

            // The price is sent in fen, as a whole-number string: a price of 12.5 becomes "1250".
            PayInfo payInfo = new PayInfo();
            payInfo.appSerialNo = orderId;// 订单号
            payInfo.appPayKey = "YOUR_APP_PAY_KEY";
            //商品名称
            payInfo.productName = goodModel.title;
            //商品数量
            payInfo.productCount = "1";
            //商品价格 单位：分
            payInfo.productPrice = String.valueOf((int) (goodModel.price * 100));
            //币种类型：人民币
            payInfo.orderType = "rmb";
            //支付结果通知
            payInfo.noticeUrl = notifyUrl;
            payInfo.signType = "sort_md5";
            payInfo.validateType = "HUAN133";

            GyLog.d("aaa", AppParams.getInstance().getClientId());

            // The account id is this fixed prefix followed by the current user id.
            payInfo.accountID = "SampleVendor_" + AppParams.getInstance().getUserId();
            payInfo.termUnitParam = Build.MODEL;
            // Hands the filled order to the view, which takes over the payment page from here.
            huanPayView.load(this, payInfo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // While the pay view is shown, back is passed to the page's `onKeyBack` script and
            // consumed by returning true, so the activity does not finish.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (huanPayView.getVisibility() == View.VISIBLE) {
                    huanPayView.loadUrl("javascript:onKeyBack()");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If anything throws, the key is reported as not handled and the default `onKeyDown`
            // is skipped.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
