/*
 * Serializable holder of the signed-in user's string fields, each with a plain getter and setter.
 * No field is checked or trimmed, so any field that is never set stays null.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * 登录用户信息。Kept by Config as JSON and passed in bundles, so it stays Serializable.
 */
public class UserInfo implements Serializable {

	/**
	 * The session id is kept in the same object as the user id and profile texts, so storing or
	 * passing one UserInfo carries all of them together.
	 */
	private String sessionId;
	private String userid;
	private String name;
	private String avatar;
	private String companyaddress;
	/**
	 * Like every field here, this is stored exactly as given.
	 */
	private String pushclientid;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCompanyaddress() {
		return companyaddress;
	}

	public void setCompanyaddress(String companyaddress) {
		this.companyaddress = companyaddress;
	}

	public String getPushclientid() {
		return pushclientid;
	}

	public void setPushclientid(String pushclientid) {
		this.pushclientid = pushclientid;
	}

}
