/*
 * Serializable holder for four double amounts with paired getters and setters, where totalfee is
 * only what a caller sets and is never computed. With no serialVersionUID declared, Java derives
 * one from the class shape, so changing fields stops older serialized copies from loading.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>数据源<br>
 */
public class Clearing implements Serializable {

	private double branchMony;
	private double installMony;
	private double totalfee;

	private double trunkmony;

	public double getTrunkmony() {
		return trunkmony;
	}

	public void setTrunkmony(double trunkmony) {
		this.trunkmony = trunkmony;
	}

	public double getBranchMony() {
		return branchMony;
	}

	public void setBranchMony(double branchMony) {
		this.branchMony = branchMony;
	}

	public double getInstallMony() {
		return installMony;
	}

	public void setInstallMony(double installMony) {
		this.installMony = installMony;
	}

	public double getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(double totalfee) {
		this.totalfee = totalfee;
	}

}
