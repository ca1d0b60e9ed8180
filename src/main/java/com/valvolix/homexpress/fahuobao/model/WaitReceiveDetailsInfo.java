/*
 * Flat holder for one wait-receive detail record with no nested objects; the accessors only read
 * and write fields, and nothing in this class checks or derives a value.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime computes one from the class
 * shape, and adding or removing a field changes it.
 */
public class WaitReceiveDetailsInfo implements Serializable{

	private String serviceno;
	private String receivername;
	private double sumvolume;
	private String city;
	private int num;
	private double weight;
	private String picpath;
	private String assemblingmerchant;
	/**
	 * Unlike the lowercase mony fields in the list models, installMony and branchMony are
	 * camelCase, so a parser matching by field name needs those exact keys.
	 */
	private double installMony;
	private double totalfee;
	public double getWeight() {
		return weight;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public String getPicpath() {
		return picpath;
	}
	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getReceivername() {
		return receivername;
	}
	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}
	public double getSumvolume() {
		return sumvolume;
	}
	public void setSumvolume(double sumvolume) {
		this.sumvolume = sumvolume;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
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
	public String getAssemblingmerchant() {
		return assemblingmerchant;
	}
	public void setAssemblingmerchant(String assemblingmerchant) {
		this.assemblingmerchant = assemblingmerchant;
	}

	public double getInstallMony() {
		return installMony;
	}
	public void setInstallMony(double installMony) {
		this.installMony = installMony;
	}
	public double getBranchMony() {
		return branchMony;
	}
	public void setBranchMony(double branchMony) {
		this.branchMony = branchMony;
	}
	private double branchMony;
	public String getServiceno() {
		return serviceno;
	}
	public void setServiceno(String serviceno) {
		this.serviceno = serviceno;
	}

	/**
	 * statu is a bare int with no defined values here; when it is never set it reads as 0.
	 */
	private int statu;

	public int getStatu() {
		return statu;
	}
	public void setStatu(int statu) {
		this.statu = statu;
	}

}
