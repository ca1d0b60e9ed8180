/*
 * Serializable holder of a single text field, the company name, with a getter and setter; the
 * field starts null.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * 干线承运方。
 */
public class TrunkUserInfo implements Serializable {

	private String companyname;

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

}
