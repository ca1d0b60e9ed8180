/*
 * Describes one wait-receive list entry, the element type WaitReceiveListData parses out of the
 * pager's datas. Unlike WaitConfirmListInfo it has no nested item list, but it adds start and end
 * site names. Fields are bound by name, so their order in the class, mixed in with the accessors,
 * does not matter.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the id is computed from the class shape and
 * any field change alters it.
 */
public class WaitReceiveListInfo implements Serializable{

	private String startsite;  //出发网点
	private String endsite;    //目的网点
	private String city;
	/**
	 * Per-entry count, distinct from the page total that WaitReceiveListData keeps from the pager.
	 */
	private int count;
	private int num;
	private double weight;
	private String clearingno;
	private double sumvolume;
	private double totalfee;
	/**
	 * foundTime stays the raw long as received; formatting is left to callers.
	 */
	private long foundTime;
	private double branchmony;  //分部快递费
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getServicetype() {
		return servicetype;
	}
	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}
	/**
	 * Money values are doubles that default to 0.0 when missing, so a zero does not prove the
	 * server sent a zero.
	 */
	private double installmony;
	
	private String servicetype;  //配送方式
	private double deductionmoney; //手续费
	private double trunkmony;
	private String companyname;
	
	
	public double getTotalfee() {
		return totalfee;
	}
	public void setTotalfee(double totalfee) {
		this.totalfee = totalfee;
	}
	public double getDeductionmoney() {
		return deductionmoney;
	}
	public void setDeductionmoney(double deductionmoney) {
		this.deductionmoney = deductionmoney;
	}
	public double getTrunkmony() {
		return trunkmony;
	}
	public void setTrunkmony(double trunkmony) {
		this.trunkmony = trunkmony;
	}
	public double getBranchmony() {
		return branchmony;
	}
	public void setBranchmony(double branchmony) {
		this.branchmony = branchmony;
	}
	public double getInstallmony() {
		return installmony;
	}
	public void setInstallmony(double installmony) {
		this.installmony = installmony;
	}
	
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public long getFoundTime() {
		return foundTime;
	}
	public void setFoundTime(long foundTime) {
		this.foundTime = foundTime;
	}
	public double getSumvolume() {
		return sumvolume;
	}
	public void setSumvolume(double sumvolume) {
		this.sumvolume = sumvolume;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}

	public String getClearingno() {
		return clearingno;
	}
	public void setClearingno(String clearingno) {
		this.clearingno = clearingno;
	}

	public String getStartsite() {
		return startsite;
	}
	public void setStartsite(String startsite) {
		this.startsite = startsite;
	}
	public String getEndsite() {
		return endsite;
	}
	public void setEndsite(String endsite) {
		this.endsite = endsite;
	}

}
