/*
 * Describes one wait-confirm list entry, the element type WaitConfirmListData parses from the
 * pager's datas. Besides the money totals it carries the per-row items, which Gson reads from the
 * busiClearings key into info.
 */
package com.valvolix.homexpress.fahuobao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WaitConfirmListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String clearingno;
	private String city;
	private String servicetype;
	private double weight;
	private double sumvolume;
	private double trunkmony;
	private double totalfee;
	private int num;
	/**
	 * foundTime is kept as the raw long that was sent; no conversion to a date happens here.
	 */
	private long foundTime;
	/**
	 * Returns the list read from busiClearings, or null when the reply has no such key.
	 */
	public List<WaitConfirmItemInfo> getInfo() {
		return info;
	}
	public void setInfo(List<WaitConfirmItemInfo> info) {
		this.info = info;
	}
	/**
	 * This per-entry count is separate from the page total that WaitConfirmListData tracks from
	 * the pager.
	 */
	private int count;
	/**
	 * Gson fills this only if the JSON carries a checked key, otherwise it is false; setChecked
	 * lets callers toggle it per entry.
	 */
	private boolean checked;
	
	private double deductionmoney; //手续费
	private double branchmony;  //分部快递费
	private double installmony;
	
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
	private String companyname;
	
	/**
	 * Without this annotation Gson would look for a JSON key named info; renaming the field is
	 * harmless, but changing the annotation value breaks the mapping.
	 */
	@SerializedName("busiClearings")
	private List<WaitConfirmItemInfo> info;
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
	public String getClearingno() {
		return clearingno;
	}
	public void setClearingno(String clearingno) {
		this.clearingno = clearingno;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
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
	public void setWeight(double weight) {
		this.weight = weight;
	}

	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}

	public double getTotalfee() {
		return totalfee;
	}
	public void setTotalfee(double totalfee) {
		this.totalfee = totalfee;
	}
	
}
