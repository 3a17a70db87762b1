/*
 * Lets HttpDnsManager skip HTTP DNS for a host: when this returns true, getIpByHost returns null
 * without using the cache or the network.
 */
package com.dorsania.saas.base;

public interface HostFilter {
	
	public boolean shouldSkipHost(String hostName);

}
