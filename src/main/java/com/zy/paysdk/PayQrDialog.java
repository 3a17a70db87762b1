/*
 * Shows a full-screen dialog with the QR code for one payment and follows that payment until it is
 * paid, expires or the user leaves. onCreate builds the layout from resources looked up by name,
 * scales the QR image and status text to the screen, and starts a background thread. startPayment
 * does the network work. It fetches a server timestamp as the order number, posts the order to
 * create a charge, hands the QR content to handler, and then polls the charge every ten seconds.
 * Results leave startPayment only as handler messages: what 1 carries the QR text, what 2 an error
 * text, and what 3 marks payment success.
 */
package com.zy.paysdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.zy.paysdk.screen.OrderInfo;
import com.zy.paysdk.screen.ScreenUtil;

/**
 * 
 * @ClassName: PayQrDialog
 * @Description: 生成相应的二维码，支付
 */
public class PayQrDialog extends Dialog {

    /**
     * These are the pay type codes matching the literals 1 and 2 that payType is tested against
     * below. Type 2 selects the alipay_qr channel and type 1 selects wx_pub_qr.
     */
    public static int ALIPAY_TYPE = 2;
    public static int WECHAT_TYPE = 1;

    // 二维码
    ImageView qrImage;
    // 支付成功标识
    TextView successText;

    // 上次按返回键的时间
    private long lastBackTime;

    // 服务端接口地址
    private String createUrl = "http://203.0.113.10:3000/payment/";
    private String queryUrl = "http://203.0.113.10:3000/users/";
    private String currentTimeUrl = "http://203.0.113.10:3000/current_time/";

    /**
     * Clearing this stops the polling loop in startPayment. The loop checks it once per cycle, so
     * the stop takes effect only after the current ten-second sleep and query finish.
     */
    public boolean polling = true;

    @SuppressLint("HandlerLeak")
    Handler handler = new MessageHandler(this);

    Context context;

    private int payType;

    OrderInfo orderInfo;

    public PayQrDialog(Context context, int payType, OrderInfo orderInfo) {
        // The dialog style is resolved by name in the host application's package at run time, not
        // through a compiled R class.
        super(context, context.getResources().getIdentifier("com_zy_pay_Dialog", "style", context.getPackageName()));
        this.context = context;
        this.payType = payType;
        this.orderInfo = orderInfo;
    }

    // 二维码布局初始化
    private void initQrViews() {
        RelativeLayout qrLayout = (RelativeLayout) findViewById(context.getResources().getIdentifier("comzypay_lay_qr", "id", context.getPackageName()));
        // The QR background depends on the pay type; any other payType keeps the layout's own
        // background.
        if (payType == 1) {
            qrLayout.setBackgroundResource(context.getResources().getIdentifier("pay_wx_qrbg", "drawable", context.getPackageName()));
        } else if (payType == 2) {
            qrLayout.setBackgroundResource(context.getResources().getIdentifier("pay_zfb_qrbg", "drawable", context.getPackageName()));
        }
        qrImage = (ImageView) findViewById(context.getResources().getIdentifier("comzypay_img_qr", "id", context.getPackageName()));
        RelativeLayout.LayoutParams qrP = (RelativeLayout.LayoutParams) (qrImage).getLayoutParams();
        // Margins are designed for a 1920x1080 screen and scaled to the real size. With
        // screenHeight 720, the top margin is 720 / 1080 * 130 = 86.7, truncated to 86.
        qrP.topMargin = (int) ((float) PayMainActivity.screenHeight / 1080 * 130);
        qrImage.setLayoutParams(qrP);
        successText = (TextView) findViewById(context.getResources().getIdentifier("comzypay_txt_suc", "id", context.getPackageName()));
        RelativeLayout.LayoutParams txtP = (RelativeLayout.LayoutParams) successText.getLayoutParams();
        // On a 1280-wide screen, each side margin is 1280 / 1920 * 80 = 53.3, truncated to 53
        // pixels.
        txtP.leftMargin = (int) ((float) PayMainActivity.screenWidth / 1920 * 80);
        txtP.rightMargin = (int) ((float) PayMainActivity.screenWidth / 1920 * 80);
        txtP.topMargin = (int) ((float) PayMainActivity.screenHeight / 1080 * 300);
        successText.setLayoutParams(txtP);
        ScreenUtil.setScaledTextSize(successText, 30);

    }

    /**
     * 
     * @Title: startPayment
     * @Description: 创建支付订单并轮询支付结果
     * 
     */
    public void startPayment() {
        try {
            // The server's timestamp becomes cpOrderNo. On a non-200 reply, cpOrderNo keeps
            // whatever value orderInfo already had.
            HttpGet getRequest = new HttpGet(currentTimeUrl);
            HttpClient getHttpClient = new DefaultHttpClient();
            HttpResponse getHttpResponse = getHttpClient.execute(getRequest);
            if (getHttpResponse.getStatusLine().getStatusCode() == 200) {
                String entity = EntityUtils.toString(getHttpResponse.getEntity());
                JSONObject json_orderNo = new JSONObject(entity);
                orderInfo.cpOrderNo = json_orderNo.getString("timestamp");
            }

            StringEntity entity;
            DefaultHttpClient httpClient2;
            HttpPost createRequest;
            HttpResponse httpResponse;

            // This is the body for creating the charge; each order field is copied as is, with a
            // channel chosen from payType added below.
            JSONObject json = new JSONObject();
            json.put("cp_name", orderInfo.cpName);
            json.put("cp_key", orderInfo.cpKey);
            json.put("app_id", orderInfo.appId);
            json.put("app_name", orderInfo.appName);
            json.put("consumer_id", orderInfo.consumerId);
            json.put("user_id", orderInfo.userId);
            json.put("device_id", orderInfo.deviceId);
            json.put("name", orderInfo.name);
            json.put("amount", orderInfo.amount);
            json.put("comment", orderInfo.comment);
            json.put("client_ip", orderInfo.clientIp);
            json.put("cp_order_no", orderInfo.cpOrderNo);
            json.put("app_secret", orderInfo.appSecret);
            Log.e("WWW", "cp_name = " + orderInfo.cpName + " app_id = " + orderInfo.appId);

            // 添加源
            if (payType == 1) {
                json.put("channel", "wx_pub_qr");
            } else if (payType == 2) {
                json.put("channel", "alipay_qr");
            }
            // Only payType 1 or 2 adds a channel key; the body then goes out as UTF-8 JSON.
            entity = new StringEntity(json.toString(), "UTF-8");

            httpClient2 = new DefaultHttpClient();
            createRequest = new HttpPost(createUrl);
            createRequest.setEntity(entity);
            createRequest.setHeader("Accept", "application/json");
            createRequest.setHeader("Content-Type", "application/json");
            httpResponse = httpClient2.execute(createRequest);

            // A non-200 reply ends the method without sending any message to handler.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                JSONObject responseJSON = new JSONObject(result);
                // A reply with credential carries the QR content. A reply with message instead is
                // an error, and its text goes to handler as what 2.
                if (responseJSON.has("credential")) {
                    JSONObject credential = responseJSON.getJSONObject("credential");

                    String qrCodeContent = null;
                    if (payType == 1) {
                        // getString throws JSONException when credential lacks the key for this
                        // pay type, and the outer catch only prints it.
                        qrCodeContent = credential.getString("wx_pub_qr").trim();
                    } else if (payType == 2) {
                        qrCodeContent = credential.getString("alipay_qr").trim();
                    }
                    // An empty or null QR string skips polling entirely, for example when payType
                    // is neither 1 nor 2.
                    if (qrCodeContent != null && !"".equals(qrCodeContent)) {
                        // new QR code
                        try {
                            Message msg = new Message();
                            // For what 1, obj holds the QR content string.
                            msg.what = 1;
                            msg.obj = qrCodeContent;
                            handler.sendMessage(msg);

                            // Each poll sends the id from the create reply as ch_id.
                            String ch_id = responseJSON.getString("id").trim();
                            while (polling) {
                                // The sleep comes before each query, so the first status check
                                // happens ten seconds after the QR message is sent.
                                Thread.sleep(10000);
                                JSONObject queryJSON = new JSONObject();
                                queryJSON.put("ch_id", ch_id);
                                StringEntity queryEntity = new StringEntity(queryJSON.toString(), "UTF-8");
                                DefaultHttpClient httpClient3 = new DefaultHttpClient();
                                HttpPost queryRequest = new HttpPost(queryUrl);
                                queryRequest.setEntity(queryEntity);
                                queryRequest.setHeader("Accept", "application/json");
                                queryRequest.setHeader("Content-Type", "application/json");
                                HttpResponse queryResponse = httpClient3.execute(queryRequest);
                                if (queryResponse.getStatusLine().getStatusCode() == 200) {
                                    String queryResponseStr = EntityUtils.toString(queryResponse.getEntity());
                                    // A literal null body marks an expired charge. It is checked
                                    // before parsing because JSONObject cannot parse null as an
                                    // object.
                                    if (queryResponseStr.trim().equals("null")) {
                                        // null indicates expired Charge object
                                        Message msg2 = new Message();
                                        msg2.what = 2;
                                        msg2.obj = "订单已失效。";
                                        handler.sendMessage(msg2);
                                        polling = false;
                                        return;
                                    }
                                    JSONObject respJSON = new JSONObject(queryResponseStr);
                                    // When paid, the flag is cleared and what 3 is sent, so the
                                    // while condition ends the loop. An unpaid reply or a non-200
                                    // status just waits for the next cycle.
                                    if (respJSON.getBoolean("paid")) {
                                        polling = false;
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            }
                            return;
                        } catch (Exception e) {
                            // Any failure while polling, such as a missing paid field or an
                            // interrupted sleep, ends the loop here with only a printed trace; no
                            // message reaches handler.
                            e.printStackTrace();
                        }
                    }
                } else if (responseJSON.has("message")) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = responseJSON.getString("message").trim();
                    handler.sendMessage(msg);
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, so the window setup has to
        // come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Layout and view ids are looked up by name, so they resolve against the host package's
        // resources.
        setContentView(context.getResources().getIdentifier("comzypay_dialog_pay_qr", "layout", context.getPackageName()));
        initQrViews();
        // startPayment blocks on HTTP calls and ten-second sleeps, so it cannot run on the UI
        // thread that calls onCreate.
        new Thread(new UpdateRunnable(this)).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within two seconds: the first only shows a toast, and the second
        // stops polling and closes. lastBackTime starts at 0, so the first press always takes the
        // toast branch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            // Presses at t and t+1500 ms differ by 1500, which is not above 2000, so the second
            // press dismisses. A press at t+2500 shows the toast again and restarts the window.
            if (currentTime - lastBackTime > 2000) {
                Toast.makeText(context, "订单未完成，确定退出？", Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                polling = false;
                dismiss();
            }

            // Consuming the back key stops the default Dialog handling from closing the dialog on
            // a single press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
