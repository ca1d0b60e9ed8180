/*
 * Holds one entry of the ListBusiLogistics list in DeliverInstallOnRoadListInfo: a document code,
 * an int status and a long found time.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

public class ListBusiLogistics implements Serializable {

	private String docCode;
	private int status;
	/**
	 * 0 when unset.
	 */
	private long foundtime;

	public String getDocCode() {
		return docCode;
	}

	public void setDocCode(String docCode) {
		this.docCode = docCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getFoundtime() {
		return foundtime;
	}

	public void setFoundtime(long foundtime) {
		this.foundtime = foundtime;
	}

}
