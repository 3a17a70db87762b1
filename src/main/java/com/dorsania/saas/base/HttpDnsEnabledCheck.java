/*
 * HostFilter that skips HTTP DNS for every host whenever NetworkHelper reports a proxy for this
 * context; the host name is ignored.
 */
package com.dorsania.saas.base;

import android.content.Context;

class HttpDnsEnabledCheck implements HostFilter{

	private final Context context;
	
	HttpDnsEnabledCheck(Context context){
		this.context=context;
	}
		
	@Override
	public boolean shouldSkipHost(String hostName) {
		return NetworkHelper.isProxyEnabled(context);
	}

}
