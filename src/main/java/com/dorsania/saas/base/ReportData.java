/*
 * Plain data record for one reported event: string fields, one map, one long timestamp and an SDK
 * type that starts as "android". DataUploadTask builds instances from stored JSON with
 * JsonHelper.fromJson and sends lists of them with JsonHelper.toJson. The static constants and
 * their static getters supply fixed string values.
 */
package com.dorsania.saas.base;

import java.util.Map;

public class ReportData {

	private String jhd_datatype;
	private String jhd_eventId;
	private String jhd_interval;
	private String jhd_loc;
	/**
	 * Held by reference: getJhd_map returns this same map, and setJhd_map stores the caller's map
	 * without copying, so changes on either side are shared.
	 */
	private Map<String, String> jhd_map;
	private String jhd_netType;
	private String jhd_opTime;
	private String jhd_opType;
	private String jhd_os;
	private String jhd_pb;
	private String jhd_pushid;
	/**
	 * The only numeric field; everything else apart from jhd_map is a string.
	 */
	private long jhd_ts;
	private String jhd_ua;
	private String jhd_userkey;
	private String jhd_vr;
	private String sdk_version;
	/**
	 * Every new instance starts with "android" until setSdk_type replaces it.
	 */
	private String sdk_type="android";
	public final static String PAGE = "page";
	public final static String ACTION = "action";
	public final static String IN ="";
	public final static String END = "end";
	public String getJhd_datatype() {
		return jhd_datatype;
	}

	public String getJhd_eventId() {
		return jhd_eventId;
	}

	public String getJhd_interval() {
		return jhd_interval;
	}

	public String getJhd_loc() {
		return jhd_loc;
	}

	public Map<String, String> getJhd_map() {
		return jhd_map;
	}

	public String getJhd_netType() {
		return jhd_netType;
	}

	public String getJhd_opTime() {
		return jhd_opTime;
	}

	public String getJhd_opType() {
		return jhd_opType;
	}

	public String getJhd_os() {
		return jhd_os;
	}

	public String getJhd_pb() {
		return jhd_pb;
	}

	public String getJhd_pushid() {
		return jhd_pushid;
	}

	public long getJhd_ts() {
		return jhd_ts;
	}

	public String getJhd_ua() {
		return jhd_ua;
	}

	public String getJhd_userkey() {
		return jhd_userkey;
	}

	public String getJhd_vr() {
		return jhd_vr;
	}

	public String getSdk_type() {
		return sdk_type;
	}

	public String getSdk_version() {
		return sdk_version;
	}

	public void setJhd_datatype(String jhdDatatype) {
		jhd_datatype = jhdDatatype;
	}

	public void setJhd_eventId(String jhdEventId) {
		jhd_eventId = jhdEventId;
	}

	public void setJhd_interval(String jhdInterval) {
		jhd_interval = jhdInterval;
	}

	public void setJhd_loc(String jhdLoc) {
		jhd_loc = jhdLoc;
	}

	public void setJhd_map(Map<String, String> jhdMap) {
		jhd_map = jhdMap;
	}

	public void setJhd_netType(String jhdNetType) {
		jhd_netType = jhdNetType;
	}

	public void setJhd_opTime(String jhdOpTime) {
		jhd_opTime = jhdOpTime;
	}

	public void setJhd_opType(String jhdOpType) {
		jhd_opType = jhdOpType;
	}

	public void setJhd_os(String jhdOs) {
		jhd_os = jhdOs;
	}

	public void setJhd_pb(String jhdPb) {
		jhd_pb = jhdPb;
	}

	public void setJhd_pushid(String jhdPushid) {
		jhd_pushid = jhdPushid;
	}

	public void setJhd_ts(long jhdTs) {
		jhd_ts = jhdTs;
	}

	public void setJhd_ua(String jhdUa) {
		jhd_ua = jhdUa;
	}

	public void setJhd_userkey(String jhdUserkey) {
		jhd_userkey = jhdUserkey;
	}

	public void setJhd_vr(String jhdVr) {
		jhd_vr = jhdVr;
	}

	public void setSdk_type(String sdkType) {
		this.sdk_type = sdkType;
	}

	public void setSdk_version(String sdkVersion) {
		sdk_version = sdkVersion;
	}

	/**
	 * These static accessors return the constants above unchanged.
	 */
	public static String getPage() {
		return PAGE;
	}

	public static String getAction() {
		return ACTION;
	}
	
	public static String getIn() {
		return IN;
	}
	public static String getEnd() {
		return END;
	}
}
