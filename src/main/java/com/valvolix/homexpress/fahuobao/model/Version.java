/*
 * Serializable result of a version check: an update flag, a compulsion flag, a version code,
 * texts, and a url, each with a plain getter and setter.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * 版本检查的结果。result true 表示有新版本，compel 1 表示强制更新。
 */
public class Version implements Serializable {

	/**
	 * This is a primitive boolean, so a result that is never set reads as false, meaning no new
	 * version.
	 */
	private boolean result;
	/**
	 * This defaults to 0, which is not the compulsory value 1.
	 */
	private int compel;
	/**
	 * The version code is kept as a String, so nothing here compares it as a number.
	 */
	private String versionCode;
	private String memo;
	private String message;
	private String url;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getCompel() {
		return compel;
	}

	public void setCompel(int compel) {
		this.compel = compel;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
