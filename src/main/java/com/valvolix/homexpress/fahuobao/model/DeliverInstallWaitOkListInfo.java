/*
 * Serializable bean for one row of the delivery-and-installation list that awaits confirmation.
 * Identity, party and place fields are text, the status and count are ints, measures and fees are
 * doubles, and the logistics entries are a nested list. It only holds the values given to its
 * setters; no total is derived here.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 配装待确认列表的一行；费用直接在本对象上，没有嵌套的结算对象。
 */
public class DeliverInstallWaitOkListInfo implements Serializable {

	private String serviceno;
	private String servicetype;
	private String receivername;
	private String city;
	private String companyname;
	private String assemblingmerchant;
	/**
	 * A plain int code; this class defines no meaning for its values.
	 */
	private int status;
	/**
	 * Like every primitive field here, it is 0 when never set, so a missing value cannot be told
	 * apart from a real zero.
	 */
	private int num;
	/**
	 * Volume and weight are held as doubles; this class states no units.
	 */
	private double sumvolume;
	private double weight;
	/**
	 * Stored as given; nothing here checks it against the trunk, branch and install amounts or
	 * subtracts deductionmoney.
	 */
	private double totalfee;
	private double trunkmony;
	private double branchMony;
	private double installMony;
	private double deductionmoney;
	/**
	 * Null until set. The getter returns this same list, not a copy, so changes made to it change
	 * this row.
	 */
	private List<ListBusiLogistics> listBusiLogistics;

	public String getServiceno() {
		return serviceno;
	}

	public void setServiceno(String serviceno) {
		this.serviceno = serviceno;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getReceivername() {
		return receivername;
	}

	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getAssemblingmerchant() {
		return assemblingmerchant;
	}

	public void setAssemblingmerchant(String assemblingmerchant) {
		this.assemblingmerchant = assemblingmerchant;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public double getSumvolume() {
		return sumvolume;
	}

	public void setSumvolume(double sumvolume) {
		this.sumvolume = sumvolume;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(double totalfee) {
		this.totalfee = totalfee;
	}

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

	public double getDeductionmoney() {
		return deductionmoney;
	}

	public void setDeductionmoney(double deductionmoney) {
		this.deductionmoney = deductionmoney;
	}

	public List<ListBusiLogistics> getListBusiLogistics() {
		return listBusiLogistics;
	}

	public void setListBusiLogistics(List<ListBusiLogistics> listBusiLogistics) {
		this.listBusiLogistics = listBusiLogistics;
	}

}
