package com.dorsania.saas.base;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Source of HttpURLConnection instances for HttpRequest. The proxied variant is used only when a
 * proxy host is configured.
 */
public interface ConnectionFactory {
	/**
	 * Default factory opening connections directly from the URL
	 */
	ConnectionFactory DEFAULT_FACTORY = new DefaultConnectionFactory();
	/**
	 * Open a connection to the given URL
	 * 
	 * @param url
	 *            url to open connection to
	 * @return connection
	 * @throws IOException
	 */
	HttpURLConnection openConnection(URL url) throws IOException;
	/**
	 * Open a connection to the given URL through the given proxy
	 * 
	 * @param url
	 *            url to open connection to
	 * @param proxy
	 *            proxy to open connection through
	 * @return connection
	 * @throws IOException
	 */
	HttpURLConnection openProxiedConnection(URL url,
			Proxy proxy) throws IOException;
}
