/*
 * Opens a payment screen for one order and reports its result to the caller. startPay stores the
 * callback, copies the order fields plus this device's IPv4 and MAC address into an intent, and
 * starts PayMainActivity. The result comes back as a broadcast. register must have been called so
 * that onReceive hears the com.cbin.sendMsg.pay action, and it maps that broadcast to callback
 * code 1 for success or 0 for failure.
 */
package com.zy.paysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 
 * @ClassName: Payment
 * @Description: 支付接口
 */
public class Payment extends BroadcastReceiver {

    public ResultCallback callback;
    private Context context;

    /**
     * 
     * @Title: getMacAddress
     * @Description: 获得MAC地址
     * 
     */
    private String getMacAddress() {

        // Returns the trimmed address text, or an empty string when no interface file yields any
        // bytes.
        String result = "";
        String Mac = null;
        try {

            // A single read of up to 8192 bytes is taken as the whole file.
            String path = "sys/class/net/eth0/address";
            FileInputStream fis_name = new FileInputStream(path);
            byte[] buffer_name = new byte[8192];
            int byteCount_name = fis_name.read(buffer_name);
            if (byteCount_name > 0) {
                Mac = new String(buffer_name, 0, byteCount_name, "utf-8");
            }
            // An empty eth0 file returns the empty string at once without trying wlan0; only an
            // exception on eth0 leads to the fallback.
            if (Mac == null) {
                fis_name.close();
                return result;
            }
            fis_name.close();

        } catch (Exception io) {
            try {

                // wlan0 is tried only when opening or reading eth0 throws.
                String path = "sys/class/net/wlan0/address";
                FileInputStream fis_name = new FileInputStream(path);
                byte[] buffer_name = new byte[8192];
                int byteCount_name = fis_name.read(buffer_name);
                if (byteCount_name > 0) {
                    Mac = new String(buffer_name, 0, byteCount_name, "utf-8");
                }
                fis_name.close();

            } catch (Exception io2) {
                io2.printStackTrace();
            }
        }
        if (Mac == null) {
            return result;
        }
        return Mac.trim();
    }

    /**
     * 
     * @Title: getLocalIp
     * @Description: 获得本地IP地址
     * 
     */
    private String getLocalIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    // Returns the first non-loopback IPv4 address in enumeration order, skipping
                    // IPv6 and loopback addresses. With several interfaces, the result depends on
                    // that order.
                    if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // This stays empty when no address matches or the interface list cannot be read.
        return ipaddress;
    }

    /**
     * 
     * @Title: register
     * @Description: 广播接收
     * @param context 用于注册广播的上下文
     * 
     */
    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        // The action must match the one checked in onReceive.
        intentFilter.addAction("com.cbin.sendMsg.pay");
        context.registerReceiver(this, intentFilter);
    }

    /**
     * 
     * @Title: startPay
     * @Description: start Pay
     * @param order 商品数据
     * @param context 启动支付界面的上下文
     * @param callback 支付结果回调
     * 
     */
    public void startPay(PayOrder2 order, Context context, ResultCallback callback) {
        // callback is assigned only here, so startPay must run before any matching broadcast
        // reaches onReceive.
        this.callback = callback;
        this.context = context;
        Intent intent = new Intent();
        intent.putExtra("name", order.getName());
        intent.putExtra("price", order.getPrice());
        intent.putExtra("connect", order.getConnect());
        // getQuantity clamps zero or negative quantities to 1 before they are sent.
        intent.putExtra("quantity", order.getQuantity());
        intent.putExtra("cpname", order.getCpName());
        intent.putExtra("appid", order.getAppId());
        intent.putExtra("appname", order.getAppName());
        intent.putExtra("key", order.getKey());
        intent.putExtra("secret", order.getSecret());
        // IP地址
        intent.putExtra("clientip", getLocalIp());
        // MAC地址
        intent.putExtra("macaddress", getMacAddress());
        // This flag is required because context may not be an Activity, and starting an activity
        // from a non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PayMainActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.cbin.sendMsg.pay")) {

            // The broadcast must carry a msg extra. Values other than Fail and Success are
            // ignored, and orderID is passed through unchanged, even when absent.
            if (intent.getStringExtra("msg").equals("Fail")) {
                callback.onResult(0, intent.getStringExtra("orderID"));
            } else if (intent.getStringExtra("msg").equals("Success")) {
                callback.onResult(1, intent.getStringExtra("orderID"));
            }

        }

    }

}
