/*
 * Parses a JSON reply through GyJsonHttpResponseHandler, saving it when it reports success and
 * falling back to JSON stored for the same requestParams when it does not parse into a
 * GyBaseResponse. doInBackground builds the result and keeps the first parse in reqResult.
 * onPostExecute then hands that raw parse to dealResult and the final result to onSuccess or
 * onFailed on httpCallback.
 */
package com.cyrerex.lib.http;

import com.branelia.network.model.GyBaseModel;
import com.branelia.network.response.GyBaseResponse;
import com.cyrerex.lib.utils.GyAsyncTask;

class GyJsonHttpResponseHandler$ParseResultDataTask extends GyAsyncTask<String, Void, Object> {
	 /**
	  * Parse of the live reply, kept even when the stored copy replaces it.
	  */
	 private Object reqResult;

	 final GyJsonHttpResponseHandler handler;

	 GyJsonHttpResponseHandler$ParseResultDataTask( GyJsonHttpResponseHandler handler )
	 {
		 super();
		 this.handler = handler;
	 }

	 @Override
	 protected Object doInBackground( String ... params )
	 {
		 Object retObj = null;
		 String jsonStr = null;

		 // 如果结果里面没有数据，读取本地数据
		 if( params != null && params.length > 0 )
		 {
			 retObj = handler.parseJson( params[0] );
		 }
		 reqResult = retObj;

		 if( retObj != null && retObj instanceof GyBaseResponse )
		 {
			 GyBaseResponse baseResponse = ( GyBaseResponse )retObj;
			 // A parsed but unsuccessful response is returned as is, without the stored fallback.
			 if( baseResponse != null && baseResponse.isSuccessWithoutToast() )
			 {
				 // 如果解析成功，并且是数据成功，就更新本地文件
				 handler.saveJson( handler.requestParams, params[0] );
			 }
		 }
		 else
		 {
			 //如果没有成功，就加载本地的json文件
			 jsonStr = handler.loadJson( handler.requestParams );
			 // Also reached when no string was passed or the parse gave null or another type.
			 retObj = handler.parseJson( jsonStr );
		 }

		 return retObj;
	 }

	 @Override
	 protected void onPostExecute( Object result )
	 {
		 try
		 {
			 //先放回原始结果
			 handler.httpCallback.dealResult( reqResult );
			 //再返回解析结果
			 if( result instanceof GyBaseResponse )
			 {
				 (( GyBaseResponse )result).processData();
			 }
			 // Only GyBaseModel results count as success, after processData has run on any
			 // GyBaseResponse.
			 if( result != null && result instanceof GyBaseModel )
			 {
				 handler.httpCallback.onSuccess( result );
			 }
			 else if( result != null && result instanceof Exception )
			 {
				 handler.httpCallback.onFailed( null, ( Exception )result );
			 }
			 else
			 {
				 handler.httpCallback.onFailed( null, null );
			 }

		 }
		 catch( Exception e )
		 {
			 // Exceptions thrown by the callbacks are printed and not passed on.
			 e.printStackTrace();
		 }
	 }

}
