/*
 * Holds one resolved host with its IP, TTL and query time, the last two in seconds. HostQueryTask
 * fills it, and HttpDnsManager caches it and checks isExpired.
 */
package com.dorsania.saas.base;

class HostCacheEntry {
	final HttpDnsManager manager;
	HostCacheEntry(HttpDnsManager manager){
		this.manager = manager;
	}

	private String hostName;

	private String ip;

	private long ttl;

	private long queryTime;

	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * With queryTime 1000 and ttl 30, the entry is expired once the current second passes 1030; at
	 * exactly 1030 it is still valid.
	 */
	public boolean isExpired() {
		return getQueryTime() + ttl < (System.currentTimeMillis() / 1000);
	}

	

	public String getIp() {
		return ip;
	}

	public void setQueryTime(long time) {
		queryTime = time;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public long getQueryTime() {
		return queryTime;
	}

	@Override
	public String toString() {
		return "HostObject [hostName=" + hostName + "" + ip
				+ ", ttl=" + ttl + ", queryTime=" + queryTime + "]";
	}
}
