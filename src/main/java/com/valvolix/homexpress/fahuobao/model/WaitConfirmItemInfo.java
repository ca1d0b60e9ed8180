/*
 * Holds one row from the busiClearings array nested in a WaitConfirmListInfo, filled by Gson when
 * WaitConfirmListData parses the wait-confirm reply; the accessors only read and write fields,
 * with no checks or derived values.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

public class WaitConfirmItemInfo implements Serializable {

	/**
	 * Fixed at 1L so serialized copies of this holder stay readable after compatible edits; change
	 * it only when a field change must break that compatibility.
	 */
	private static final long serialVersionUID = 1L;
	
	private String serviceno;
	
	private String assemblingmerchant;
	/**
	 * Money amounts are plain doubles; a key missing from the JSON leaves 0.0, so a zero here
	 * cannot be told apart from an absent value.
	 */
	private double branchmony;
	private double installmony;
	private double totalfee;
	/**
	 * Nested objects are filled recursively and stay null when the payload omits them, so callers
	 * must null-check before reading into them.
	 */
	private BusiOrder busiOrder;
	private CouponListInfo coupon;
	public BusiOrder getBusiOrder() {
		return busiOrder;
	}
	public void setBusiOrder(BusiOrder busiOrder) {
		this.busiOrder = busiOrder;
	}
	public CouponListInfo getCoupon() {
		return coupon;
	}
	public void setCoupon(CouponListInfo coupon) {
		this.coupon = coupon;
	}
	private double weight;
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	private String city;
	private String receivername;
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getReceivername() {
		return receivername;
	}
	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}
	private double sumvolume;
	private int num;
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
	public String getAssemblingmerchant() {
		return assemblingmerchant;
	}
	public void setAssemblingmerchant(String assemblingmerchant) {
		this.assemblingmerchant = assemblingmerchant;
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
	public double getTotalfee() {
		return totalfee;
	}
	public void setTotalfee(double totalfee) {
		this.totalfee = totalfee;
	}
	public String getServiceno() {
		return serviceno;
	}
	public void setServiceno(String serviceno) {
		this.serviceno = serviceno;
	}
	
	
}
