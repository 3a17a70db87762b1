/*
 * Resolves one host name over HTTP DNS. It fetches a JSON answer from a fixed resolver address and
 * reads the host, the TTL and the first IP. It stores a HostCacheEntry in the manager's shared
 * cache and returns the IP. HttpDnsManager runs it on its executor, either waiting for the result
 * or only refreshing a stale entry. A failed attempt is retried once before null is returned.
 */
package com.dorsania.saas.base;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

class HostQueryTask implements Callable<String> {
	final HttpDnsManager manager;
	private String host;
	/**
	 * Limits queryIp to one retry: the flag is set before the recursive call, so a second failure
	 * returns null instead of recursing again.
	 */
	private boolean retried = false;

	public HostQueryTask(HttpDnsManager manager, String host) {
		this.manager = manager;
		retried = false;
		this.host = host;
	}

	public String queryIp() {
		String result = null;
		String urlString = "http://203.107.1.1/YOUR_ACCOUNT_ID/d?host=" + host;

		HttpDnsLog.logDebug("[QueryHostTask.call] - buildUrl: " + urlString);
		try {
			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			// Only HTTP 200 is parsed; any other code is logged and falls through to the retry.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						in, "UTF-8"));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				String response = sb.toString();
				// A missing "host" or "ttl" key throws JSONException, which also leads to the
				// retry.
				JSONObject jobj = new JSONObject(response);
				String hostName = jobj.getString("host");
				long ttl = jobj.getLong("ttl");
				JSONArray ips = jobj.getJSONArray("");
				if (hostName != null) {
					// A TTL of 0 becomes 30 seconds; otherwise the entry would count as expired
					// within a second.
					if (ttl == 0)
						ttl = 30L;

					HostCacheEntry hostCacheEntry = new HostCacheEntry(manager);
					String ip = ips == null ? null : ips.getString(0);
					HttpDnsLog.logDebug("[QueryHostTask.call] - resolve host:"
							+ hostName + "" + ip + " ttl:" + ttl);
					hostCacheEntry.setHostName(hostName);
					hostCacheEntry.setTtl(ttl);
					hostCacheEntry.setIp(ip);

					// The query time is kept in seconds to match the arithmetic in isExpired.
					hostCacheEntry.setQueryTime(System.currentTimeMillis() / 1000);
					// Once the cache holds 100 entries, nothing more is stored, not even a refresh
					// of a host already cached. The IP is still returned.
					if (manager.hostCache.size() < 100)
						manager.hostCache.put(host, hostCacheEntry);

					return ip;
				}

			} else {
				HttpDnsLog.logWarn("[QueryHostTask.call] - response code: "
						+ connection.getResponseCode());
			}
		} catch (Exception e) {
			if (HttpDnsLog.isDebug())
				e.printStackTrace();
		}

		if (!retried) {
			retried = true;
			result = queryIp();
		}
		return result;

	}

	@Override
	public String call() {
		return queryIp();
	}
}
