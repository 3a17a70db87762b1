/*
 * Process-wide HTTP DNS resolver. getIpByHost checks the optional HostFilter, then the shared host
 * cache, and otherwise runs a HostQueryTask on a five-thread pool. A missing entry, or an expired
 * one when stale use is off, is resolved synchronously by waiting on the task. An expired entry
 * with stale use on returns the old IP at once and refreshes in the background.
 */
package com.dorsania.saas.base;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpDnsManager {

	private static HttpDnsManager instance = new HttpDnsManager();

	private boolean cacheEnabled = false;

	/**
	 * Concurrent and package-visible, so HostQueryTask threads can store entries while callers
	 * read them; keyed by the queried host name.
	 */
	ConcurrentMap<String, HostCacheEntry> hostCache = new ConcurrentHashMap<String, HostCacheEntry>();

	private ExecutorService executor = Executors.newFixedThreadPool(5);

	private HostFilter filter = null;

	private HttpDnsManager() {

	}

	public static HttpDnsManager getInstance() {
		return instance;
	}

	public String getIpByHost(String hostName) {
		String ip = null;
		if (filter != null && filter.shouldSkipHost(hostName)) {
			return ip;
		}
		HostCacheEntry hostObject = hostCache.get(hostName);

		// The caller blocks until the task finishes, including its one retry; an exception during
		// the wait is swallowed and null is returned.
		if (hostObject == null || (hostObject.isExpired() && !isCacheEnabled())) {
			/**
			 * 对象为空，或者缓存已过期且不允许使用过期缓存时，同步查询
			 */
			HttpDnsLog.logDebug("[getIpByHost] - fetch result from network, host: " + hostName);
			Future<String> future = executor.submit(new HostQueryTask(this,
					hostName));
			try {
				return future.get();
			} catch (Exception e) {
				if (HttpDnsLog.isDebug())
					e.printStackTrace();
			}

			return null;
		} else {

			// The stale IP is returned right away, while the submitted task overwrites the cache
			// entry for later calls.
			if (hostObject.isExpired()) {
				HttpDnsLog.logDebug("[getIpByHost] - fetch result from cache, host: " + hostName);
				executor.submit(new HostQueryTask(this, hostName));
				return hostObject.getIp();
			} else {
				HttpDnsLog.logDebug("[getIpByHost] - fetch result from cache, host: " + hostName);
				return hostObject.getIp();
			}

		}
	}

	public void setFilter(HostFilter filter) {
		this.filter = filter;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}
}
