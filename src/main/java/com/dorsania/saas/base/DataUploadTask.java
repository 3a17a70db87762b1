/*
 * Uploads stored events in batches of up to ten. It loads the key-to-JSON map from EventStore and
 * parses each entry into ReportData. Each batch is sent as one JSON list, AES-encrypted when
 * JHConfig asks for it, in a POST form. A batch is deleted from the store only when the response
 * code is below 400, so failed batches stay stored for a later run.
 */
package com.dorsania.saas.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dorsania.saas.db.EventStore;

import org.json.JSONException;

class DataUploadTask implements Runnable {

	private final Context context;

	DataUploadTask(Context context) {
		this.context = context;

	}

	@Override
	public void run() {
		try {
			Map<String, String> cacheData = EventStore.loadEvents(context);
			if (cacheData.size() > 0) {
				List<String> keyList = new ArrayList<String>(
						cacheData.keySet());
				// Keys are taken off the front of keyList, so each key is tried once per run
				// whether its batch succeeds or not.
				while (keyList.size() > 0) {
					Map<String, String> events = new HashMap<String, String>();
					List<ReportData> postData = new ArrayList<ReportData>();
					int upload_num = keyList.size() < 10 ? keyList.size() : 10;
					for (int i = 0; i < upload_num; i++) {
						try {
							// The key goes into events before parsing, so an entry that fails to
							// parse is still deleted with its batch on success; the break then
							// ends that batch early.
							String key = keyList.remove(0);
							events.put(key, cacheData.get(key));
							Object obj = JsonHelper.fromJson(
									cacheData.get(key), ReportData.class);
							postData.add((ReportData) obj);
						} catch (JSONException e) {
							Logger.logInfo(e.getMessage());
							break;
						}
					}
					try {
						Map<String, String> upload_event = new HashMap<String, String>();
						if (JHConfig.isEncrypt()) {
							// The current time in milliseconds is the per-upload key; a second
							// form field carries that key, encrypted with the one-argument
							// overload.
							String key = String.valueOf(System
									.currentTimeMillis());
							upload_event.put("params", AesUtil.encrypt(key,
									JsonHelper.toJson(postData)));
							upload_event.put("", AesUtil.encrypt(key));
						} else
							upload_event.put("params",
									JsonHelper.toJson(postData));
						String proxyHost = null;
						String host = null;
						String url;
						if (JHConfig.isOpenHttpDns()) {		
							if(JHConfig.isTestEnable())
								host = "";
							else
								host = "";
							// A non-empty answer from NetworkHelper replaces the host name in the
							// URL.
							String httpDNSIp = NetworkHelper.request(context, host);
							if (httpDNSIp != null && !httpDNSIp.equals(""))
								proxyHost = httpDNSIp;
							else
								proxyHost = host;
							url = "http://" + proxyHost
									+ "/appsta.js";
						} else {
							if(JHConfig.isTestEnable())
								url = "http://stats-test.example/appsta.js";
							else
								url = "";
						}
						// 通过 HttpDNS 直连 IP 时需带上原始域名
						if ((host != null && !host.equals("")
								? HttpRequest.post(url).setConnectTimeout2(60 * 1000)
										.setHost(host).addFormFields(upload_event)
								: HttpRequest.post(url).setConnectTimeout2(
										60 * 1000).addFormFields(upload_event)).getResponseCode2() < 400) {
							Logger
									.logTestError("========================================================================");
							Logger
									.logTestError("========================================================================");
							Logger
									.logTestError("");
							Logger
									.logTestError("===========您当前使用的是测试模式,请正式发版前切换到正式模式============");
							Logger
									.logTestError("========================================================================");
							Logger
									.logTestError("========================================================================");
 
							EventStore.removeEvents(context, events);
						}
					} catch (Exception e) {
						// An exception in one batch is only logged, and the loop goes on with the
						// remaining keys.
						Logger.logInfo(e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
