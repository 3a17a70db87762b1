/*
 * Sends JSON POST requests and file downloads through one shared Apache HttpClient held by a
 * singleton. getData posts the parameter map as a JSON body and returns either the response text
 * or a Gson-parsed response object, on which processData has already run. downloadFile streams a
 * GET response into a temporary file and reports progress, completion, failure or cancellation to
 * a Handler as Message codes. On success it renames the temporary file into place. Every network
 * method blocks its caller, so these calls belong on a background thread; the client is built
 * lazily on first use.
 */
package com.cyrerex.lib.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.branelia.network.response.GyBaseResponse;
import com.branelia.util.FileUtils;
import com.cyrerex.lib.http.GsonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
	/**
	 * Created once by initHttpClient and then shared by every request made through the singleton.
	 */
	private HttpClient httpClient = null;
	private static boolean showLoginDialog = false;
	private HttpUtils(){
		
	}
	private static HttpUtils instance = new HttpUtils();
	
	public static HttpUtils getInstance(){
		return instance;
	}
	
	/**
	 * Synchronized so that two threads making their first request at the same time still build
	 * just one client.
	 */
	private synchronized HttpClient initHttpClient(){
		if(httpClient == null){

			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			
			// setUseExpectContinue above turned expect-continue on; the set call here turns it off
			// again, and the two get calls only read the value.
			params.getBooleanParameter("http.protocol.expect-continue", false);
			params.setBooleanParameter("http.protocol.expect-continue", false);
			params.getBooleanParameter("http.protocol.expect-continue", false);

			//超时设置
	        /* 从连接池中取连接的超时时间 */
	        ConnManagerParams.setTimeout(params, 5000L);
	        /* 连接超时 */
	        HttpConnectionParams.setConnectionTimeout(params, 15000);
	        /* 读取超时 */
	        HttpConnectionParams.setSoTimeout(params, 15000);

			// Create and initialize scheme registry
			SchemeRegistry schReg = new SchemeRegistry();
			// Default ports: plain sockets for http on 80 and TLS sockets for https on 443.
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// Create an HttpClient with the ThreadSafeClientConnManager.
			// This connection manager must be used if more than one thread will
			// be using the HttpClient.
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			// These timeouts apply to every request: up to 5 s waiting for a pooled connection, 15
			// s to connect and 15 s between reads.
			httpClient = new DefaultHttpClient(conMgr, params);
		}

		return httpClient;
	}

	public <T extends GyBaseResponse> T getData( String url, HashMap<String, String> params, Class<T> cls, boolean notifiyFail){
		// Empty or null text, from a non-200 status or any failure, gives a null result without
		// parsing.
		String result = getData(url, params);
		T response = null;
		
		if(!TextUtils.isEmpty(result)){
			response = GsonHelper.getGson().fromJson(result, cls);
		}
		
		if(response != null){
			// processData runs on each parsed response before the caller sees it.
			response.processData();
		}
		
		return response;
	}

	/**
	 * Returns the body text only for status 200; any other status or a caught exception gives
	 * null. params must be non-null, because it is logged before the try block.
	 */
	public String getData(String url, HashMap<String, String>params){
		initHttpClient();
		long usetime = System.currentTimeMillis();
		String result = null;
		HttpPost post = null;
		GyLog.d("HttpUtils getData ----------------------------------------------------------------");
		GyLog.d("HttpUtils getData url:"+url);
		GyLog.d("HttpUtils getData params:"+params.toString());
		
		try {
			post = new HttpPost(url);

			JSONObject jsonObj = new JSONObject();
			Set<String> keys = params.keySet();
			// Entries with null values are left out; the body is the JSON object's text, not form
			// fields.
			for (String key : keys) {
				Object value = params.get(key);
				if (value != null) {
					try {
						jsonObj.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			//params encode
			GyLog.d("HttpUtils --> HTTP PARAMS:"+jsonObj.toString());
			String content = jsonObj.toString();
			StringEntity entity =new StringEntity(content,"utf-8");
			post.setEntity(entity);
			HttpResponse resp = httpClient.execute(post);
			GyLog.d("HttpUtils getData statuscode:" + resp.getStatusLine().getStatusCode());
			if(resp.getStatusLine().getStatusCode() == 200){
				GyLog.d("HttpUtils getData url:" + url +", getStatusCode usetime:" + (System.currentTimeMillis() - usetime));
				result = EntityUtils.toString(resp.getEntity());
				GyLog.d("HttpUtils getData result:" + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			GyLog.d("HttpUtils getData error:" + e.toString());
		} finally{
			if(post != null){
				// Aborting in finally releases the connection on both success and failure, after
				// the body has already been read into a string.
				post.abort();
			}
			GyLog.d("HttpUtils getData url:" + url +", usetime:" + (System.currentTimeMillis() - usetime));
		}
		return result;
	}

	/**
	 * Polled after each written chunk; returning true stops the download.
	 */
	public static abstract interface DownloadCommandListener {
		abstract boolean isDownloadCancelled();
	}

	/**
	 * Message.what codes sent to the download Handler; every message also carries the url in
	 * msg.obj.
	 */
	public static final int STATE_FINISH = 1;

	public static final int STATE_FAILED = 2;

	public static final int STATE_DOWNLOADING = 3;
	
	public static final int STATE_CANNELLED = 4;

	public void downloadFile( String url, String file, Handler handler, DownloadCommandListener l ) {//file 文件保存完整的路径名
		File f = new File(file);
		// The temporary file sits beside the target with "_temp" appended, so /sdcard/app.apk
		// becomes /sdcard/app.apk_temp.
		String this_file = f.getParent() + File.separator + f.getName() + "_temp";
		GyLog.d("this file=" + this_file);
		downloadFile(url, this_file, file, handler ,l);
	}

	public void downloadFile( String url, String this_file, String file, Handler handler, DownloadCommandListener l ) {//this_file 临时文件, file 文件保存完整的路径名
		File mip = new File(file);
		GyLog.d("this file has downloaded!" + file);
		
		// An existing target counts as already downloaded: STATE_FINISH is sent at once and
		// nothing is fetched.
		if(mip.exists())
		{
			if (handler != null) {
				Message msg = Message.obtain();
				msg.what = STATE_FINISH;
				msg.obj = url;
				handler.sendMessage(msg);
			}
			
			GyLog.d("this file has downloaded!" + url);
			return;
		}
		
		initHttpClient();		
		
		HttpGet request = null;
		FileOutputStream fos = null;
		boolean isFinished = false;
		// Data is copied in 2 KB chunks.
		byte[] buffer = new byte[2 * 1024];
		int nLen = 0;
		int nSize = 0;
		long usetime = System.currentTimeMillis();
		try {

			GyLog.d("---------------------------------------- downloadFile() start url=" + url);

			request = new HttpGet(url);

			HttpResponse resp = httpClient.execute(request);

			if (resp.getStatusLine().getStatusCode() == 200) {
				InputStream is = resp.getEntity().getContent();
				// The content length is read once before the loop. Each progress message carries it in
				// arg1 and the running byte count in arg2.
				nLen = (int) resp.getEntity().getContentLength();
				// Any temporary file left from an earlier attempt is removed before writing
				// starts.
				FileUtils.deleteFile(this_file);
				fos = new FileOutputStream(new File(this_file));

				int count = 0;

				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					nSize += count;

					// On cancel the method returns from inside the loop. The finally block still
					// closes the stream and sends STATE_CANNELLED, and the partial temporary file
					// is not renamed.
					if (l != null && l.isDownloadCancelled()) {
						// 取消时不保存文件，直接结束
						return;
					}else if (handler != null) {
						Message msg = Message.obtain();
						msg.what = STATE_DOWNLOADING;
						msg.arg1 = nLen;
						msg.arg2 = nSize;
						msg.obj = url;
						handler.sendMessage(msg);
					}
				}

				fos.flush();
				isFinished = true;
				
				File dest = new File(file);
				File src = new File(this_file);
				// The temporary file is renamed to the target only after the whole body has been
				// written and flushed.
				src.renameTo(dest);
			}

		} catch (IOException exp) {
			exp.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			GyLog.d("---------------------------------------- downloadFile() time=" + (System.currentTimeMillis() - usetime) + ", size=" + nSize + ", url=" + url);
			if (request != null) {
				request.abort();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (handler != null) {
				Message msg = Message.obtain();
				
				// Exactly one final message is sent. It is STATE_FINISH when the loop completed
				// and STATE_FAILED on a non-200 status or an exception. STATE_CANNELLED overrides
				// both whenever the listener reports a cancel at this point.
				msg.what = isFinished ? STATE_FINISH : STATE_FAILED;
				if(l != null && l.isDownloadCancelled()){
					msg.what = STATE_CANNELLED;
				}
				msg.obj = url;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Opens a GET with a 5 s connect timeout and returns the Content-Length for status 200. Any
	 * other status or an exception returns 0, and a missing length header gives -1.
	 */
	public int getDownloadFileSize(String url){
		HttpURLConnection conn = null;
		try {
			URL desUrl = new URL(url);
			conn = (HttpURLConnection) desUrl.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.connect();
			if(conn.getResponseCode() == 200){
				return conn.getContentLength();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return 0;
	}


}
