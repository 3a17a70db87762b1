/*
 * Provides the shared background steps for the store tasks: each subclass's doInBackground first
 * calls checkboxLogin, which registers the box once and caches its ID, then sends its own request
 * through httpDesJson or httpGetJson. Those helpers turn network and format errors into a result
 * instead of throwing. They return a Bundle whose int "refer" is REFER_SUCCESS with the JSON text
 * under "body", or a zero or negative code with a "msg". A reply whose TF_ENCODE response header
 * says DES is decrypted with the caller's key before the JSON check. download writes one byte
 * range of a remote file into a temp file at that range's offset.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.jalroria.aios.sdk.storekit.manager.CacheManager;
import com.jalroria.aios.utils.Base64DES;
import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.HttpTool;
import com.jalroria.aios.utils.ThtfLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type parameters pass straight through to AsyncTask; the base doInBackground only performs
 * the login and yields null, so a subclass must override it to produce a result.
 */
public class BaseAsynTask<E,F,G> extends AsyncTask<E, F, G>{
	/**
	 * Process-wide cache instance, read for the box ID, GUID, ROM and encode values that go into
	 * headers and keys.
	 */
	protected CacheManager cacheManager;
	/**
	 * Receives the result from the subclasses' onPostExecute; when null, the result is dropped.
	 */
	protected AsynTaskListener listener =null;
	protected Context mContext=null;
	private static final String serviceName = "BaseAsynTask";
	public static final int REFER_ERROR=0;//http 未知错误
	public static final int REFER_ERROR_PARAM=-1;//http 参数错误--对应非空，error
	public static final int REFER_ERROR_SERVER=-2;//http 服务器错误
	public static final int REFER_ERROR_NULLBODY=-3;//http 返回内容为空
	public static final int REFER_ERROR_DES=-4;//http 返回内容不是json

	/**
	 * Callers test refer >= REFER_SUCCESS, so each error code above is zero or negative.
	 */
	public static final int REFER_SUCCESS=1;//成功
	
	public BaseAsynTask(Context context,AsynTaskListener listener) {
		super();
		mContext=context;
		this.listener =listener;
		cacheManager=CacheManager.instance();
	}
	@Override
	protected G doInBackground(E... params) {
		checkboxLogin();
		return null;
	}
	/**
	 * Registers the box with the server only when no box ID is cached; once an ID is stored, later
	 * calls return without any network traffic. Every failure is logged and swallowed, so a failed
	 * login leaves the ID empty and the task still goes on with its own request.
	 */
	public void checkboxLogin(){
		
		try {
			String boxID=cacheManager.getBoxID();
			if(boxID==null||"".equals(boxID)){
				ThtfLog.i("TF-Store-kit", "BaseAsynTask:boxLogin");
				int refer=0;
				String key=cacheManager.getBOXGUID();
				String device_id=cacheManager.getOSVersion();
				JSONObject body = new JSONObject();
				body.put("guid", key);
				body.put("os_version", device_id);
				// Only the ROM header is sent, because the cached box ID is empty at this point.
				Header[] headers={
						new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM())
				};
				String reqBody=body.toString();
				ThtfLog.i("TF-Store-kit", "BaseAsynTask:boxLogin body="+reqBody);
				String url=GlobalGetUrl.getUrl(mContext, "uri_box_login");
				ThtfLog.i("TF-Store-kit", "BaseAsynTask:boxLogin url="+url);
				Bundle bundle=this.httpDesJson(url, "uri_box_login", reqBody, headers,false,null);
				try{
					// There are two levels of status: the transport refer from httpDesJson, then
					// the server's own refer inside the JSON body; both must be >= 1 before the ID
					// is stored.
					refer=bundle.getInt("refer");
					if(refer>=REFER_SUCCESS){
						String reqBody2=bundle.getString("body");
						JSONObject jsonBody = new JSONObject(reqBody2);
						// A body with no refer field counts as failure (0), so a reply such as
						// {"id":"x"} stores nothing.
						refer=0;
						if(!jsonBody.isNull("refer"))
							refer=jsonBody.getInt("refer");
						if(refer>=REFER_SUCCESS){
							ThtfLog.i("TF-Store-kit", "BaseAsynTask:boxLogin run done");
								// getString throws JSONException when id is missing; the inner
								// catch logs it and the cache stays unchanged.
								String id=jsonBody.getString("id");
								cacheManager.setBoxID(id);
						} else{
							String msg = "";
							if(!jsonBody.isNull("msg"))
								msg = jsonBody.getString("msg");
							ThtfLog.i("TF-Store-kit", "BaseAsynTask:boxLogin server err refer=" + refer+"msg="+msg);
						}
					} else{
						ThtfLog.i("TF-Store-kit", "BaseAsynTask:boxLogin err refer=" + bundle.getInt("refer")+"msg="+bundle.getString("msg"));						
					}
				}catch(JSONException e){	
					ThtfLog.i("TF-Store-kit", "BaseAsynTask:boxLogin parse error="+e.getMessage());
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
			ThtfLog.i("TF-Store-kit", "BaseAsynTask:boxLoginprepare parameter error");
		}
	}

	/**
	 * Fetches bytes startPos..endPos and writes them into tempFile starting at startPos, so calls
	 * with disjoint ranges can fill one file. Returns 1 when the stream ends, and -1 on a refused
	 * range or any exception.
	 */
	public int download(URL mDownURL,long startPos, long endPos,File tempFile) {
		HttpURLConnection httpCon = null;
		InputStream input = null;
		RandomAccessFile threadFile = null;
		try {
			httpCon = (HttpURLConnection) mDownURL.openConnection();
			httpCon.setConnectTimeout(5000);
			httpCon.setRequestMethod("GET");
			httpCon.setRequestProperty("Accept-Language", "zh-CN");
			httpCon.setRequestProperty("Referer", mDownURL.toString());
			httpCon.setRequestProperty("Charset", "UTF-8");
			// Range bounds are inclusive: startPos 1024 and endPos 2047 ask for exactly 1024
			// bytes.
			httpCon.setRequestProperty("Range", "bytes=" + startPos + "-"+ endPos);
			httpCon.setRequestProperty("Connection", "Keep-Alive");
			// A non-206 reply to a request starting above offset 0 means the range was not
			// applied, and writing that body at startPos would put the wrong bytes there, so it
			// stops. At startPos 0 a plain 200 with the full body is accepted, since it lines up
			// with offset 0.
			if (httpCon.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && startPos != 0) {
				ThtfLog.e("TF-Store-kit", "download range not honored, code="+httpCon.getResponseCode());
				return -1;
			}
			
			
			input = httpCon.getInputStream();
			byte[] byte_buffer = new byte[1024];
			int len=-1;
			// In rwd mode each write's content is synced to storage; opening does not truncate, so
			// bytes already written for other ranges are kept.
			threadFile = new RandomAccessFile(tempFile, "rwd");
			threadFile.seek(startPos);// 设置FILE文件的指针在开始处
			while ((len = input.read(byte_buffer, 0, byte_buffer.length)) != -1) {
				threadFile.write(byte_buffer, 0, len);// 写入临时文件
			}
			threadFile.close();
			input.close();
			ThtfLog.e("TF-Store-kit", "tempFile percent="+tempFile.length());
			return 1;// 下载完成
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (threadFile != null) threadFile.close();
			} catch (Exception ignored) {
			}
			try {
				if (input != null) input.close();
			} catch (Exception ignored) {
			}
			if (httpCon != null) httpCon.disconnect();
		}
	}


	/**
	 * Sends params through HttpTool.send to urlfull, DES-encrypting the body with key when isDes
	 * is set, and sorts the reply into the refer/body/msg Bundle; uri only labels the error
	 * message. header must be non-null: it is iterated before the try block, so a null throws to
	 * the caller instead of becoming REFER_ERROR.
	 */
	public Bundle httpDesJson(String urlfull,String uri,String params, Header[] header,boolean isDes,String key) {
		StringBuffer log=new StringBuffer();
		String date=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		log.append(date+"\n");
		log.append("header=");
		for (Header h : header) {
			log.append(h.getName() + ":" + h.getValue() + ",");
		}
		log.append("\nkey:"+cacheManager.getBOXGUID()+"\n");
		Bundle bundle = new Bundle();
		
		HttpTool httpTool=new HttpTool();
		try {
			int refer=REFER_ERROR;
			String responseV=null;
			if(urlfull == null ||urlfull.equals("")){
				refer = REFER_ERROR_PARAM;
				bundle.putInt("refer", refer);
				bundle.putString("msg", "url = null uri="+uri);
				return bundle;
			}else{
				
				String reqBody= params;
				// A null or empty body is never encrypted, whatever isDes says.
				if(reqBody!=null && !reqBody.equals("")){
					if(isDes){
						ThtfLog.i("TF-Store-kit", "BaseAsynTask:send body = "+reqBody);
						log.append("BaseAsynTask:send body = "+reqBody+"\n");
						reqBody=Base64DES.base64des(key, reqBody, true, 0, null, null);
						log.append("BaseAsynTask:send desbody = "+reqBody+"\n");
					}
				}
				ThtfLog.i("TF-Store-kit", "BaseAsynTask:send desbody = "+reqBody);
				log.append("BaseAsynTask:send url = "+urlfull+"\n");
				int code=httpTool.send(urlfull,reqBody,header);
				// Any status other than 200, including other 2xx codes, gives REFER_ERROR_SERVER.
				if (code == HttpURLConnection.HTTP_OK) {
					responseV=httpTool.httpread();
					if (responseV != null && !responseV.equals("")){
						String rawResponse=responseV;
						// Decryption follows the response header, not isDes, so a plain request
						// can still get an encrypted reply that is decrypted with the same key.
						String encode=httpTool.getResponseHeader("TF_ENCODE");
						//DES 加密
						if(encode.equals("DES")){
							//解密
							long d=System.currentTimeMillis();
							ThtfLog.i("TF-Store-kit", "BaseAsynTaskhttp reqbody size="+responseV.length());
							log.append("BaseAsynTaskhttp reqbody size="+responseV.length()+"\n");
							responseV=Base64DES.base64des(key, responseV, false, 0, null, null);
							int len=responseV.length();
							long t=System.currentTimeMillis()-d;
							ThtfLog.i("TF-Store-kit", "BaseAsynTaskhttp body size="+responseV.length()+",t="+t);
							log.append("BaseAsynTaskhttp body size="+responseV.length()+"\n");
						}
						// JSON is recognised only by its first character: a reply starting with {
						// or [ succeeds, while a reply such as OK, or one with leading whitespace,
						// gives REFER_ERROR_DES even though nothing was decrypted.
						if(responseV.charAt(0)=='{'||responseV.charAt(0)=='['){
							ThtfLog.i("TF-Store-kit", "BaseAsynTask:http read body = "+responseV);
							//处理返回的json
							bundle.putInt("refer", REFER_SUCCESS);
							bundle.putString("body", responseV);
						}else{
							refer = REFER_ERROR_DES;
							ThtfLog.i("TF-Store-kit", "BaseAsynTask: error=reqBody not json="+rawResponse);
							bundle.putInt("refer", refer);
							bundle.putString("msg", "http read body not json");
							return bundle;
						}
					} else {
						refer = REFER_ERROR_NULLBODY;
						ThtfLog.i("TF-Store-kit", "BaseAsynTask: error is reqBody == null");
						bundle.putInt("refer", refer);
						bundle.putString("msg", "http read body = null");
						return bundle;
					}
				} else {
					refer = REFER_ERROR_SERVER;
					ThtfLog.i("TF-Store-kit", "BaseAsynTaskhttp send error code="+code);
					bundle.putInt("refer", refer);
					bundle.putString("msg", "http send error code="+code);
					return bundle;
				}
			}
		}catch (Exception e) {
			ThtfLog.i("TF-Store-kit", "BaseAsynTaskhttp error ="+e.getMessage());
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "http error ="+e.getMessage());
			return bundle;
		}
		return bundle;
	}
	/**
	 * Sorts the reply the same way as httpDesJson, but sends only headers through httpGetMethod,
	 * with no request body and no decryption, so the reply must already be plain JSON text.
	 */
	public Bundle httpGetJson(String urlfull,String uri, Header[] header) {
		long d=System.currentTimeMillis();
		Bundle bundle = new Bundle();
		HttpTool httpTool=new HttpTool();
		try {
			int refer=REFER_ERROR;
			String responseV=null;
			if(urlfull == null ||urlfull.equals("")){
				refer = REFER_ERROR_PARAM;
				bundle.putInt("refer", refer);
				bundle.putString("msg", "url = null uri="+uri);
				return bundle;
			}else{
				int code=httpTool.httpGetMethod(urlfull,header);
				// Logs the milliseconds since entry, once after the request and again after a
				// successful read.
				ThtfLog.i("TF-Store-kit", BaseAsynTask.serviceName+urlfull+"-----DES+HTTP---Time="+(System.currentTimeMillis()-d));
				if (code == HttpURLConnection.HTTP_OK) {
					responseV=httpTool.httpread();
					ThtfLog.i("TF-Store-kit", "BaseAsynTaskhttp reqbody ="+responseV);
					if (responseV != null && !responseV.equals("")){
						if(responseV.charAt(0)=='{'||responseV.charAt(0)=='['){
							//处理返回的json
							bundle.putInt("refer", REFER_SUCCESS);
							bundle.putString("body", responseV);
							ThtfLog.i("TF-Store-kit", BaseAsynTask.serviceName+urlfull+"-----ALL---Time="+(System.currentTimeMillis()-d));
						}else{
							refer = REFER_ERROR_DES;
							ThtfLog.i("TF-Store-kit", "BaseAsynTask: error=reqBody not json="+responseV);
							bundle.putInt("refer", refer);
							bundle.putString("msg", "http read body not json");
							return bundle;
						}
					} else {
						refer = REFER_ERROR_NULLBODY;
						ThtfLog.i("TF-Store-kit", "BaseAsynTask: error is reqBody == null");
						bundle.putInt("refer", refer);
						bundle.putString("msg", "http read body = null");
						return bundle;
					}
				} else {
					refer = REFER_ERROR_SERVER;
					bundle.putInt("refer", refer);
					bundle.putString("msg", "http send error code="+code);
					return bundle;
				}
			}
		}catch (Exception e) {
			ThtfLog.i("TF-Store-kit", "BaseAsynTaskhttp error ="+e.getMessage());
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "http error ="+e.getMessage());
			return bundle;
		}
		return bundle;
	}

	/**
	 * Sends and decrypts like httpDesJson, but on success the Bundle holds only refer =
	 * REFER_SUCCESS with no body, and a non-empty reply is enough for success. An empty reply
	 * reports REFER_ERROR_DES (-4) here, not REFER_ERROR_NULLBODY.
	 */
	public Bundle httpDesProgressDownload(String urlfull,String uri,String params, Header[] header,String path,boolean isDes,String key) {
		Bundle bundle = new Bundle();
		
		HttpTool httpTool=new HttpTool();
		try {
			int refer=REFER_ERROR;
			String responseV=null;
			if(urlfull == null ||urlfull.equals("")){
				refer = REFER_ERROR_PARAM;
				bundle.putInt("refer", refer);
				bundle.putString("msg", "url = null uri="+uri);
				return bundle;
			}else{
				
				String reqBody= params;
				if(reqBody!=null && !reqBody.equals("")){
					if(isDes){
						reqBody=Base64DES.base64des(key, reqBody, true, 0, null, null);
						ThtfLog.i("TF-Store-kit", "BaseAsynTask:send desbody = "+reqBody);
					}
				}
				int code=httpTool.send(urlfull,reqBody,header);
				if (code == HttpURLConnection.HTTP_OK) {
					responseV=httpTool.httpread();
					if (responseV != null && !responseV.equals("")){
						String encode=httpTool.getResponseHeader("TF_ENCODE");
						//DES 加密
						if(encode.equals("DES")){
							//解密
							long d=System.currentTimeMillis();
							ThtfLog.i("TF-Store-kit", "BaseAsynTaskhttp reqbody size="+responseV.length());
							responseV=Base64DES.base64des(key, responseV, false, 0, null, null);
							int len=responseV.length();
							long t=System.currentTimeMillis()-d;
							ThtfLog.i("TF-Store-kit", "BaseAsynTaskhttp body size="+responseV.length()+",t="+t);
						}
						if(responseV.charAt(0)!='{'&&responseV.charAt(0)=='['){
							
						}
						//处理返回的json
						if(bundle != null){
							bundle.putInt("refer", REFER_SUCCESS);
						}
					} else {
						refer = REFER_ERROR_DES;
						ThtfLog.i("TF-Store-kit", "BaseAsynTask: error=reqBody not json="+responseV);
						bundle.putInt("refer", refer);
						bundle.putString("msg", "http read body not json");
						return bundle;
					}
				} else {
					refer = REFER_ERROR_SERVER;
					ThtfLog.i("TF-Store-kit", "BaseAsynTaskhttp send error code="+code);
					bundle.putInt("refer", refer);
					bundle.putString("msg", "http send error code="+code);
					return bundle;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			ThtfLog.i("TF-Store-kit", "BaseAsynTaskhttp error ="+e.getMessage());
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "http error ="+e.getMessage());
			return bundle;
		}
		return bundle;
	}	
	
}
