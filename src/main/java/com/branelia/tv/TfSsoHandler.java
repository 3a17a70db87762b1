/*
 * Handler that opens an external sign-in app with a signed request. A what of 0 fixes the
 * timestamp and opens the sign-in screen for a result. A what of 1 reuses the stored timestamp and
 * opens the account settings screen. Both build the same extras and signature from the client id,
 * a fresh random nonce, the scope and the timestamp, and both log any exception instead of
 * throwing it.
 */
package com.branelia.tv;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.branelia.pay.tongfang.Encrypt;

import java.util.UUID;

class TfSsoHandler extends Handler {

    final TVTFGoodListActivity activity;

    TfSsoHandler( TVTFGoodListActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.log("TFActivity", "tfssoHandler handleMessage:" + msg);

        if (msg.what == 0) {// 登陆sso
            // msg.obj must be a Long, because it is unboxed here.
            long timestamp = (Long) msg.obj;

            // The current time is the default. Only a positive timestamp from the message replaces
            // it, so 0 or a negative value keeps the local clock.
            activity.time_stamp_app = System.currentTimeMillis();
            if (timestamp > 0) {
                activity.time_stamp_app = timestamp;

                activity.log("TFActivity", "timestamp", activity.time_stamp_app + "");
            }

            try {
                // Each request gets a fresh random nonce, which goes into both the extras and the
                // signature.
                String clientNonce = UUID.randomUUID().toString(); // 随机字串

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setAction("android.intent.action.VIEW");

                i.putExtra("client_id", TVTFGoodListActivity.client_id);
                i.putExtra("client_nonce", clientNonce);
                i.putExtra("time_stamp", activity.time_stamp_app);
                i.putExtra("scope", activity.scope);

                // The signature uses the fixed scope string, not activity.scope.
                Encrypt.SignatureUtil param = Encrypt.sigutls(TVTFGoodListActivity.client_secret); // 以下同样参数用于签名
                param.append("client_id", TVTFGoodListActivity.client_id);
                param.append("client_nonce", clientNonce);
                param.append("scope", "openid,email,phone");
                param.append("time_stamp", activity.time_stamp_app);
                // The signature is keyed by the client secret and covers the same client id, nonce
                // and timestamp that are sent as extras.
                String sig = param.signature();
                i.putExtra("sig", sig);

                i.setComponent(new ComponentName("com.ods.sso", "com.ods.sso.AccountSignInSetActivity"));
                // Request code 20123 identifies this sign-in result when it comes back to the
                // activity.
                activity.startActivityForResult(i, 20123);

            } catch (Exception e) {
                // Any failure, such as the sign-in app not being installed, is only logged.
                activity.log("TFActivity", "TF-ORDER", e.toString());

            }

        } else if (msg.what == 1) { // 执行ssoset

            try {
                String clientNonce = UUID.randomUUID().toString(); // 随机字串

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setAction("android.intent.action.VIEW");

                i.putExtra("client_id", TVTFGoodListActivity.client_id);
                i.putExtra("client_nonce", clientNonce);
                // Uses the timestamp last set by a what 0 message.
                i.putExtra("time_stamp", activity.time_stamp_app);
                i.putExtra("scope", activity.scope);

                Encrypt.SignatureUtil param = Encrypt.sigutls(TVTFGoodListActivity.client_secret); // 以下同样参数用于签名
                param.append("client_id", TVTFGoodListActivity.client_id);
                param.append("client_nonce", clientNonce);
                param.append("scope", "openid,email,phone");
                param.append("time_stamp", activity.time_stamp_app);
                String sig = param.signature();
                i.putExtra("sig", sig);

                i.setComponent(new ComponentName("com.ods.sso", "com.ods.sso.AccountSetActivity"));
                // Started without asking for a result, unlike the sign-in screen.
                activity.startActivity(i);

            } catch (Exception e) {
                activity.log("TFActivity", "TF-ORDER", e.toString());

            }

        }
    }
};
