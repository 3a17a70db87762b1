/*
 * Holds one order's details (name, price, quantity, pay type, extras, notify and callback URLs,
 * order id) and the merchant's name, app id, app name, key and secret. Every value is stored and
 * returned as given, except the quantity. Its getter turns any value below 1 into 1.
 */
package com.zy.paysdk;

public class PayInfo {
	/*
	 * 商品名称
	 */
	private String m_strName;
	/*
	 * 商品价格
	 */
	private float m_dPrice;
	/*
	 * 商品数量
	 */
	private int m_iQuantity;
	/*
	 * 支付方式
	 */
	private int m_iPayType;
	/*
	 * 额外信息
	 */
	private String m_strExtras;
	/*
	 * 通知支付的URL
	 */
	private String m_strNotifyURL;
	/*
	 * 用户在cp下的唯一OrderID
	 */
	private String m_strCallbakcOrderID;
	/*
	 * 回调URL
	 */
	private String m_strCallbakcURL;

	/**
	 * Merchant identity and credential values. They are set through their own setters and read
	 * back unchanged, with no checking or default.
	 */
	private String m_CP_Name;
	private String m_APP_ID;
	private String m_APP_Name;
	private String m_Key;
	private String m_Secret;

	public void setName(String strName) {
		m_strName = strName;
	}

	public void setPrice(float dPrice) {
		m_dPrice = dPrice;
	}

	public void setQuantity(int iQuantity) {
		m_iQuantity = iQuantity;
	}

	public void setPayType(int iPaytype) {
		m_iPayType = iPaytype;
	}

	public void setExtras(String strExtras) {
		m_strExtras = strExtras;
	}

	public void setNotifyURL(String strNotiURL) {
		m_strNotifyURL = strNotiURL;
	}

	public void setCallbackOrderID(String strOrderID) {
		m_strCallbakcOrderID = strOrderID;
	}

	public void setCallbackURL(String strURL) {
		m_strCallbakcURL = strURL;
	}

	public String getName() {
		return m_strName;
	}

	public float getPrice() {
		return m_dPrice;
	}

	/**
	 * Any quantity of zero or less is written back as 1 before it is returned. A field that was
	 * never set (int default 0) therefore reads as 1, and setQuantity(-3) followed by
	 * getQuantity() returns 1 and leaves the field at 1.
	 */
	public int getQuantity() {
		if (m_iQuantity <= 0) {
			m_iQuantity = 1;
		}
		return m_iQuantity;
	}

	public int getPayType() {
		return m_iPayType;
	}

	public String getExtras() {
		return m_strExtras;
	}

	public String getNotifyURL() {
		return m_strNotifyURL;
	}

	public String getCallbackOrderID() {
		return m_strCallbakcOrderID;
	}

	public String getCallbackURL() {
		return m_strCallbakcURL;
	}

	public void setCP_Name(String cpname) {
		m_CP_Name = cpname;
	}

	public void setAPP_ID(String appid) {
		m_APP_ID = appid;
	}

	public void setAPP_Name(String appname) {
		m_APP_Name = appname;
	}

	public void setKey(String key) {
		m_Key = key;
	}

	public void setSecret(String secret) {
		m_Secret = secret;
	}

	public String getCP_Name() {
		return m_CP_Name;
	}

	public String getAPP_ID() {
		return m_APP_ID;
	}

	public String getAPP_Name() {
		return m_APP_Name;
	}

	public String getKey() {
		return m_Key;
	}

	public String getSecret() {
		return m_Secret;
	}

}
