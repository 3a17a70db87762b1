/*
 * Opens HttpURLConnections from the URL, directly or through the given proxy. The cast throws
 * ClassCastException for URLs whose connection is not HTTP.
 */
package com.dorsania.saas.base;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

class DefaultConnectionFactory implements ConnectionFactory {

	@Override
	public HttpURLConnection openConnection(URL url) throws IOException {
		return (HttpURLConnection) url.openConnection();
	}

	@Override
	public HttpURLConnection openProxiedConnection(URL url,
			Proxy proxy) throws IOException {
		return (HttpURLConnection) url.openConnection(proxy);
	}
}
