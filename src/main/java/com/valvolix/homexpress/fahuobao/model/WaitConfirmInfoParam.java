/*
 * Serializable pair handed to a detail view: one WaitConfirmListInfo row and a String array.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * 打开待确认详情时传入的参数：所选的一行和已使用的优惠券。cs may be null.
 */
public class WaitConfirmInfoParam implements Serializable {

	private WaitConfirmListInfo listInfo;
	/**
	 * The array reference is stored and returned as given, with no copy made.
	 */
	private String[] cs;

	public WaitConfirmListInfo getListInfo() {
		return listInfo;
	}

	public void setListInfo(WaitConfirmListInfo listInfo) {
		this.listInfo = listInfo;
	}

	public String[] getCs() {
		return cs;
	}

	public void setCs(String[] cs) {
		this.cs = cs;
	}

}
