/*
 * Receives Getui SDK callbacks, which arrive on a worker thread. A new client id is stored in
 * AppParams, announced with a ScanCodeToLoginEvent, and, when a user is logged in, reported to the
 * server 500 ms later via the app handler. A transmitted message's payload is decoded to text and,
 * only while logged in, parsed as JSON whose type and optional nested data object are posted as a
 * PushEvent on EventBus. The pid, online-state and command-result callbacks only log.
 */
package com.branelia.service;

import android.content.Context;
import android.text.TextUtils;

import com.branelia.AppParams;
import com.branelia.BraneliaApp;
import com.branelia.event.PushEvent;
import com.branelia.event.ScanCodeToLoginEvent;
import com.branelia.network.api.HDPushApis;
import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.http.HttpCallback;
import com.cyrerex.lib.utils.GyLog;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */


public class GexinReceiverService extends GTIntentService
{
	
	public static final int PUSH_TYPE_HOMEWORK = 1;//新作业 1
	public static final int PUSH_TYPE_ANOUNCE = 2;//老师公告 2
	public static final int PUSH_TYPE_PK = 3;//PK信息 3
	public static final int PUSH_TYPE_MESSAGE = 4;//消息推送 4
	public static final int PUSH_TYPE_MEDAL = 5;//奖章获取 5
	public static final int PUSH_TYPE_RECOGNIZE_RESULT = 7;//英语识别结果
	
	
	public static final int PUSH_TYPE_PAY_SUCCESS = 14;//充值成功

	public static final int PUSH_TYPE_PHONE_CALL_TV = 13; // 收到电话通知电视关闭
	public static final int PUSH_TYPE_RSP_RECORD_CAPTION = 100;//识别到句子，返回该类型的推送
	public static final int PUSH_TYPE_RSP_RECORD_WORD = 101;//识别到单词，返回该类型推送
	public static final int PUSH_TYPE_BIND_SUCCESS = 15;//解绑成功
	public static final int PUSH_TYPE_SCAN2LOGIN_SUCCESS = 16;//扫码登录成功
	
	private final String TAG = "GexinReceiverService";
	
	@Override
	public void onReceiveServicePid(Context context, int pid)
	{
		GyLog.d(TAG,   "onReceiveServicePid -------------- pid: " + pid);
	}
	
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		GyLog.e(TAG, "onReceiveClientId -------------- clientid: " + clientid);

		modifyCliendId(clientid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		GyLog.d(TAG,   "onReceiveMessageData -------------- msg: " + msg);

		msg.getAppid();
		msg.getTaskId();
		msg.getMessageId();
		msg.getPkgName();
		msg.getClientId();

		byte[] payload = msg.getPayload();
		if (payload != null) {
			// Decodes with the platform default charset, which is UTF-8 on Android.
			String data = new String(payload);
			
			GyLog.d(TAG, "Got Payload:" + data);
			
			// Parsing and event posting happen on this callback's worker thread.
			parsePayload(context, data);
		} else {
			GyLog.d(TAG, "reveiver payload == null !");
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online)
	{
		GyLog.d(TAG, "onReceiveOnlineState -------------- online: " + online);
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage)
	{
		GyLog.d(TAG,   "onReceiveCommandResult -------------- cmdMessage: " + cmdMessage);
		
		int action = cmdMessage.getAction();

		// Every recognised action code only logs the result its message names; unmatched codes are
		// ignored.
		if (action == 10009)
		{
			GyLog.d(TAG,   "onReceiveCommandResult ----- action == PushConsts.SET_TAG_RESULT");
			
		}
		else if (action == 10010)
		{
			GyLog.d(TAG, "onReceiveCommandResult ----- action == PushConsts.BIND_ALIAS_RESULT");
			
		}
		else if (action == 10011)
		{
			GyLog.d(TAG,   "onReceiveCommandResult ----- action == PushConsts.UNBIND_ALIAS_RESULT");
		}
		else if (action == 10006)
		{
			GyLog.d(TAG, "onReceiveCommandResult ----- action == PushConsts.THIRDPART_FEEDBACK");
		}
		
	}	
	
	private void parsePayload(Context context, String payload){
		// When no user is logged in the payload is dropped without parsing.
		if(!AppParams.getInstance().isLogon()){
			return;
		}
		try {
			JSONObject object = new JSONObject(payload);
			// optInt yields 0 when "type" is absent or not numeric, so such payloads still post a
			// PushEvent with type 0.
			final int type = object.optInt("type");
			// 通知的title
			object.optString("title");
			// 通知的内容
			object.optString("text");
			// 数据
			JSONObject data = null;
			// optString yields an empty string when "data" is missing, leaving data null; a
			// non-JSON data string throws and is caught below, so nothing is posted.
			final String dataStr = object.optString("data");
			if(!TextUtils.isEmpty(dataStr)){
				data = new JSONObject(dataStr);
			}
			
			// With only a default branch, every type is forwarded unchanged:
			// {"type":3,"data":"{\"id\":1}"} posts PushEvent(3, {"id":1}).
			switch(type){
				default:
					EventBus.getDefault().post(new PushEvent(type, data));
					break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private void modifyCliendId(final String cid) {
		// The id is saved and announced before the login check, so it is kept even when nobody is
		// logged in.
		AppParams.getInstance().setClientId(cid);
		EventBus.getDefault().post(new ScanCodeToLoginEvent());
		if(!AppParams.getInstance().isLogon()) {
			return;
		}
		// The server report runs 500 ms later on the app handler, and neither callback acts on its
		// result.
		BraneliaApp.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				HDPushApis.modifyStuClientid(TAG, cid, new HttpCallback<GyBaseResponse>() {
					@Override
					public void onSuccess(GyBaseResponse data) {

					}

					@Override
					public void onFailed(GyBaseResponse data, Throwable error) {

					}
				});
			}
		}, 500);
	}
}
