/*
 * Resolves server endpoint URLs from a base address chosen at run time. getUrl and getUrlIp take
 * the base from CacheManager's new IP, else from the first column of the first row of the
 * gateway_url content provider, else from urlIP, and store it in the static url field. getUrl then
 * rebuilds every endpoint string from that base, records each in hashMap under its field name and
 * returns the entry for the caller's key; the service tasks call it before every request. All of
 * this is static state, overwritten on each call and shared by every caller.
 */
package com.jalroria.aios.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jalroria.aios.sdk.storekit.manager.CacheManager;

import java.util.HashMap;

public class GlobalGetUrl {

	/**
	 * Default base, used when neither the cache nor the content provider supplies one; it ends
	 * with a slash because the endpoint paths are appended directly.
	 */
	public static final String urlIP = "http://store.example/";
	
	public static  String url ;

	public static final Uri CONTENT_URI_GATEWAY_URL = Uri.parse("content://com.ods.stb/gateway_url");

	/**
	 * getUrl reassigns each of these from the resolved base, so read them only after it has run.
	 */
	public static String uri_box_login = url + "terminal_app/api/terminal/register_device";
	public static String uri_goods_getGoodsInfo = url + "goods_app/api/sdk/getGoods";
	public static String uri_goods_getOid =  url + "goods_app/api/sdk/buy";
	public static String uri_goods_queryRent = url + "goods_app/api/sdk/queryRent";
	public static String uri_getGoodsPayInfo = url + "goods_app/api/sdk/getGoodsPayInfo";
    public static String uri_findHistory = url + "goods_app/api/sdk/findHistory";
    public static String uri_notifyFinish = url + "goods_app/api/sdk/notifyFinish";
    public static String uri_check_payinfo_url = url + "goods_app/api/sdk/checkGoodsPayInfo/url";
    public static String uri_notify_third_delivery_result = url + "order_app_v2/api/order/third_notify_delivery_result";

	/**
	 * Maps each endpoint's field name, such as "uri_notifyFinish", to its full URL; getUrl fills
	 * it and reads it back within the same call.
	 */
	public static HashMap<String, Object> hashMap = new HashMap<String, Object>();

	public static String getUrl(Context context,String key){
		String url222 = CacheManager.instance().getNewIp();
		ThtfLog.i("TF-Store-kit", "url=" + url222);
		// Only a null from the cache triggers the provider lookup; any other value is used as the
		// base unchanged.
		if (url222 == null) {
			Cursor cr = context.getContentResolver().query(CONTENT_URI_GATEWAY_URL, null, null, null, null);
			if (cr != null) {
				try {
					if (cr.moveToFirst()) {
						String newip = cr.getString(0);
						if (newip != null && !"".equals(newip)) {
							url222 = newip;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						cr.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// A null or empty provider result falls back to urlIP, so this branch always ends with
			// a non-null base.
			if (url222 == null || url222.equals("")){
				url222 = urlIP;
			}
		}
		url =url222;
		uri_box_login = url + "terminal_app/api/terminal/register_device";
		hashMap.put("uri_box_login", uri_box_login);
		uri_goods_getGoodsInfo = url + "goods_app/api/sdk/getGoods";
		hashMap.put("uri_goods_getGoodsInfo", uri_goods_getGoodsInfo);
		uri_goods_getOid =  url + "goods_app/api/sdk/buy";
		hashMap.put("uri_goods_getOid", uri_goods_getOid);
		uri_goods_queryRent = url + "goods_app/api/sdk/queryRent";
		hashMap.put("uri_goods_queryRent", uri_goods_queryRent);
		uri_getGoodsPayInfo = url + "goods_app/api/sdk/getGoodsPayInfo";
		hashMap.put("uri_getGoodsPayInfo", uri_getGoodsPayInfo);
		uri_findHistory = url + "goods_app/api/sdk/findHistory";
		hashMap.put("uri_findHistory", uri_findHistory);
		uri_notifyFinish = url + "goods_app/api/sdk/notifyFinish";
		hashMap.put("uri_notifyFinish", uri_notifyFinish);
        uri_check_payinfo_url = url + "goods_app/api/sdk/checkGoodsPayInfo/url";
        hashMap.put("uri_check_payinfo_url", uri_check_payinfo_url);
        uri_notify_third_delivery_result = url + "order_app_v2/api/order/third_notify_delivery_result";
        hashMap.put("uri_notify_third_delivery_result", uri_notify_third_delivery_result);

		// A key that is not one of the nine names put above returns null.
		Object obj = hashMap.get(key);
		String path = (String) obj;
		return path;
	}

	public static String getUrlIp(Context context,String key){
		String url222 = CacheManager.instance().getNewIp();
		ThtfLog.i("TF-Store-kit", "url=" + url222);
		if (url222 == null) {
			Cursor cr = context.getContentResolver().query(CONTENT_URI_GATEWAY_URL, null, null, null, null);
			if (cr != null) {
				try {
					if (cr.moveToFirst()) {
						String newip = cr.getString(0);
						if (newip != null && !"".equals(newip)) {
							url222 = newip;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						cr.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (url222 == null || url222.equals("")){
				url222 = urlIP;
			}
		}
		// Sets the same shared base as getUrl but leaves the endpoint fields and hashMap
		// untouched; it returns the base itself.
		url =url222;
		ThtfLog.i("TF-Store-kit", "url=" + url);
		return url;
	}
}
