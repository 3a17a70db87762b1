package com.branelia.network.api;

import android.text.TextUtils;

import com.branelia.AppParams;
import com.branelia.network.response.GyBaseResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.network2.bean.UserBean;
import com.branelia.network2.response.BaseRsp;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.http.HttpRequestParams;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.SharedPreferencesUtils;

/**
 * 功  能: 个推 API
 */
public class HDPushApis extends GyBaseApis {

    /**
     * This overload has no dedupe and no login check. uid is read only for the log line.
     */
    public static void modifyStuClientid(String clientid, HttpCallback<GyBaseResponse> callback) {

        long uid = AppParams.getInstance().getUserId();
        GyLog.e("---------------modifyStuClientid:" + uid + " = " + clientid);

        HttpRequestParams param = new HttpRequestParams("modifyStuClientid_v2");
        param.put("clientid", clientid);
        post(param, callback);
    }


    /**
     * This overload skips binds that are already known. target is used only in the log. The
     * callback argument is not invoked on any path in this method.
     */
    public static void modifyStuClientid(String target, final String clientid, final HttpCallback<GyBaseResponse> callback) {
        GyLog.d(target + "--------------- modifyStuClientid");
        // This holds the uid last bound with a non-empty clientid. It is 0 if no bind has
        // succeeded.
        long lastRegistUid = SharedPreferencesUtils.getLong("geitui_client_str", 0L);
        final long uid = AppParams.getInstance().getUserId();
        GyLog.e("---------------modifyStuClientid:" + uid + " = " + clientid);

        // With no logged-in user nothing is sent.
        if (uid == 0) {
            return;
        }

        // 当前用户已绑定过该设备, 不再重复绑定
        if (!TextUtils.isEmpty(clientid) && uid == lastRegistUid) {
            GyLog.e("gexin ------------modifyStuClientid: user has registed!" + uid);
            return;
        }
        // The request takes its userid and token from the user bean, not from uid. An empty
        // clientid is always sent, even for a user who is already bound.
        UserBean userBean = AppParams.getInstance().getUserBean();
        RetrofitClient.getUserApis().bindGetuiClientid(userBean.getUserid(), userBean.getToken(), clientid).enqueue(new QmCallback<BaseRsp>() {
            @Override
            public void onSuccess(BaseRsp baseData) {
                // The stored uid changes only on a server-confirmed success with a non-empty
                // clientid. An empty-clientid success leaves it as it was.
                if (baseData.isSuccess()) {
                    if (!TextUtils.isEmpty(clientid)) {
                        SharedPreferencesUtils.putLong("geitui_client_str", uid);
                        GyLog.e("gexin ------------modifyStuClientid: user registed!" + uid);
                    } else {
                        GyLog.e("gexin ------------modifyStuClientid: user unregisted!" + uid);
                    }
                }
            }

            @Override
            public void onFailed(BaseRsp failData, Throwable error) {
                GyLog.e("gexin---------------modifyStuClientid failed");
            }
        });
    }

}
