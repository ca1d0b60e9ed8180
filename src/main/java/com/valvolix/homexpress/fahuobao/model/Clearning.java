/*
 * Serializable holder for a count, a volume, a weight and three double amounts, each with a plain
 * getter and setter. totalfee is not derived from the other amounts, and with no serialVersionUID,
 * any field change alters the derived one.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

/**
 * <b>功能描述：</b>数据源<br>
 */
public class Clearning implements Serializable {

	private double branchMony;
	private double installMony;
	/**
	 * The only int field; every other value is a double, so sums of these amounts carry
	 * floating-point rounding.
	 */
	private int num;
	private double sumvolume;
	private double weight;
	private double totalfee;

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

	public double getInstallMony() {
		return installMony;
	}

	public void setInstallMony(double installMony) {
		this.installMony = installMony;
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

	public double getBranchMony() {
		return branchMony;
	}

	public void setBranchMony(double branchMony) {
		this.branchMony = branchMony;
	}

}
