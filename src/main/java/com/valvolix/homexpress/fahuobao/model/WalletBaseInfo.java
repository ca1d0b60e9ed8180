/*
 * Holds wallet summary figures: cardSum, inMoney and outMoney are ints, while balance and sumDoIng
 * are kept as Strings, stored exactly as given with no number parsing.
 */
package com.valvolix.homexpress.fahuobao.model;

import java.io.Serializable;

public class WalletBaseInfo implements Serializable{

	/**
	 * Ints hold whole numbers only, so none of these three can carry a fractional amount.
	 */
	private int cardSum;
	private int inMoney;
	private int outMoney;
	private String balance;
	private String sumDoIng;
	public int getOutMoney() {
		return outMoney;
	}
	public void setOutMoney(int outMoney) {
		this.outMoney = outMoney;
	}
	public int getCardSum() {
		return cardSum;
	}
	public void setCardSum(int cardSum) {
		this.cardSum = cardSum;
	}
	public int getInMoney() {
		return inMoney;
	}
	public void setInMoney(int inMoney) {
		this.inMoney = inMoney;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getSumDoIng() {
		return sumDoIng;
	}
	public void setSumDoIng(String sumDoIng) {
		this.sumDoIng = sumDoIng;
	}

}
