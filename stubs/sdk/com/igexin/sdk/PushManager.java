// Stand-in for the Getui push SDK: PushManager. The push gateway is the app's own content server
// (scheme://host:port/ of AppConst.NEW_SERVER_URL + "getui/"): one daemon thread registers for a
// client id there, then polls for messages about once a second and hands them to the app's
// GTIntentService subclass on the main thread.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branelia.AppConst;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Nothing is polled until the first registerPushIntentService starts the single worker, and the
 * loop stays idle until initialize has set the gateway. A failed round is retried a second later.
 * Registering again clears the held client id so that the next round registers anew. Each callback
 * goes to a new instance of the receiver class, made through its no-arg constructor. turnOnPush
 * and pushOn affect nothing here, and getClientid ignores its context and gives null until
 * registration succeeds.
 */
public class PushManager {

    private static final long POLL_MS = 1000;

    private static final PushManager INSTANCE = new PushManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile Context appContext;
    private volatile String gateway;
    private volatile Class<? extends GTIntentService> receiverClass;
    private volatile String clientId;
    private volatile boolean pushOn;
    private Thread worker;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        appContext = context.getApplicationContext();
        try {
            URL server = new URL(AppConst.NEW_SERVER_URL);
            gateway = server.getProtocol() + "://" + server.getAuthority() + "/getui/";
        } catch (Exception e) {
            gateway = null;
        }
        pushOn = true;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        receiverClass = serviceClass;
        synchronized (this) {
            // A new registration asks the gateway for a client id again.
            clientId = null;
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loop();
                    }
                }, "getui-push");
                worker.setDaemon(true);
                worker.start();
            }
        }
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    private void loop() {
        while (true) {
            try {
                String base = gateway;
                Context context = appContext;
                if (base != null && context != null) {
                    String cid = clientId;
                    if (cid == null) {
                        register(base, context);
                    } else {
                        pull(base, context, cid);
                    }
                }
            } catch (Exception e) {
                // network failures are retried on the next round
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void register(String base, final Context context) throws Exception {
        // A Getui client id belongs to the app's install on a device, so it is asked for with both.
        String device = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        JSONObject answer = get(base + "register?appid=" + encode(context.getPackageName())
                + "&deviceid=" + encode(String.valueOf(device)));
        final String cid = answer.optString("clientid", "");
        if (cid.isEmpty()) {
            return;
        }
        clientId = cid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                newReceiver().onReceiveClientId(context, cid);
            }
        });
    }

    private void pull(String base, final Context context, String cid) throws Exception {
        JSONObject answer = get(base + "pull?clientid=" + encode(cid));
        JSONArray messages = answer.optJSONArray("messages");
        if (messages == null) {
            return;
        }
        String pkg = context.getPackageName();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject m = messages.getJSONObject(i);
            final GTTransmitMessage msg = new GTTransmitMessage(pkg, pkg, cid,
                    m.optString("messageid"), m.optString("taskid"),
                    m.optString("payload").getBytes(StandardCharsets.UTF_8));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    newReceiver().onReceiveMessageData(context, msg);
                }
            });
        }
    }

    private GTIntentService newReceiver() {
        try {
            return receiverClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + receiverClass, e);
        }
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static JSONObject get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            conn.disconnect();
        }
    }
}
