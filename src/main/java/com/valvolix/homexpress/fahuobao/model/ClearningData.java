/*
 * Serializable holder for one company's settlement figures: a name, a count, volume, weight and
 * five money fields, with getters and setters only. Nothing is computed or checked, so totalfee
 * need not match the sum of the fee fields and the deduction.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>数据源<br>
 */
public class ClearningData implements Serializable {

	/**
	 * Any string, null included, is stored as given.
	 */
	private String companyname;

	private int num; // 总票数

	private double sumvolume; // 总体积

	private double branchmony; // 支线费用

	private double installmony; // 安装费用

	private double deductionmoney; // 扣款费用

	private double totalfee; // 合计

	/**
	 * Stored as set like the other amounts; changing it does not update totalfee.
	 */
	private double trunkmony;

	/**
	 * A plain double with no unit or range check, set and read only through the accessors below.
	 */
	private double weight;

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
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

	public double getDeductionmoney() {
		return deductionmoney;
	}

	public void setDeductionmoney(double deductionmoney) {
		this.deductionmoney = deductionmoney;
	}

	public double getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(double totalfee) {
		this.totalfee = totalfee;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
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

}
