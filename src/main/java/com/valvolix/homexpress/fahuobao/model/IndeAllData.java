/*
 * Holds four counts kept as strings, read and written through plain accessors.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

public class IndeAllData implements Serializable {

	/**
	 * Fixed serial version for Serializable compatibility.
	 */
	private static final long serialVersionUID = 1L;
	private String dailanshou;
	/**
	 * These three fields start with a capital letter, so their setters assign without this,
	 * because the lowercase parameter names differ.
	 */
	private String ZaituCount;
	private String QianshouCount;
	private String ZhifuCount;

	public String getZaituCount() {
		return ZaituCount;
	}

	public void setZaituCount(String zaituCount) {
		ZaituCount = zaituCount;
	}

	public String getQianshouCount() {
		return QianshouCount;
	}

	public void setQianshouCount(String qianshouCount) {
		QianshouCount = qianshouCount;
	}

	public String getZhifuCount() {
		return ZhifuCount;
	}

	public void setZhifuCount(String zhifuCount) {
		ZhifuCount = zhifuCount;
	}

	public String getDailanshou() {
		return dailanshou;
	}

	public void setDailanshou(String dailanshou) {
		this.dailanshou = dailanshou;
	}

}
