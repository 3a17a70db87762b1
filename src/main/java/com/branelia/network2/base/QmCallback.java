/*
 * A base Retrofit callback that routes each finished call into onSuccess or onFailed and shows
 * errors to the user. A response with a body is logged and checked for a non-success
 * BaseResponeState. Its message is toasted, except for code 20000, which shows a dialog whose
 * dismissal clears the stored user and opens TVHomeMainAcitivity. GyBaseResponse bodies are then
 * processed and passed to onSuccess. A missing body or a transport error goes through onFailure,
 * which logs, toasts a network error and calls onFailed with a null body.
 */
package com.branelia.network2.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.branelia.AppParams;
import com.branelia.BraneliaApp;
import com.branelia.network.response.GyBaseResponse;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.TVHomeMainAcitivity;
import com.branelia.utility.DialogUtils;
import com.branelia.utility.GyActivityManager;
import com.cyrerex.lib.ui.BaseFragmentActivity;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.ToastUtils;

import java.lang.reflect.Field;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class QmCallback<T> implements Callback<T> {

    public abstract void onSuccess(T t);

    public void onProgress(int len, int total) {

    }

    /**
     * Every path in this class passes null as the body, so implementations should rely on the
     * throwable.
     */
    public abstract void onFailed(T t,Throwable throwable);

    /**
     * Removes every occurrence of "Response" before parsing, then logs the JSON with a one-space
     * indent; text that does not parse is printed as a stack trace and otherwise ignored.
     */
    public void onString(String res) {
        if (res != null) {
            if (res.contains("Response")) {
                res = res.replace("Response", "");
            }
            try {
                JSONObject jsonObject = new JSONObject(res);
                GyLog.d("HTTP result :" + jsonObject.toString(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subclasses return false to suppress the error toast, the code-20000 dialog and the
     * network-error toast.
     */
    public boolean showMsgToast() {
        return true;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T t = response.body();
        // Logs the Response object's string form, not the body.
        onString(response.toString());
        // Retrofit leaves body() null for non-2xx statuses, so those responses also end in
        // onFailure with a NullPointerException, and onFailed receives null.
        if (t == null) {
            GyLog.e("OkHttp", "response.body() is null!");
            onFailure(call, new NullPointerException());
        } else {
            if (showMsgToast()) {
                String msg = null ;
                int code = -1 ;
                // Only bodies implementing BaseResponeState whose isSuccess() is false supply a
                // message and code; a null or empty message skips both the toast and the dialog.
                if (t instanceof BaseResponeState) {
                    if (!((BaseResponeState) t).isSuccess()) {
                        msg = ((BaseResponeState) t).getErrorMsg();
                        code = ((BaseResponeState) t).getRspCode();
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    // Posted 200 ms later on the top activity's handler; the static
                    // showLoginDialog flag stops a second 20000 response from stacking another
                    // dialog until this one is dismissed.
                    if(code == 20000){// 弹框提示，关闭后清空用户信息
                        final BaseFragmentActivity activity = GyActivityManager.getInstance().getTopActivity();
                        final String tempErrorMsg = msg ;
                        activity.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!showLoginDialog){
                                    showLoginDialog = true ;

                                    Dialog dialog = DialogUtils.showSysDialog(activity,"提示",tempErrorMsg,activity.getString(R.string.confirm),null);
                                    dialog.setOwnerActivity(activity);
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // The flag is cleared first so a later 20000 response
                                            // can show the dialog again; the user bean is then
                                            // nulled and persisted before navigating.
                                            showLoginDialog = false ;
                                            // 清空用户信息，回到主界面
                                            AppParams.getInstance().setUserBean(null);
                                            AppParams.getInstance().saveAppParams();
                                            activity.startActivity(TVHomeMainAcitivity.class);
                                        }
                                    });

                                }
                            }
                        },200) ;
                    }else{
                        // 其他错误直接弹提示
                        ToastUtils.showToast(BraneliaApp.getInstance(), msg);
                    }
                }
            }
            if (t != null) {
                // processData runs before onSuccess, so the subclass receives the processed body.
                if (t instanceof GyBaseResponse) {
                    ((GyBaseResponse) t).processData();
                }
            }
            // Reached for any non-null body, including ones whose isSuccess() is false, so
            // subclasses must check the status themselves.
            onSuccess(t);
        }
    }

    /**
     * Static, so it is shared by every callback instance regardless of type.
     */
    private static boolean showLoginDialog = false ;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Request request = call.request();
        GyLog.e("OkHttp", "onFailure():" + request);
        GyLog.e("OkHttp", "onFailure():" + request.url());
        GyLog.e("OkHttp", "onFailure():" + t);
        if (showMsgToast()) {
            ToastUtils.showToast(BraneliaApp.getInstance(), R.string.network_error);
        }
        onFailed(null,t);
    }

    // 通过反射取匿名内部类所属的外部对象
    private static Object getOuterClassObject(Object innerObject) {
        try {
            // getDeclaredField searches only the object's own class; if the field is missing, the
            // exception is swallowed and null is returned.
            Field f = innerObject.getClass().getDeclaredField("this$0");
            if(f != null) {
                f.setAccessible(true);
                return f.get(innerObject);
            }
        } catch (Exception ignored) {
            ;
        }
        return null;
    }

}
