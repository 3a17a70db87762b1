/*
 * Request parameters sent as a JSON body that fill in device, version, channel, terminal type and
 * user identity fields as soon as they are built, so callers add only request-specific values.
 */
package com.cyrerex.lib.http;

import android.text.TextUtils;

import com.branelia.AppEnvironment;
import com.branelia.AppParams;
import com.branelia.network.model.HDUserModel;
import com.loopj.android.http.RequestParams;

public class HttpRequestParams extends RequestParams
{

    private String mCommand;

    public HttpRequestParams()
    {
        super();
        initBaseParams();
    }

    /**
     * The command is stored before the base fields are put. It is kept on the object and is not
     * itself added as a parameter.
     */
    public HttpRequestParams(String command)
    {
        super();
        setCommand(command);
        initBaseParams();
        // 使用json格式
        setUseJsonStreamer(true);
    }

    public String getCommand()
    {
        return mCommand;
    }

    public void setCommand(String command)
    {
        this.mCommand = command;
    }

    public void doAuthSigh()
    {

    }

    /**
     * 添加基础参数到http请求参数中
     */
    private void initBaseParams()
    {
        setUseJsonStreamer(true);
        put("deviceid", AppEnvironment.getDeviceId());
        put("version_name", AppEnvironment.VERSION_NAME);
        put("version_code", AppEnvironment.VERSION_CODE);
        put("channelid",AppEnvironment.CHANNEL);
        put("terminaltype", 7);
        // Identity comes from the signed-in user model when one exists, including the default
        // child's id if there is one; otherwise it comes from the separately stored user bean.
        HDUserModel curUser = AppParams.getInstance().getUser();
        if (curUser != null)
        {
            put("userid", curUser.userId);
            put("token", curUser.token);
            if(curUser.getDefaultChildren()!=null) put("childrenid", curUser.getDefaultChildren().childrenId);
        }
        else if (AppParams.getInstance().getUserBean() != null)
        {
            // Screens reached from home's adverts act for the user signed in on home.
            put("userid", AppParams.getInstance().getUserId());
            put("token", AppParams.getInstance().getUserBean().getToken());
        }
        // clientid is sent only when it is non-empty.
        if (!TextUtils.isEmpty(AppParams.getInstance().getClientId()))
            put("clientid", AppParams.getInstance().getClientId());
    }
}
