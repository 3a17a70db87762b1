/*
 * Holds a keyword with its line number and phrase flag from the JSON, plus a success flag set on
 * the client.
 */
package com.branelia.network.model;

import com.google.gson.annotations.SerializedName;

public class KeywordModel  extends GyBaseModel{

	@SerializedName("keyword")
	public String keyword;
	
	@SerializedName("linenum")
	public int lineNum;
	
	@SerializedName("isphrase")
	private int isPhrase;
	
	/**
	 * 客户端自定义
	 */
	public boolean success;
	
	/**
	 * Only an isphrase value of exactly 1 counts as a phrase.
	 */
	public boolean isPhrase() {
		return isPhrase ==1;
	}
}
