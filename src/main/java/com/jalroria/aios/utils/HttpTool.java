/*
 * Sends HTTP GET and POST requests through Apache HttpClient and keeps the last response and its
 * status code in fields. The readers (content length, header, body as text, body copied to a
 * stream, raw body stream) therefore act on whichever request ran last. Call httpGetMethod or send
 * first; until then each reader returns its empty value. send reuses the client built in the
 * constructor, while httpGetMethod builds a new client on every call. htttdownloadfile stands
 * apart: it opens its own HttpURLConnection, retries up to five times and writes straight to the
 * caller's stream.
 */
package com.jalroria.aios.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpTool {
	
	private HttpPost hpost;
	
    /**
     * Last response from httpGetMethod or send; it stays null until one of them completes and is
     * left unchanged when a later request throws.
     */
    private HttpResponse response;
    
    private int responseCode = 0;   
    
	private HttpParams params= new BasicHttpParams();	
	
	private HttpClient httpClient;

    /**
     * Both timeouts are 180 000 ms (180*1000), the socket buffer is 131 072 bytes (128*1024) and
     * redirects are followed; only send uses this client.
     */
    public HttpTool(){
		HttpConnectionParams.setConnectionTimeout(params, 180*1000);	        
		HttpConnectionParams.setSoTimeout(params, 180*1000);		        
		HttpConnectionParams.setSocketBufferSize(params, 128*1024);
		HttpClientParams.setRedirecting(params,true);		
		httpClient = new DefaultHttpClient(params);
    }
    
    
    /**
     * Returns the entity length for a 200 response after logging every response header, and 0 for
     * any other status; HttpEntity reports a negative length when the server sent none.
     */
    public long getContentLength(){
    	HttpEntity httpentity=null;
    	if(responseCode==200){
    		httpentity=response.getEntity();    		
    		Header[] headers= response.getAllHeaders();  
    		for (Header h : headers) {    		    
    		    ThtfLog.i("TF-Store-kit", h.getName()+":"+h.getValue());
    		}    		
    		return httpentity.getContentLength();
    	}
    	return 0;
    }
    
    public int getResponseCode(){
    	return responseCode;
    }
    
    /**
     * Takes the last header of that name when the server sent several, and returns an empty string
     * rather than null when there is no response or no such header.
     */
    public String getResponseHeader(String key){
    	if(response==null){
    		return "";
    	}
    	Header header= response.getLastHeader(key);
    	if(header==null){
    		return "";
    	}
    	return header.getValue();    	
    }
    
    
    /**
     * headers must be non-null: a null array throws NullPointerException, which none of the catch
     * blocks handle.
     */
    public int httpGetMethod(String url,Header[] headers){
        try {
            HttpGet get = new HttpGet(url);
            for (Header header : headers) {
                Log.i("TF-SSO", ":header n=" + header.getName() + " v=" + header.getValue());
                get.addHeader(header);
            }
            // This request does not use the constructor's client or its buffer-size setting; the
            // same 180-second timeouts are set again here.
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 180*1000);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 180*1000);
            response = httpclient.execute(get);
            responseCode = response.getStatusLine().getStatusCode();
            
        } catch (ClientProtocolException e) {        
            e.printStackTrace();
        } catch (ParseException e) {        
            e.printStackTrace();
        } catch (IOException e) {       
            e.printStackTrace();
        }    
    
        // On a caught exception the method returns whatever responseCode already held, which is 0
        // on a fresh instance.
        return responseCode;
    }
    
    /**
     * Reads the body of a 200 response line by line and joins the lines with no separator, so line
     * breaks are dropped. Returns null when there is no response, and an empty string for any
     * other status or a read error.
     */
    public String httpread(){
    	if(response==null){
    		return null;
    	}
		HttpEntity httpentity=null;
		String out="";
		try{			 
    	if(responseCode==200){
    		
			httpentity=response.getEntity();
    		try {
    			InputStream input = httpentity.getContent();
    			BufferedReader bf = new BufferedReader(new InputStreamReader(input));
    			StringBuffer wxerrCode = new StringBuffer();    			
    			String line;
    			while ((line = bf.readLine()) != null) {
    				wxerrCode.append(line);
    			}	
	    		out=wxerrCode.toString();
    		} catch (IllegalStateException e1) {    			
    			ThtfLog.i("TF-Store-kit", "Exception:"+e1.toString());
    		}
    		catch(IOException e2){
    			ThtfLog.i("TF-Store-kit", "Exception:"+e2.toString());
    		}
    	}
		} catch (Exception e) {    		
    		ThtfLog.i("TF-Store-kit", "Exception:"+e.toString());
    	}
		return out;
    }
    
    /**
     * Copies a 200 response body into output in 1024-byte chunks and returns the byte count;
     * output is neither flushed nor closed. After a mid-read IOException the count already written
     * is returned, and any other status gives 0.
     */
    public int httpreadfile(OutputStream output){
    	if(response==null){
    		return 0;
    	}
		HttpEntity httpentity=null;		
		int len=0;
		int totalLen=0;
		try{			 
    	if(responseCode==200){
    		
			httpentity=response.getEntity();
    		try {
    			InputStream input = httpentity.getContent();
    			byte[] temp = new byte[1024];
    			while((len=input.read(temp))!=-1){
    				totalLen+=len;
    				output.write(temp, 0, len);    				
    			}    			
    		} catch (IllegalStateException e1) {    			
    			ThtfLog.i("TF-Store-kit", "Exception:"+e1.toString());
    		}
    		catch(IOException e2){
    			ThtfLog.i("TF-Store-kit", "Exception:"+e2.toString());
    		}
    	}
		} catch (Exception e) {    		
    		ThtfLog.i("TF-Store-kit", "Exception:"+e.toString());
    	}
		return totalLen;
    }
    
    /**
     * Hands back the entity's own content stream for a 200 response, so the caller must read and
     * close it; returns null with no response, another status, or a failed getContent.
     */
    public InputStream httpreadfileToStream(OutputStream output){
    	if(response==null){
    		return null;
    	}
		HttpEntity httpentity=null;
		InputStream input=null;

		try{			 
    	if(responseCode==200){
    		
			httpentity=response.getEntity();
    		try {
    			input = httpentity.getContent();
    		} catch (Exception e2) {
    			e2.printStackTrace();
    			ThtfLog.i("TF-Store-kit", "Exception:"+e2.toString());
    		}
    	}
		} catch (Exception e) {    		
    		ThtfLog.i("TF-Store-kit", "Exception:"+e.toString());
    	}
		return input;
    }
    
    /**
     * Returns the bytes written on success, -1 at once on a non-200 status without retrying, and 0
     * when every attempt fails or a read breaks off part-way.
     */
    public int htttdownloadfile(String url,OutputStream output){
    	
    	// up to 5 attempts; a failed read still counts if all content bytes arrived
    	for(int i=0;i<5;i++){
    		ThtfLog.i("TF-Store-kit", "htttdownloadfile:i="+i+"url="+url);
    		int apkLen=0;
    		int totalLen=0;
	    	int len=0;	    	
	    	URL u;
	    	HttpURLConnection conn = null;
	    	InputStream input = null;
	    	try {
				u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.setConnectTimeout(16000);
				conn.setReadTimeout(16000);
				conn.setRequestMethod("GET"); 
				if (conn.getResponseCode() == 200) {
					apkLen=conn.getContentLength();
					// A missing or zero Content-Length skips this attempt; continue still runs the
					// finally block, so the connection is disconnected before the next try.
					if(apkLen<=0){
						continue;
					}
					input = conn.getInputStream();
					byte[] temp = new byte[1024];
	    			while((len=input.read(temp))!=-1){
	    				totalLen+=len;
	    				output.write(temp, 0, len);    				
	    			}    
	    			return totalLen;
				}else{
					return -1;
				}
			} catch (IllegalStateException e1) {    			
	    	}
	    	catch(IOException e2){
	    	}
			catch (Exception e3) {
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e4) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		
			// Reached only after an exception. With Content-Length 5000, 5000 bytes written
			// returns 5000; 3000 bytes returns 0 at once with no retry, leaving those bytes in
			// output; 0 bytes tries again.
			if(totalLen>0&&totalLen>=apkLen){					
				return totalLen;
			}
			if(totalLen>0){
				return 0;
			}
		}
		return 0;
    }
    
	/**
	 * Posts data as the body and returns the status code, -1 when the client or its params are
	 * null, or 0 on any exception; response and responseCode change only when execute succeeds.
	 */
	public int send(final String httpUrl, String data, Header[] headers) {
		int code=0;
		
		try {	
			// A null data or null headers throws inside the try, so send returns 0.
			ByteArrayEntity  baen= new ByteArrayEntity(data.getBytes());
			hpost =new HttpPost(httpUrl);
			hpost.setEntity(baen);
			
			for (Header header : headers) {
				ThtfLog.i("TF-Store-kit", ":header n="+header.getName()+" v="+header.getValue());
				hpost.addHeader(header);
			}
			
			// Added after the caller's headers, so a Content-Type among them is sent alongside
			// this one rather than replaced.
			hpost.addHeader(new BasicHeader("Content-Type","application/json;charset=UTF-8"));
							
			
			if( httpClient==null || ( httpClient!=null && httpClient.getParams()==null) ){				
				return -1;
			}
			
			response = httpClient.execute(hpost);
			responseCode = response.getStatusLine().getStatusCode();	
			
			code=responseCode;
						
			return code;
		} catch (Exception e) {			
			ThtfLog.i("TF-Store-kit", "Exception:"+e.toString());
		}
		return code;
	}
}
